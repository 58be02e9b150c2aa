/*
 * Loads the list of product types from the web service in the background and fills a spinner with
 * them. doInBackground posts the Firebase token and a fixed brand id, and turns each "type_list"
 * entry into a ProductTypeSetGet. onPostExecute then attaches an adapter over that list to the
 * spinner passed to the constructor.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Spinner;

import com.soltevo.adapter.GetPeoductTypeListAdapter;
import com.soltevo.model.ProductTypeSetGet;
import com.soltevo.util.JSONParser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetProductTypeAsyntask extends AsyncTask<String, String, JSONObject> {

    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private Context context;
    Spinner sp_producttype;

    private GetPeoductTypeListAdapter mGetPeoductTypeListAdapter;
    /**
     * Built on the background thread and handed to the adapter in onPostExecute, which AsyncTask
     * runs only after doInBackground returns.
     */
    private ArrayList<ProductTypeSetGet> producttypelist = new ArrayList<ProductTypeSetGet>();

    public GetProductTypeAsyntask(Context context, Spinner sp_producttype) {
        this.context = context;
        this.sp_producttype = sp_producttype;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        List<NameValuePair> mNameValuePair;
        mNameValuePair = new ArrayList<NameValuePair>();
        String token = FirebaseInstanceId.getInstance().getToken();
        mNameValuePair.add(new BasicNameValuePair("deviceId", token));
        mNameValuePair.add(new BasicNameValuePair("brand_id", "2"));
        JSONParser mJSONParser = new JSONParser();
        try {
            String URL = "https://api.vendor.example/customer_webservice/v1/webservice.php?method=fetch_prod_type_list";
            jsonObject = mJSONParser.makeHttpRequest(URL, "POST", mNameValuePair);
            // If the request or this lookup throws, the catch below leaves the list empty or
            // holding the entries parsed so far.
            jsonArray = jsonObject.getJSONArray("type_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject mJSONObject = jsonArray.getJSONObject(i);
                ProductTypeSetGet mProductTypeSetGet = new ProductTypeSetGet();
                // optString gives an empty string when a key is missing, so an entry without
                // "name" still appears, with a blank label.
                mProductTypeSetGet.setProduct_type(mJSONObject.optString("name"));
                mProductTypeSetGet.setType_id(mJSONObject.optString("type_id"));
                producttypelist.add(mProductTypeSetGet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        try {
            // The adapter is set even for an empty list, so the spinner is then shown with no
            // choices.
            mGetPeoductTypeListAdapter = new GetPeoductTypeListAdapter(context, producttypelist);
            sp_producttype.setAdapter(mGetPeoductTypeListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
