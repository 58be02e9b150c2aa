/*
 * Shows the user's notifications as a list that loads more pages as the user scrolls. onCreate
 * calls initialization, sets up the toolbar, and connects a vertical RecyclerView to a
 * NotificationDetailsAdapter. The adapter shares one list, progress bar and empty-state text with
 * every GetNotificationDetailsAsyntask. When the device is online, onCreate starts the fetch for
 * page 1, attaches the scroll listener from listPagination, and sets the session's notification
 * count to "0". Each later page comes from that listener, which raises the page field and starts
 * another fetch with the same list and adapter.
 */
package com.soltevo.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.AsynkTask.GetNotificationDetailsAsyntask;
import com.soltevo.R;
import com.soltevo.adapter.NotificationDetailsAdapter;
import com.soltevo.model.NotificationDetailsSetGet;
import com.soltevo.util.CheckConnectivity;
import com.soltevo.util.Config;
import com.soltevo.util.EndlessRecyclerViewScrollListener;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.SessionManager;

import java.util.ArrayList;

public class NotificationActivity extends AppCompatActivity
{

    Context mContext;
    String intentfrom;

    RecyclerView rcy_notificationlist;
    ProgressBar progressbar;
    TextView tv_no_data;

    NotificationDetailsAdapter mNotificationDetailsAdapter;
    LinearLayoutManager mLinearLayoutManager;
    /**
     * The page number to request. The first fetch uses 1 as it is, and each onLoadMore increments
     * it before fetching, so requests go 1, 2, 3 and so on. Nothing in this class resets it.
     */
    private int page = 1;
    SessionManager mSessionManager;
    CheckConnectivity checkConnectivity;
    /**
     * This one list instance is passed to the adapter and to every fetch task, so all of them work
     * on the same collection.
     */
    private ArrayList<NotificationDetailsSetGet> notificationDetailsSetGetlist = new ArrayList<NotificationDetailsSetGet>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // This must run before anything below, because the following code uses
        // rcy_notificationlist, progressbar, tv_no_data, checkConnectivity and mSessionManager,
        // which are assigned there.
        initialization();
        /*
         * StatusBar View In Different Activity*/
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "bold"));
        title.setText("Notification");
        intentfrom = getIntent().getStringExtra("intentfrom");
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after the setSupportActionBar call above,
        // so these lines must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        drawable.setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        rcy_notificationlist.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcy_notificationlist.setLayoutManager(mLinearLayoutManager);
        rcy_notificationlist.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the same list and views that the fetch tasks receive, so both sides
        // update one shared state.
        mNotificationDetailsAdapter = new NotificationDetailsAdapter(mContext, notificationDetailsSetGetlist, rcy_notificationlist, progressbar, tv_no_data);
        rcy_notificationlist.setAdapter(mNotificationDetailsAdapter);
        // When offline, only a toast is shown. No fetch runs, no scroll listener is attached, and
        // the stored count is left unchanged.
        if(checkConnectivity.isOnline(getBaseContext())){
            new GetNotificationDetailsAsyntask(this, rcy_notificationlist, progressbar,
                    tv_no_data, notificationDetailsSetGetlist, mNotificationDetailsAdapter,page).execute();
            listPagination();
            // Clears the count string that the profile and purchase warranty screens show in their
            // notification badge.
            mSessionManager.setCount("0");
        }
        else {
            Config.showToast(this, getResources().getString(R.string.network_check), "short");
        }
    }

    private void initialization() {
        progressbar =  findViewById(R.id.progressBar);
        tv_no_data =  findViewById(R.id.tv_no_data);
        mContext = this;
        rcy_notificationlist = findViewById(R.id.notificationlist);
        mSessionManager = new SessionManager(mContext);
        checkConnectivity = new CheckConnectivity();

        tv_no_data.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        // Hides the notification icon from the shared menu while the user is already on the
        // notification screen.
        MenuItem item =  menu.findItem(R.id.action_notification);
        item.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The toolbar back arrow follows the same path as the system back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /*
     * Pagination for notification list */
    public void listPagination() {
        // The listener's nextPage and totalItemsCount arguments are ignored. The page to request
        // comes from the page field instead.
        rcy_notificationlist.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int nextPage, int totalItemsCount) {
                if(checkConnectivity.isOnline(getBaseContext()))
                {
                    // The page is incremented only when online, so a scroll while offline does not
                    // skip a page number.
                    page++;
                    new GetNotificationDetailsAsyntask(mContext, rcy_notificationlist, progressbar, tv_no_data, notificationDetailsSetGetlist, mNotificationDetailsAdapter, page).execute();
                }
            }
        });
    }

}
