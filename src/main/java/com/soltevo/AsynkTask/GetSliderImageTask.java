/*
 * Fetches slider images from the web service and adds one slide per image to the shared slider
 * held in GlobalConfiguration.mDemoSlider. doInBackground only posts the request. onPostExecute
 * first collects title-to-link pairs from slider.sliderImages, then creates a DefaultSliderView
 * for each pair in a second pass. mDemoSlider must already be assigned when onPostExecute runs;
 * otherwise the exception is caught and no slides are added.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.soltevo.R;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.JSONParser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetSliderImageTask extends AsyncTask<Void, Void, JSONObject> {
    Context context;
    public JSONObject sliderJsonObject;
    /**
     * Keyed by image title, so a repeated title keeps its first position but takes the later link.
     * LinkedHashMap keeps the slides in reply order.
     */
    LinkedHashMap<String, String> url_sliders = new LinkedHashMap<String, String>();


    public GetSliderImageTask(Context context) {
        this.context = context;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        List<NameValuePair> postParametersToServer = new ArrayList<NameValuePair>();
            postParametersToServer.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        postParametersToServer.add(new BasicNameValuePair("brand_id", "2"));
        JSONParser jsonParser = new JSONParser();
        try {
            String url= "https://api.example/customer_webservice/v1/webservice.php?method=fetchSliderImages";
            sliderJsonObject = jsonParser.makeHttpRequest(url,"POST",postParametersToServer
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sliderJsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject response) {
        try {
            // A null response throws here, and the catch adds no slides.
            JSONArray data = response.getJSONObject("slider").getJSONArray("sliderImages");
            for (int i = 0; i < data.length(); i++) {
                JSONObject post = data.getJSONObject(i);
                // getString throws when either key is missing. Slides are only created in the loop
                // below, so one bad entry means no slides at all.
                url_sliders.put(post.getString("sliderImageTitle"),
                        post.getString("sliderImageLink"));
            }
            GlobalConfiguration.mDemoSlider.setFocusable(true);
            for (String key : url_sliders.keySet()) {
                DefaultSliderView defaultSliderView = new DefaultSliderView(context);
                // The loading drawable serves as both placeholder and error image, and Fit scales
                // each image to the slide.
                defaultSliderView
                        .image(url_sliders.get(key))

                        .empty(R.drawable.loading)
                        .error(R.drawable.loading)
                        .setScaleType(BaseSliderView.ScaleType.Fit);
                Bundle bundle = new Bundle();
                // Each slide carries its title in a Bundle under the key "extra".
                bundle.putString("extra",key);
                defaultSliderView.bundle(bundle);

                GlobalConfiguration.mDemoSlider.addSlider(defaultSliderView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
