/*
 * Shows an about screen with the installed version name, a logo and a company label that open a
 * fixed address in a browser, and an underlined link whose handler loads Config.about_link into an
 * in-page WebView panel. The backStatus flag records whether that panel is showing, so back first
 * hides the panel and only a second press leaves the screen. The toolbar menu carries a
 * notification icon whose badge shows the count held by SessionManager. A local receiver for
 * "data_changed" broadcasts refreshes that badge; it is registered in onResume and unregistered in
 * onPause, so updates arrive only while the screen is in front.
 */
package com.soltevo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltevo.R;
import com.soltevo.util.BadgeDrawable;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.SessionManager;
import com.soltevo.util.WebViewController;

public class AboutActivity extends AppCompatActivity {
    Context mContext;
    ImageView infylogo;
    String infy_link = "http://developer.example/";
    /**
     * 1 while the WebView panel opened by onAboutUsClickListener is visible, 0 otherwise;
     * onBackPressed reads it to choose between hiding the panel and closing the screen.
     */
    private int backStatus = 0;
    WebView webView;
    SessionManager mSessionManager;
    /**
     * Layered menu icon captured in onCreateOptionsMenu and reused by the broadcast receiver to
     * redraw the badge without rebuilding the menu.
     */
    private LayerDrawable action_notification;
    private NestedScrollView nested_sview_webview;


    TextView verison,tv_compname,about_link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Views must be bound before Typeface() and the rest of onCreate dereference the fields
        // that initialization() fills.
        initialization();
        Typeface();
        // Light status bar icons need API 23 (M); older devices keep the theme's status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) findViewById(R.id.title);
        Typeface font = GlobalConfiguration.myTypeFace(getBaseContext(),"regular");
        mTitle.setTypeface(font);
        mTitle.setText("About Application");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The back arrow is tinted black with SRC_ATOP, which keeps the drawable's shape and
        // replaces its colour, and is then used as the Up indicator.
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_back);
        backArrow.setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP); // change color
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        // The label is the prefix "Version : " followed by the versionName string returned by
        // getAppversion().
        verison.setText("Version : "+getAppversion());
        // The logo and the company name both open infy_link in whichever app handles ACTION_VIEW
        // for that URI.
        infylogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(infy_link);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(launchBrowser);
            }
        });
        tv_compname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(infy_link);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(launchBrowser);
            }
        });

        // The underline flag is OR-ed into the existing paint flags, so any other flags already on
        // the view are kept.
        about_link.setPaintFlags(about_link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

    }

    /**
     * Applies the "regular" typeface from GlobalConfiguration to the three body text views; it
     * must run after initialization() has bound them.
     */
    private void Typeface() {
        verison.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        about_link.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        tv_compname.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
    }


    private void initialization() {
        mContext = this;
        mSessionManager = new SessionManager(mContext);
        nested_sview_webview = (NestedScrollView) findViewById(R.id.nested_sview_webview);
        webView = (WebView) findViewById(R.id.webView);
        verison = (TextView) findViewById(R.id.verison);
        tv_compname = (TextView) findViewById(R.id.tv_compname);
        about_link = (TextView) findViewById(R.id.about_link);
        infylogo = (ImageView) findViewById(R.id.infylogo);
    }

    /**
     * Public and takes a View so it can serve as a click handler. When offline, or when
     * Config.about_link is empty, it only shows a toast. Otherwise it sets backStatus to 1,
     * reveals the panel and loads the link with JavaScript enabled, using WebViewController as the
     * client.
     */
    public void onAboutUsClickListener(View view) {
        if (Config.isOnline(this)) {
            if (!Config.about_link.equals("")) {
                backStatus = 1;
                nested_sview_webview.setVisibility(View.VISIBLE);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(Config.about_link);
                webView.setHorizontalScrollBarEnabled(false);
                webView.setWebViewClient(new WebViewController());
            } else {
                Config.showToast(AboutActivity.this, getResources().getString(R.string.nolink), "short");
            }
        } else {
            Config.showToast(AboutActivity.this, getResources().getString(R.string.network_check), "short");
        }
    }

    /**
     * The notification item opens NotificationActivity with intentfrom set to "servicedetails". Up
     * is routed through onBackPressed, so an open WebView panel is closed first instead of leaving
     * the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_notification) {
            Intent intent = new Intent(AboutActivity.this, NotificationActivity.class);
            intent.putExtra("intentfrom", "servicedetails");
            startActivity(intent);
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * While the panel is showing, back only hides it and resets backStatus. Otherwise the default
     * back handling runs and finish() is also called.
     */
    @Override
    public void onBackPressed() {
        if (backStatus == 1) {
            nested_sview_webview.setVisibility(View.GONE);
            backStatus = 0;
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Looks up this app's own package with flags 0 and returns its versionName; a
     * NameNotFoundException is only printed.
     */
    public String getAppversion() {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    getPackageName(), 0);
        } catch (
                PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

    /**
     * Inflates the menu and keeps its notification icon, which must be a LayerDrawable for the
     * cast to succeed. It then sets the badge to the session's current count.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);

        final MenuItem menuItem = menu.findItem(R.id.action_notification);
        action_notification = (LayerDrawable) menuItem.getIcon();
        setBadgeCount_notification(this, action_notification, mSessionManager.getCount());

        return true;
    }

    /**
     * Reuses the BadgeDrawable already in the ic_notification layer when there is one, otherwise
     * creates a new one. It then sets the count text and puts the badge back into that layer.
     * mutate() keeps the change from spreading to other drawables that share the same icon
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

    /**
     * Rebuilds the menu and redraws the badge from the session count each time a "data_changed"
     * local broadcast arrives.
     */
    private BroadcastReceiver dataChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            invalidateOptionsMenu();
            setBadgeCount_notification(AboutActivity.this, action_notification, mSessionManager.getCount());

        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dataChangeReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here pairs with unregistering in onPause. invalidateOptionsMenu then
        // rebuilds the menu, so the badge picks up any count change made while the screen was
        // hidden.
        IntentFilter intentFilter = new IntentFilter("data_changed");
        LocalBroadcastManager.getInstance(this).registerReceiver(dataChangeReceiver, intentFilter);
        invalidateOptionsMenu();
    }
}
