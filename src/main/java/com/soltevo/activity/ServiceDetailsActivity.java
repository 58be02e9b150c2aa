/*
 * Shows one service job. onCreate hands GetServiceDetailsAsyntask the twelve value text views, and
 * hands GetStatusDetailsAsyntask the status list and tv_no_data; both tasks share one progress
 * bar. When the service_id extra is present it is saved into SessionManager before either task
 * starts; neither task is given the id directly. A cost-breakup icon opens
 * CostBreakupDialogFragment. The toolbar's notification icon carries a BadgeDrawable count from
 * SessionManager, refreshed by a local "data_changed" receiver that is registered only between
 * onResume and onPause.
 */
package com.soltevo.activity;

import android.app.FragmentManager;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.AsynkTask.GetServiceDetailsAsyntask;
import com.soltevo.AsynkTask.GetStatusDetailsAsyntask;
import com.soltevo.R;
import com.soltevo.fragment.CostBreakupDialogFragment;
import com.soltevo.util.BadgeDrawable;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.SessionManager;

public class ServiceDetailsActivity extends AppCompatActivity {

    RecyclerView status_details_list;
    Context mContext;
    String service_id;
    /**
     * The views without the _b suffix are the ones passed to GetServiceDetailsAsyntask; the _b
     * views are only looked up and given the regular typeface.
     */
    TextView jobno, contactperson, contactno, address, modelno, serialno, dop, warrantycatagory, estimatedcost, status, customer_complaint, state, tv_no_data, jobno_b, contactperson_b, contactno_b, address_b, modelno_b, serialno_b, dop_b, warrantycatagory_b, estimatedcost_b, status_b, customer_complain_b, state_b;
    ProgressBar progressbar;
    ImageView cost_breakup;
    SessionManager mSessionManager;
    private LayerDrawable action_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details);
        // initialization must run first. Typeface dereferences the views it finds, and the service
        // id step below uses the mSessionManager it creates.
        initialization();
        Typeface();

        // On API 23 and up the status bar is white, and the light-status-bar flag darkens its
        // icons so they remain visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        final TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        title.setText("Service Details");
        service_id = getIntent().getStringExtra("service_id");
        // A missing extra leaves the id already held by SessionManager in place rather than
        // clearing it.
        if (service_id != null) mSessionManager.setServiceId(service_id);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        // The back arrow is tinted black with SRC_ATOP, which keeps its shape and replaces its
        // colour.
        upArrow.setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        status_details_list.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        status_details_list.setLayoutManager(linearLayoutManager);
        status_details_list.setItemAnimator(new DefaultItemAnimator());

        try {
            // Both tasks are started one after the other and receive the same progressbar
            // instance.
            new GetServiceDetailsAsyntask(this, jobno, contactperson, contactno, address, modelno, serialno, dop, warrantycatagory, estimatedcost, status, customer_complaint, state,  progressbar).execute();
            new GetStatusDetailsAsyntask(this, status_details_list, progressbar, tv_no_data).execute();
        } catch (Exception e) {
            // An exception while building or starting the tasks is only printed, and the views
            // stay as laid out.
            e.printStackTrace();
        }

        cost_breakup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the framework android.app FragmentManager, so show() is called with that
                // type rather than an androidx one. The dialog is given mContext, which is this
                // activity.
                FragmentManager fm = getFragmentManager();
                CostBreakupDialogFragment costBreakupDialogFragment = new CostBreakupDialogFragment(mContext);
                costBreakupDialogFragment.show(fm, "dialog");
            }
        });
    }

    private void Typeface() {
        // Each call fetches the "regular" typeface from GlobalConfiguration.myTypeFace again, once
        // for tv_no_data, once for each _b view and once for each value view.
        tv_no_data.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        jobno_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        contactperson_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        contactno_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        address_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        modelno_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        serialno_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        dop_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        warrantycatagory_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        estimatedcost_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        status_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        customer_complain_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        state_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));

        jobno.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        contactperson.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        contactno.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        address.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        state.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        modelno.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        serialno.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        dop.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        warrantycatagory.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        estimatedcost.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        status.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        customer_complaint.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
    }

    private void initialization() {
        progressbar = (ProgressBar) findViewById(R.id.progressBar);
        status_details_list = (RecyclerView) findViewById(R.id.status_details_list);
        cost_breakup = (ImageView) findViewById(R.id.cost_breakup);
        mContext = this;
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        // This one instance is built from the base context and then used for the stored service
        // id, the menu badge and the receiver's badge refresh.
        mSessionManager = new SessionManager(getBaseContext());
        jobno_b = (TextView) findViewById(R.id.jobno_b);
        contactperson_b = (TextView) findViewById(R.id.contact_person_b);
        contactno_b = (TextView) findViewById(R.id.contact_no_b);
        address_b = (TextView) findViewById(R.id.address_b);
        modelno_b = (TextView) findViewById(R.id.model_no_b);
        serialno_b = (TextView) findViewById(R.id.serial_no_b);
        dop_b = (TextView) findViewById(R.id.dop_b);
        warrantycatagory_b = (TextView) findViewById(R.id.warranty_b);
        estimatedcost_b = (TextView) findViewById(R.id.estimated_cost_b);
        status_b = (TextView) findViewById(R.id.status_b);
        customer_complain_b = (TextView) findViewById(R.id.customer_complain_b);
        state_b = (TextView) findViewById(R.id.state_b);

        jobno = (TextView) findViewById(R.id.jobno);
        contactperson = (TextView) findViewById(R.id.contactperson);
        contactno = (TextView) findViewById(R.id.contactno);
        address = (TextView) findViewById(R.id.address);
        modelno = (TextView) findViewById(R.id.modelno);
        serialno = (TextView) findViewById(R.id.serialno);
        dop = (TextView) findViewById(R.id.dop);
        warrantycatagory = (TextView) findViewById(R.id.warrantycatagory);
        estimatedcost = (TextView) findViewById(R.id.estimatedcost);
        status = (TextView) findViewById(R.id.status);
        customer_complaint = (TextView) findViewById(R.id.customer_complaint);
        state = (TextView) findViewById(R.id.state);
    }

    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver runs only while the screen is
        // in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dataChangeReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        final MenuItem notification = menu.findItem(R.id.action_notification);
        // The cast requires the menu_profile notification icon to be a LayerDrawable; any other
        // icon throws ClassCastException.
        action_notification = (LayerDrawable) notification.getIcon();
        setBadgeCount_notification(this, action_notification, mSessionManager.getCount());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        int id = item.getItemId();
        if (id == R.id.action_notification) {
            Intent intent = new Intent(this, NotificationActivity.class);
            // Sends the same "intentfrom" value, "servicedetails", that the service-center list
            // screen sends.
            intent.putExtra("intentfrom", "servicedetails");
            startActivity(intent);
            return true;
        }
        // The toolbar up arrow goes through onBackPressed, so up and back act the same.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() after super closes this activity even in a case where super only popped a
        // fragment back-stack entry, so back and up always leave the screen.
        finish();
    }

    /**
     * Reuses the BadgeDrawable already in the ic_notification layer, or creates one if that layer
     * holds some other drawable. It then sets count, mutates the icon so other drawables loaded
     * from the same resource are unaffected, and puts the badge back into that layer.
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
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_notification, badge);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter iff = new IntentFilter("data_changed");
        // Registering on every resume and invalidating the menu brings the badge up to date after
        // any change made while the screen was in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(dataChangeReceiver, iff);
        invalidateOptionsMenu();
    }

    /**
     * Asks the framework to rebuild the menu, and meanwhile writes the latest SessionManager count
     * straight into the current icon.
     */
    private BroadcastReceiver dataChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            invalidateOptionsMenu();
            setBadgeCount_notification(ServiceDetailsActivity.this, action_notification, mSessionManager.getCount());
        }
    };
}
