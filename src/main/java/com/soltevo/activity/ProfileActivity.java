/*
 * Shows the signed-in user's stored profile and a notification badge in the toolbar. Name, contact
 * number, email, address and zip code are read from SessionManager when the screen is created. A
 * floating button opens ProfileEditDialogFragment. The menu's notification icon is a
 * LayerDrawable, and its badge layer is filled by setBadgeCount_notification with the session
 * count. A local receiver for "data_changed" is registered in onResume and removed in onPause, so
 * it refreshes the badge only while this screen is in the foreground. Tapping the icon opens
 * NotificationActivity with intentfrom set to "profile".
 */
package com.soltevo.activity;

import android.app.Activity;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltevo.R;
import com.soltevo.fragment.ProfileEditDialogFragment;
import com.soltevo.util.BadgeDrawable;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.SessionManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ProfileActivity extends AppCompatActivity{

    FloatingActionButton imv_banner;
    /**
     * The views ending in _b only receive a typeface in this class. The other five hold the
     * session values.
     */
    TextView contact_person, contact_number, email, address, zip, contact_person_b, contact_number_b, email_b, address_b, zip_b;
    Context mContext;
    SessionManager mSessionManager;
    /**
     * Holds the icon captured by the most recent onCreateOptionsMenu. The receiver writes the
     * badge into this drawable.
     */
    private LayerDrawable action_notification;

    private BroadcastReceiver dataChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // invalidateOptionsMenu causes onCreateOptionsMenu to run again, and that rebuilds the
            // badge. The direct call after it also updates the drawable this screen currently
            // holds.
            invalidateOptionsMenu();
            setBadgeCount_notification(ProfileActivity.this, action_notification, mSessionManager.getCount());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Must come before Typeface and the setText calls, because both use views that
        // initialization looks up.
        initialization();
        Typeface();

        /*
         * StatusBar View In Different Activity*/
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        title.setText("Profile");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        drawable.setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        // Session values are read only once, here. Nothing else in this class rewrites these five
        // views.
        contact_person.setText(mSessionManager.getName());
        contact_number.setText(mSessionManager.getContactNumber());
        email.setText(mSessionManager.getEmail());
        address.setText(mSessionManager.getAddress());
        zip.setText(mSessionManager.getZipCode());

        imv_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                FragmentManager fm = getFragmentManager();
                // The dialog is created with the base context and shown through the platform
                // FragmentManager under the tag "dialog".
                ProfileEditDialogFragment aProfile = new ProfileEditDialogFragment(getBaseContext());
                aProfile.show(fm, "dialog");
            }
        });

    }

    private void Typeface() {
        contact_person_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        contact_number_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        email_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        address_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        zip_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        contact_person.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        contact_number.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        email.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        address.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        zip.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
    }

    private void initialization() {
        mContext = this;
        mSessionManager = new SessionManager(getBaseContext());
        contact_person_b =  (TextView) findViewById(R.id.contact_person_b);
        contact_number_b = (TextView) findViewById(R.id.contact_number_b);
        email_b = (TextView) findViewById(R.id.email_b);
        address_b = (TextView) findViewById(R.id.address_b);
        zip_b = (TextView) findViewById(R.id.zip_b);
        contact_person =  (TextView) findViewById(R.id.tv_name);
        contact_number = (TextView) findViewById(R.id.tv_contact_no);
        email = (TextView) findViewById(R.id.tv_emailid);
        address = (TextView) findViewById(R.id.tv_address);
        zip = (TextView) findViewById(R.id.tv_zipcode);
        imv_banner = (FloatingActionButton) findViewById(R.id.imv_banner);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pairs with the registration in onResume, so no broadcasts arrive while the screen is
        // paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver((dataChangeReceiver));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        final MenuItem item = menu.findItem(R.id.action_notification);
        // The menu icon must be a LayerDrawable that contains a layer with the id ic_notification.
        // Any other drawable type makes this cast throw a ClassCastException.
        action_notification = (LayerDrawable) item.getIcon();
        setBadgeCount_notification(this, action_notification, mSessionManager.getCount());
        return true;
    }

    /**
     * Puts a BadgeDrawable showing count into the ic_notification layer of icon. On the first call
     * the layer holds whatever the menu resource defined, so a new badge is created. On later
     * calls the layer already holds a BadgeDrawable, and only its count is updated. mutate keeps
     * the change from reaching other drawables that share this icon's state, and the layer is then
     * replaced with the badge.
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


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Opens the notification list. That screen sets the count to "0", and the badge picks up
        // the change when this screen resumes.
        if (id == R.id.action_notification)
        {
            Intent intent =new Intent(this, NotificationActivity.class);
            intent.putExtra("intentfrom","profile");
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
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens for the "data_changed" action. Invalidating the menu here redraws the badge with
        // any count change made while the screen was hidden.
        IntentFilter filter = new IntentFilter("data_changed");
        LocalBroadcastManager.getInstance(this).registerReceiver((dataChangeReceiver), filter);
        invalidateOptionsMenu();
    }
}
