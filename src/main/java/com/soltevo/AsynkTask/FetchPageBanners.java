/*
 * Posts the device token and a fixed brand_id to fetchBannerImages. On the UI thread, each entry
 * of banner.bannerImages becomes a SliderImageSetGet, stored in the shared
 * GlobalConfiguration.banner_images_list under its bannerImagePage value, so other screens can
 * look up a page's banner by that name. No status field is checked. A missing banner or
 * bannerImages key raises JSONException before the loop starts; it is printed and the list is left
 * as it was.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.soltevo.model.SliderImageSetGet;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.JSONParser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the banner images for each page and stores them in the global banner list.
 */
public class FetchPageBanners extends AsyncTask<String, String, JSONObject> {

    JSONParser jsonParser;
    Context mContext;

    JSONObject jObject, jobjBanner;
    // banner image array
    JSONArray mArrayBanner;

    // constructor
    public FetchPageBanners(Context context) {
        this.mContext = context;
    }

    @Override
    protected JSONObject doInBackground(String... f_url) {

        // for http param
        // Building Parameters

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // deviceId carries the Firebase instance token; it is read on the worker thread.
        params.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        params.add(new BasicNameValuePair("brand_id", "2"));


        // getting JSON from url by making HTTP POST
        jsonParser = new JSONParser();
        jObject = jsonParser.makeHttpRequest("https://api.example/customer_webservice/brand/v1/webservice.php"
                + "?method=fetchBannerImages", "POST", params);


        return jObject;

    }

    @Override
    protected void onPostExecute(JSONObject jObject) {
        super.onPostExecute(jObject);
        try {

            jobjBanner = jObject.getJSONObject("banner");

            mArrayBanner = jobjBanner.getJSONArray("bannerImages");

            // optString gives "" for absent fields, so an entry without bannerImagePage is stored
            // under the empty key. This loop adds entries and removes none, so pages from earlier
            // runs remain in the shared list.
            for (int i = 0; i < mArrayBanner.length(); i++) {
                JSONObject json_object = mArrayBanner.getJSONObject(i);
                SliderImageSetGet bannersetget = new SliderImageSetGet();
                bannersetget.setBannerImageId(json_object.optString("bannerImageId"));
                bannersetget.setBannerImageLink(json_object.optString("bannerImageLink"));
                bannersetget.setBannerImagePage(json_object.optString("bannerImagePage"));
                GlobalConfiguration.banner_images_list.put(json_object.optString("bannerImagePage"), bannersetget);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
