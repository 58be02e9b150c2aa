/*
 * Shows warranty purchase details for a registered product serial that the user picks from a
 * spinner. The starting serial id, serial number and model id come from intent extras.
 * FetchRegisteredProduct fills the spinner, and GetPurchaseWarrantySerialListATask loads the
 * details into the RecyclerView unless Config.purchase_warranty_status equals 1. Picking a spinner
 * entry reads the serial from the selected row, checks it against
 * GlobalConfiguration.arr_registered_product at the same position, and reloads with the new
 * values. A button sets Config.register_product_from_purchase to 1 and opens
 * RegisterClaimWarrantyActivity. The notification badge uses the same "data_changed" receiver
 * pattern as the profile screen, and pressing back resets purchase_warranty_status to 0.
 */
package com.soltevo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.AsynkTask.FetchRegisteredProduct;
import com.soltevo.AsynkTask.GetPurchaseWarrantySerialListATask;
import com.soltevo.R;
import com.soltevo.adapter.SpinnerSerialNoAdapter;
import com.soltevo.util.BadgeDrawable;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.SessionManager;

/*
 * PurchaseWarrantyActivity Details
 * */
public class PurchaseWarrantyActivity extends AppCompatActivity {

    /**
     * tv_modelno shows the model of the selected serial. tv_modelno_b only receives a typeface in
     * this class.
     */
    private  TextView tv_modelno,tv_modelno_b;
    private Spinner spin_purchase_serial;
    private Button btn_purchase_reg_prod;
    private RecyclerView rv_purchaseWarranty;
    private SpinnerSerialNoAdapter spSerialNoAdapter;
    private SessionManager sSessionManager;
    private LayerDrawable action_notification;
    Context context;
    Intent intent;
    /**
     * These start as the intent extras and are replaced each time a spinner selection passes the
     * position check. They are then passed to the details task.
     */
    String product_serial_id ,product_serial_no, model_id;
    String warranty_serial_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_warranty);
        // Must run before Typeface and the rest of onCreate, because both use the views assigned
        // in initialization.
        initialization();
        Typeface();
        /*
         * setStatusBar */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        /*
         * For Toolbar setting */
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        title.setText("Purchase Warranty");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Drawable mDrawable = getResources().getDrawable(R.drawable.ic_back);
        mDrawable.setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(mDrawable);
        /*
         * Get the data from intent */
        intent = getIntent();
        // getStringExtra returns null when an extra is missing, and these values are passed
        // unchanged to the details task.
        model_id = intent.getStringExtra("model_id");
        product_serial_id = intent.getStringExtra("product_serial_id");
        product_serial_no = intent.getStringExtra("product_serial_no");
        /*
         * set using layoutManager */
        rv_purchaseWarranty.setHasFixedSize(true);
        LinearLayoutManager lManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        rv_purchaseWarranty.setLayoutManager(lManager);
        rv_purchaseWarranty.setItemAnimator(new DefaultItemAnimator());
        /*
         * Asynctask for fetching registered product */
        try{
            // Only exceptions thrown while creating or starting the task are caught here. Failures
            // inside the task's background work do not reach this catch.
            new FetchRegisteredProduct(this,spin_purchase_serial).execute();
        }catch (Exception e){
            e.printStackTrace();
        }
        /*
         * Asynctask for fetching purchase warranty details  */
        try {
            if(Config.isOnline(this)){
                // A status of 1 skips only this initial load. The spinner listener below loads
                // again without checking this status or connectivity.
                if(Config.purchase_warranty_status != 1){
                    new GetPurchaseWarrantySerialListATask(this,rv_purchaseWarranty,product_serial_id,model_id,product_serial_no).execute();
                }
            }else {
                Config.showToast(this, getResources().getString(R.string.network_check), "short");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        btn_purchase_reg_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is a static in Config, so it stays at 1 after this screen starts
                // RegisterClaimWarrantyActivity or closes.
                Config.register_product_from_purchase = 1;
                Intent intent=new Intent(PurchaseWarrantyActivity.this,RegisterClaimWarrantyActivity.class);
                startActivity(intent);
            }
        });
        spin_purchase_serial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the serial number and id from the selected row's statename and state_id
                // views rather than from the adapter's data.
                TextView serialno = (TextView) view.findViewById(R.id.statename);
                TextView serialid = (TextView) view.findViewById(R.id.state_id);
                product_serial_no = serialno.getText().toString();
                product_serial_id = serialid.getText().toString();
                // The entry at the same position in arr_registered_product must have the same
                // serial id, or nothing reloads. For example, selecting row 2 with id "X" reloads
                // only if get(2) also has id "X". The list needs at least position + 1 entries, or
                // get throws.
                if(GlobalConfiguration.arr_registered_product.get(position).getProduct_serial_id().equals(product_serial_id)){
                    // The model id and model name come from the matched list entry, because the
                    // spinner row holds only the serial.
                    model_id = GlobalConfiguration.arr_registered_product.get(position).getProduct_model_id();
                    tv_modelno.setText(GlobalConfiguration.arr_registered_product.get(position).getProduct_model());
                    // Each accepted selection starts a new task for the same RecyclerView.
                    new GetPurchaseWarrantySerialListATask(PurchaseWarrantyActivity.this,rv_purchaseWarranty,product_serial_id,model_id,product_serial_no).execute();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Redraws the menu and rewrites the badge with the session count whenever "data_changed" is
     * broadcast while the screen is resumed.
     */
    private BroadcastReceiver dataChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            invalidateOptionsMenu();
            setBadgeCount_notification(PurchaseWarrantyActivity.this, action_notification, sSessionManager.getCount());
        }
    };
    /*
     * Initialize the view */
    private void initialization() {
        // Must run after setContentView, because findViewById searches the layout set there.
        context = this;
        sSessionManager = new SessionManager(this);
        tv_modelno = (TextView) findViewById(R.id.tv_modelno);
        spin_purchase_serial = (Spinner) findViewById(R.id.spin_purchase_serial);
        btn_purchase_reg_prod = (Button) findViewById(R.id.btn_purchase_reg_prod);
        rv_purchaseWarranty = (RecyclerView) findViewById(R.id.rv_purchaseWarranty);
        tv_modelno_b = (TextView) findViewById(R.id.tv_modelno_b);
    }

    /*
     * User-defined font */
    private void Typeface()
    {
        tv_modelno.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        tv_modelno_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        btn_purchase_reg_prod.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(),"regular"));
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver((dataChangeReceiver));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        final MenuItem item = menu.findItem(R.id.action_notification);
        // The icon must be a LayerDrawable with an ic_notification layer, or the cast throws.
        action_notification = (LayerDrawable) item.getIcon();
        setBadgeCount_notification(this, action_notification, sSessionManager.getCount());
        return true;
    }
    /*
     * Menu item click */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_notification) {
            Intent intent =new Intent(this, NotificationActivity.class);
            // Tells NotificationActivity it was opened from this screen, using the value
            // "servicedetails".
            intent.putExtra("intentfrom","servicedetails");
            startActivity(intent);
            return true;
        }
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets the status after super.onBackPressed, so the next time this screen opens it runs
        // its initial details load.
        Config.purchase_warranty_status =0;
        finish();
    }

    /**
     * Reuses the BadgeDrawable already in the ic_notification layer, or creates one on the first
     * call. It sets the count string, mutates the icon so shared drawable state is not changed,
     * and writes the badge back into that layer.
     */
    public static void setBadgeCount_notification(Context context, LayerDrawable icon, String count) {
        BadgeDrawable badge;
        Drawable oldBadge = icon.findDrawableByLayerId(R.id.ic_notification);
        if (oldBadge != null && oldBadge instanceof BadgeDrawable) {
            badge = (BadgeDrawable) oldBadge;
        } else {
            badge = new BadgeDrawable(context);
        }
        badge.setCount(count);
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_notification, badge);
    }
    /*
     * On resume menu should be redrawn */
    @Override
    protected void onResume() {
        super.onResume();
        // Registers for the "data_changed" action and invalidates the menu, so a count changed
        // elsewhere, such as "0" after viewing notifications, shows on return.
        IntentFilter filter = new IntentFilter("data_changed");
        LocalBroadcastManager.getInstance(this).registerReceiver((dataChangeReceiver), filter);
        invalidateOptionsMenu();
    }
}
