/*
 * Reports today's date and the installed version name to fetchNotificationImages, then decides
 * what the current screen does next. A non-empty message in the notificationImage object means an
 * update is needed: a non-cancelable dialog appears, and OK opens the app's store page. With no
 * message and status "1", each entry's timeout is saved as the flash notification time, and the
 * task moves to LoginActivity with a slide transition and finishes the current activity. With no
 * message and any other status, nothing happens. mContext must be an Activity for the transition
 * and finish casts.
 */
package com.soltevo.AsynkTask;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.soltevo.R;
import com.soltevo.activity.LoginActivity;
import com.soltevo.util.Config;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the notification timeout and checks whether the app needs an update.
 */
public class FetchNotificationImageTime extends AsyncTask<String, String, JSONObject> {

    JSONParser jsonParser;
    Context mContext;

    JSONObject jObject, jobjStatus, jobjBanner;
    String sStatus;
    JSONArray mArrayBanner;

    // constructor
    public FetchNotificationImageTime(Context context) {
        this.mContext = context;
    }

    @Override
    protected JSONObject doInBackground(String... f_url) {

        // for http param
        // Building Parameters

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("brand_id", "2"));
        // Config's helper formats the date with the pattern yyyy-MM-dd.
        String strDate = Config.getCurrentDateNTime("yyyy-MM-dd");
        params.add(new BasicNameValuePair("date", strDate));
        // Holds this package's versionName, or null if the package lookup fails, in which case the
        // pair carries a null value.
        String app_version = getAppVersion();
        params.add(new BasicNameValuePair("versionLatest", app_version));


        // getting JSON from url by making HTTP POST
        jsonParser = new JSONParser();
        jObject = jsonParser.makeHttpRequest("https://api.example/customer_webservice/brand/v1/webservice.php"
                + "?method=fetchNotificationImages", "POST", params);


        return jObject;

    }

    @Override
    protected void onPostExecute(JSONObject jObject) {
        super.onPostExecute(jObject);
        try {

            jobjBanner = jObject.getJSONObject("notificationImage");

            sStatus = jobjBanner.optString("status");
            String message_current_version_event = jobjBanner.optString("message");
            // The message field takes priority over status: even with status "1", a non-empty
            // message shows only the update dialog and never reaches LoginActivity.
            if (message_current_version_event.isEmpty()) {

                if (sStatus.equals("1")) {
                    mArrayBanner = jobjBanner.getJSONArray("notificationImages");

                    for (int i = 0; i < mArrayBanner.length(); i++) {
                        JSONObject json_object = mArrayBanner.getJSONObject(i);
                        final String timeout = json_object.optString("timeout");
                        SessionManager mSessionManager = new SessionManager(mContext);
                        // timeout must be a decimal integer string or parseInt throws
                        // NumberFormatException. With several entries each write replaces the
                        // previous one, so the last entry wins; for example, timeouts "5" then "8"
                        // leave 8.
                        mSessionManager.setFlashNotificationTime(Integer.parseInt(timeout));
                    }
                    // LoginActivity starts after the loop, once per response rather than once per
                    // entry.
                    final Intent p = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(p);
                    ((Activity) mContext).overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
                    ((Activity) mContext).finish();

                }
            } else {
                showAlertToUpdateApp(message_current_version_event);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showAlertToUpdateApp(final String message_current_version_event) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The dialog is non-cancelable, so the back button cannot close it. Pressing OK dismisses
        // it and opens the store page, but the current activity stays open.
        builder.setMessage(message_current_version_event)
                .setTitle("Update")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        openPlayStore(mContext);
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Tries the market: scheme first, which a store app can handle. If no activity can handle it,
     * the ActivityNotFoundException triggers the fallback, which opens the store's web page
     * instead.
     */
    public void openPlayStore(Context context) {
        final String appPackageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    /**
     * Returns versionName from PackageManager for this app's own package, or null when
     * NameNotFoundException is thrown.
     */
    private String getAppVersion() {
        String app_version;
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            app_version = packageInfo.versionName;
            return app_version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
