/*
 * Shows a vertical list of service centers for a pin code, state id and district taken from the
 * launching intent. It hands the list and its empty-state text view to GetServiceCenterListATask,
 * but only when Config.isOnline reports true. onCreate calls initializeViews before anything else,
 * because the fields it fills are used straight after. The options menu has a notification icon
 * whose BadgeDrawable count is read from SessionManager. A local "data_changed" receiver keeps
 * that badge current while the screen is between onResume and onPause, and tapping the icon opens
 * NotificationActivity.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.AsynkTask.GetServiceCenterListATask;
import com.soltevo.R;
import com.soltevo.util.BadgeDrawable;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.SessionManager;

public class ServiceCenterNetworkDetailsActivity extends AppCompatActivity {
    Context context;
    private RecyclerView rv_scn_details;
    private Toolbar toolbar;
    private TextView title;
    private TextView tv_no_data_scn;
    private Activity activity;
    /**
     * These start as empty strings, but onCreate overwrites them with getStringExtra, which
     * returns null for any extra the intent lacks, so the task can be given nulls.
     */
    private String pin_code = "";
    private String state_id = "";
    private String district_name = "";
    /**
     * The notification menu icon, set in onCreateOptionsMenu; it is null until the menu has been
     * created.
     */
    private LayerDrawable action_notification;
    private SessionManager sSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_center_network_details);
        initializeViews();
        // On API 23 and up the status bar is made white, and the light-status-bar flag switches
        // its icons to a dark tint so they stay visible.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        // SRC_ATOP keeps the arrow's shape and paints it black.
        upArrow.setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        title.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        title.setText("Serice Center List");

        rv_scn_details.setHasFixedSize(true);
        // This relies on the activity field, which is non-null only because initializeViews has
        // already run.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_scn_details.setLayoutManager(linearLayoutManager);
        rv_scn_details.setItemAnimator(new DefaultItemAnimator());

        try {
            pin_code = getIntent().getStringExtra("PINCODE");
            state_id = getIntent().getStringExtra("STATE_ID");
            district_name = getIntent().getStringExtra("DISTRICT");
            // When offline, only a toast is shown and no task starts, so the list stays as the
            // layout inflated it.
            if (Config.isOnline(activity)) {
                GetServiceCenterListATask setDataTask = new GetServiceCenterListATask(activity, pin_code, rv_scn_details, tv_no_data_scn, state_id, district_name);
                setDataTask.execute();
            } else {
                Toast.makeText(activity, "No Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initializeViews() {
        context = this;
        activity = this;
        rv_scn_details = (RecyclerView) findViewById(R.id.rv_scn_details);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.title);
        tv_no_data_scn = (TextView) findViewById(R.id.tv_no_data_scn);
        sSessionManager = new SessionManager(activity);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        final MenuItem notification = menu.findItem(R.id.action_notification);
        // The cast needs the menu_profile notification icon to be a LayerDrawable; any other
        // drawable throws ClassCastException here.
        action_notification = (LayerDrawable) notification.getIcon();
        setBadgeCount_notification(this, action_notification, sSessionManager.getCount());
        return true;
    }

    /**
     * invalidateOptionsMenu makes the framework rebuild the menu through onCreateOptionsMenu, and
     * the direct call updates the current icon at once with the newest SessionManager count.
     */
    private BroadcastReceiver dataChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            invalidateOptionsMenu();
            setBadgeCount_notification(ServiceCenterNetworkDetailsActivity.this, action_notification, sSessionManager.getCount());
        }
    };

    /**
     * Unregistering here means badge updates arrive only while the screen is in the foreground.
     */
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dataChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        int id = item.getItemId();
        if (id == R.id.action_notification) {
            Intent intent = new Intent(this, NotificationActivity.class);
            intent.putExtra("intentfrom","servicedetails");
            startActivity(intent);
            return true;
        }
        if (id == android.R.id.home) {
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
     * Writes count into the ic_notification layer. An existing BadgeDrawable in that layer is
     * reused; otherwise a new one replaces whatever drawable was there. mutate() gives this icon
     * its own state, so the change does not spread to other drawables loaded from the same
     * resource.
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
        // Together with onPause this keeps the receiver active only while visible, and
        // invalidating the menu picks up any count change made while the screen was hidden.
        IntentFilter iff = new IntentFilter("data_changed");
        LocalBroadcastManager.getInstance(this).registerReceiver(dataChangeReceiver, iff);
        invalidateOptionsMenu();
    }
}
