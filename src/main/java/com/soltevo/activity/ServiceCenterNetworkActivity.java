/*
 * Lets the user look up service centres either by pin code or by a state and district chosen from
 * two spinners. Either search opens ServiceCenterNetworkDetailsActivity with PINCODE, STATE_ID and
 * DISTRICT extras, leaving the unused ones empty. GetStateAsyntask fills the state spinner at
 * start, and choosing a state starts GetDistrictATask for the district spinner. The selection
 * listeners keep state_id and dist_name current for the search. A badge on the notification menu
 * icon shows SessionManager's count and is refreshed on each local "data_changed" broadcast while
 * the activity is resumed.
 */
package com.soltevo.activity;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltevo.AsynkTask.GetDistrictATask;
import com.soltevo.AsynkTask.GetStateAsyntask;
import com.soltevo.R;
import com.soltevo.util.BadgeDrawable;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.SessionManager;

public class ServiceCenterNetworkActivity extends AppCompatActivity {

    private Button btn_search;
    private Toolbar toolbar;
    private TextView title;
    private Spinner spin_state, spin_district;
    private Activity activity;
    private EditText et_pincode;
    private TextView tv_or;
    /**
     * state_id and dist_name start empty, so the state search refuses to run until both spinners
     * have reported a selection.
     */
    private String state_id = "", dist_name = "", state_name;
    private SessionManager sSessionManager;
    private Button btn_search_with_pin;
    Context context;

    private LayerDrawable action_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_center_network);
        // Must come first: the code below uses activity, the spinners, the toolbar and
        // sSessionManager, which are assigned there.
        initializeViews();
        Typeface();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The back arrow is tinted black to match the light status bar set above.
        final Drawable backArrow = getResources().getDrawable(R.drawable.ic_back);
        backArrow.setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        title.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        title.setText("Serice Center Network");
        try {
            // The pin field is prefilled with the stored zip code, and the state list is fetched
            // only when online. An exception is printed and skipped, so the listeners below are
            // still attached.
            et_pincode.setText(sSessionManager.getZipCode());
            if (Config.isOnline(activity)) {
                new GetStateAsyntask(ServiceCenterNetworkActivity.this, spin_state).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        spin_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the name and id from the first views with these ids in the activity's view
                // hierarchy, which the state adapter's row layout is expected to supply.
                TextView tv_statename = (TextView) findViewById(R.id.statename);
                TextView state_id_textview = (TextView) findViewById(R.id.state_id);
                state_name = tv_statename.getText().toString();
                state_id = state_id_textview.getText().toString();
                // An empty id, such as a row without one, leaves state_id empty and skips the
                // district fetch, so the state search stays blocked.
                if (!state_id.equals("")) {
                    try {
                        if (Config.isOnline(activity)) {
                            new GetDistrictATask(activity, spin_district, state_id).execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spin_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps dist_name in step with the chosen district; it is only read when the state
                // search button is used.
                TextView txt_view_dist = (TextView) findViewById(R.id.tv_dist_name);
                dist_name = txt_view_dist.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void Typeface() {
        btn_search.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        tv_or.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        btn_search_with_pin.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        et_pincode.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
    }

    public void initializeViews() {
        context = this;
        btn_search_with_pin = (Button) findViewById(R.id.btn_search_with_pin);
        activity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.title);
        btn_search = (Button) findViewById(R.id.btn_search);
        et_pincode = (EditText) findViewById(R.id.et_pincode);
        spin_state = (Spinner) findViewById(R.id.spin_state);
        spin_district = (Spinner) findViewById(R.id.spin_district);
        sSessionManager = new SessionManager(activity);
        tv_or = (TextView) findViewById(R.id.tv_or);

    }

    /**
     * Only emptiness is checked after trimming, so any non-empty text, of any length, is sent as
     * PINCODE, with the state and district extras set to empty strings.
     */
    public void onSearchWithPinClickListener(View view) {
        String pin_code_str = et_pincode.getText().toString().trim();
        if (!pin_code_str.equals("")) {
            Intent intent = new Intent(ServiceCenterNetworkActivity.this, ServiceCenterNetworkDetailsActivity.class);
            intent.putExtra("PINCODE", pin_code_str);
            intent.putExtra("STATE_ID", "");
            intent.putExtra("DISTRICT", "");
            startActivity(intent);
        } else {
            et_pincode.setError("pin code required");
        }
    }

    public void onSearchWithStateClickListener(View view) {
        // Both values must be non-empty. They stay empty until the spinners report a selection, so
        // the toast appears until a state with a non-empty id and a district have been chosen.
        if (!state_id.equals("") && !dist_name.equals("")) {
            Intent intent = new Intent(ServiceCenterNetworkActivity.this, ServiceCenterNetworkDetailsActivity.class);
            intent.putExtra("PINCODE", "");
            intent.putExtra("STATE_ID", state_id);
            intent.putExtra("DISTRICT", dist_name);
            startActivity(intent);
        } else {
            Toast.makeText(activity, "Please select state and district.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        // The menu icon is cast to LayerDrawable, so the notification item's icon must be a layer
        // list holding the ic_notification layer.
        action_notification = (LayerDrawable) menu.findItem(R.id.action_notification).getIcon();
        setBadgeCount_notification(this, action_notification, sSessionManager.getCount());
        return true;
    }

    /**
     * Refreshes the badge when a "data_changed" broadcast arrives. invalidateOptionsMenu rebuilds
     * the menu, and the direct call updates the icon currently held.
     */
    private BroadcastReceiver dataChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            invalidateOptionsMenu();
            setBadgeCount_notification(ServiceCenterNetworkActivity.this, action_notification, sSessionManager.getCount());
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver only runs while this activity
        // is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dataChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_notification) {
            Intent intent = new Intent(activity, NotificationActivity.class);
            // Tells NotificationActivity which screen opened it.
            intent.putExtra("intentfrom", "servicedetails");
            startActivity(intent);
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Puts the count string into a BadgeDrawable inside the icon's ic_notification layer, reusing
     * the badge already there when that layer holds one.
     */
    public static void setBadgeCount_notification(Context context, LayerDrawable icon, String count) {

        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_notification);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        // mutate gives this icon its own drawable state, so changing the layer does not alter
        // other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_notification, badge);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause. invalidateOptionsMenu rebuilds the menu so the
        // badge shows the current count after returning to the screen.
        IntentFilter filter = new IntentFilter("data_changed");
        LocalBroadcastManager.getInstance(this).registerReceiver(dataChangeReceiver, filter);
        invalidateOptionsMenu();
    }
}
