/*
 * Posts the fixed brand_id to the fetchNotificationImages method. Back on the UI thread, it loads
 * the listed images with Picasso into the shared notification ImageView held in
 * GlobalConfiguration. Nothing is loaded unless notificationImage.status is "1", and JSON errors
 * are printed and ignored.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.JSONParser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the notification images and loads them into the notification image view.
 */
public class FetchNotificationImage extends AsyncTask<String, String, JSONObject> {

    JSONParser jsonParser;
    Context mContext;

    JSONObject jObject, jobjStatus, jobjBanner;
    String sStatus;
    JSONArray mArrayBanner;

    // constructor
    public FetchNotificationImage(Context context) {
        this.mContext = context;
    }

    @Override
    protected JSONObject doInBackground(String... f_url) {

        // for http param
        // Building Parameters

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("brand_id", "2"));


        // getting JSON from url by making HTTP POST
        jsonParser = new JSONParser();
        // Only brand_id is sent. FetchNotificationImageTime calls the same method but adds a date
        // and the app version.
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
            // Any status other than "1" skips loading, leaving the view as it was.
            if (sStatus.equals("1")) {
                mArrayBanner = jobjBanner.getJSONArray("notificationImages");

                for (int i = 0; i < mArrayBanner.length(); i++) {
                    JSONObject json_object = mArrayBanner.getJSONObject(i);
                    final String image_url = json_object.optString("notificationImageLink");
                    // Empty links are skipped. Every remaining link targets the same view, and
                    // Picasso cancels an earlier pending load into a view when a new one starts.
                    // So with two links, the second is the one that ends up shown.
                    if (!image_url.equals("")) {
                        Picasso.with(mContext).load(image_url).into(GlobalConfiguration.iv_image_notification);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
