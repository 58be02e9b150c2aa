/*
 * Shows a contact email, phone number and message taken from Config, plus an underlined link whose
 * handler loads Config.contact_link into an in-page WebView panel. backStatus marks whether that
 * panel is open, so back closes it before leaving the screen. The notification menu icon carries a
 * badge with the SessionManager count. The badge is redrawn on each menu rebuild and by a
 * "data_changed" local broadcast receiver, which is registered only between onResume and onPause.
 */
package com.soltevo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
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

public class ContactUsActivity extends AppCompatActivity {
    Context mContext;
    SessionManager mSessionManager;
    ImageView infylogo;
    TextView tv_contact_number, tv_contact_email, tv_contact_details, contact_link, tv_compname;
    String infy_link = "http://developer.example/";
    private WebView webView1;
    /**
     * 1 while the panel opened by onContactUsClickListener is visible, 0 otherwise; onBackPressed
     * reads it.
     */
    private int backStatus = 0;
    /**
     * Layered menu icon captured in onCreateOptionsMenu and reused by the receiver to redraw the
     * badge.
     */
    private LayerDrawable action_notification;
    private NestedScrollView nested_sview_webview1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // Views are bound first because Typeface() and the text setup below dereference them.
        initialization();
        Typeface();
        // Light status bar icons need API 23 (M).
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) findViewById(R.id.title);
        Typeface font = GlobalConfiguration.myTypeFace(getBaseContext(), "regular");
        mTitle.setTypeface(font);
        mTitle.setText("Contact Us");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The back arrow is tinted black with SRC_ATOP, keeping its shape, and then used as the Up
        // indicator.
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_back);
        backArrow.setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP); // change color
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        // Each label is a fixed prefix plus a Config value, e.g. "Email: " followed by
        // Config.contact_email. An exception is printed, and any label after the failing line is
        // left unset.
        try {
            tv_contact_email.setText("Email: " + Config.contact_email);
            tv_contact_number.setText("Contact Number: " + Config.contact_no);
            tv_contact_details.setText(Config.contact_msg);
            contact_link.setPaintFlags(contact_link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the "regular" typeface to the four contact text views; it must run after
     * initialization().
     */
    private void Typeface() {
        tv_contact_details.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        tv_contact_email.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        tv_contact_number.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        contact_link.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
    }

    private void initialization() {
        mContext = this;
        mSessionManager = new SessionManager(mContext);
        tv_contact_number = (TextView) findViewById(R.id.tv_contact_number);
        tv_contact_email = (TextView) findViewById(R.id.tv_contact_email);
        tv_contact_details = (TextView) findViewById(R.id.tv_contact_details);
        contact_link = (TextView) findViewById(R.id.contact_link);
        nested_sview_webview1 = (NestedScrollView) findViewById(R.id.nested_sview_webview1);
        webView1 = (WebView) findViewById(R.id.webView1);
    }

    /**
     * Public and takes a View so it can serve as a click handler. When offline, or when
     * Config.contact_link is empty, it only shows a toast. Otherwise it sets backStatus to 1,
     * reveals the panel and loads the link with JavaScript enabled, using WebViewController as the
     * client.
     */
    public void onContactUsClickListener(View view) {
        if (Config.isOnline(this)) {
            if (!Config.contact_link.equals("")) {
                backStatus = 1;
                nested_sview_webview1.setVisibility(View.VISIBLE);
                webView1.getSettings().setJavaScriptEnabled(true);
                webView1.loadUrl(Config.contact_link);
                webView1.setHorizontalScrollBarEnabled(false);
                webView1.setWebViewClient(new WebViewController());
            } else {
                Config.showToast(ContactUsActivity.this, getResources().getString(R.string.nolink), "short");
            }
        } else {
            Config.showToast(ContactUsActivity.this, getResources().getString(R.string.network_check), "short");
        }
    }

    /**
     * The notification item opens NotificationActivity with intentfrom "servicedetails". Up goes
     * through onBackPressed, so an open panel is closed first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_notification) {
            Intent intent = new Intent(ContactUsActivity.this, NotificationActivity.class);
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
     * While the panel is visible, back only hides it and clears backStatus. Otherwise the default
     * back handling runs and finish() is also called.
     */
    @Override
    public void onBackPressed() {
        if (backStatus == 1) {
            nested_sview_webview1.setVisibility(View.GONE);
            backStatus = 0;
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Inflates the menu and keeps its notification icon, which must be a LayerDrawable for the
     * cast. It then sets the badge from the session's current count.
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
     * Puts a BadgeDrawable with the given count into the ic_notification layer, reusing the one
     * already there when present. mutate() stops the change from reaching other drawables built
     * from the same resource.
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
     * Rebuilds the menu and redraws the badge from the session count whenever a "data_changed"
     * local broadcast arrives.
     */
    private BroadcastReceiver dataChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            invalidateOptionsMenu();
            setBadgeCount_notification(ContactUsActivity.this, action_notification, mSessionManager.getCount());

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
        // Registration here pairs with unregistration in onPause. invalidateOptionsMenu rebuilds
        // the menu so the badge reflects count changes made while the screen was hidden.
        IntentFilter intentFilter = new IntentFilter("data_changed");
        LocalBroadcastManager.getInstance(this).registerReceiver(dataChangeReceiver, intentFilter);
        invalidateOptionsMenu();

    }
}
