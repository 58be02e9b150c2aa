/*
 * Fetches the signed-in customer's profile from the web service and stores its fields in the
 * SessionManager. doInBackground sends the stored customer id, the Firebase token under both
 * "deviceId" and "device_id", and a fixed brand id. It then writes name, contact, email, address,
 * zip code and customer id from each "profile_details" entry into the session. onPostExecute adds
 * nothing, so the lasting effect of running the task is the updated session data.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.soltevo.adapter.GetModelTypeListAdapter;
import com.soltevo.model.ProfileDetailsSetGet;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetProfileDetailsAsyntask extends AsyncTask<String, String, JSONObject> {

    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private Context context;
    private TextView tv_name,tv_phone,tv_address;

    SessionManager mSessionManager;

    private GetModelTypeListAdapter mGetModelTypeListAdapter;
    private ArrayList<ProfileDetailsSetGet> profilelist = new ArrayList<ProfileDetailsSetGet>();

    public GetProfileDetailsAsyntask(Context context) {
        this.context = context;
        // Created in the constructor on the caller's thread; the customer id read from it in
        // doInBackground is whatever the session holds when the request is built.
        mSessionManager = new SessionManager(context);

    }


    @Override
    protected JSONObject doInBackground(String... args) {
        List<NameValuePair> mNameValuePair;
        mNameValuePair = new ArrayList<NameValuePair>();
        String token = FirebaseInstanceId.getInstance().getToken();
        mNameValuePair.add(new BasicNameValuePair("deviceId", token));
        mNameValuePair.add(new BasicNameValuePair("customer_id", mSessionManager.getCustomerID()));
        mNameValuePair.add(new BasicNameValuePair("device_id", token));
        mNameValuePair.add(new BasicNameValuePair("brand_id", "2"));
        JSONParser mJSONParser = new JSONParser();
        try {
            String URL = "https://api.vendor.example/customer_webservice/v1/webservice.php?method=get_profile_details";
            jsonObject = mJSONParser.makeHttpRequest(URL, "POST", mNameValuePair);
            // A failed request or a response without "profile_details" ends in the catch below,
            // leaving the session unchanged.
            jsonArray = jsonObject.getJSONArray("profile_details");
            // The session is overwritten once per entry, so with several entries the last one
            // wins; for example, two entries leave the second entry's name and contact stored.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject mJSONObject = jsonArray.getJSONObject(i);
                ProfileDetailsSetGet mProfileDetailsSetGet = new ProfileDetailsSetGet();
                mProfileDetailsSetGet.setName(mJSONObject.optString("name"));
                mProfileDetailsSetGet.setContact(mJSONObject.optString("contact"));
                mProfileDetailsSetGet.setEmail(mJSONObject.optString("email"));
                mProfileDetailsSetGet.setAddress(mJSONObject.optString("address"));
                mProfileDetailsSetGet.setZipcode(mJSONObject.optString("zipcode"));
                mProfileDetailsSetGet.setCustomer_id(mJSONObject.optString("customer_id"));

                //set session data
                mSessionManager.setName(mJSONObject.optString("name"));
                mSessionManager.setContactNumber(mJSONObject.optString("contact"));
                mSessionManager.setEmail(mJSONObject.optString("email"));
                mSessionManager.setAddress(mJSONObject.optString("address"));
                mSessionManager.setZipCode(mJSONObject.optString("zipcode"));
                // The customer id is written back from the response, so it can replace the value
                // that was just sent in the request.
                mSessionManager.setCustomerID(mJSONObject.optString("customer_id"));


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
    }
}
