/*
 * Saves a new customer profile on the server and, on success, copies it into the session and opens
 * ServiceRequestNewActivity. The constructor captures the form values. doInBackground posts them
 * with the device token and brand "2", and onPostExecute reads the first element of the
 * "add_profile" array. Statuses "1" and "2" both store the five values in SessionManager and
 * launch the next screen with the returned customer id, differing only in the toast text. Any
 * other status, or a parse error, shows the error toast.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.soltevo.R;
import com.soltevo.activity.ServiceRequestNewActivity;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserAddTask extends AsyncTask<String, String, JSONObject> {

    /**
     * Final and set only in the constructor, so the values posted are exactly the ones written to
     * the session afterwards.
     */
    private final String mName, mcontact, memail, maddress, mzip;
    SessionManager mSessionManager;
    ProgressBar progressBar;
    Context context;
    private JSONObject jsonObject;


    public GetUserAddTask(Context context,String mName, String mcontact, String memail, String maddress, String mzip, ProgressBar progressBar) {
        this.mName = mName;
        this.mcontact = mcontact;
        this.memail = memail;
        this.maddress = maddress;
        this.progressBar = progressBar;
        this.mzip = mzip;
        this.context=context;
        mSessionManager = new SessionManager(context);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected JSONObject doInBackground(String... params) {

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        nameValuePairs.add(new BasicNameValuePair("name", mName));
        nameValuePairs.add(new BasicNameValuePair("contact", mcontact));
        nameValuePairs.add(new BasicNameValuePair("email", memail));
        nameValuePairs.add(new BasicNameValuePair("address", maddress));
        nameValuePairs.add(new BasicNameValuePair("zip", mzip));
        nameValuePairs.add(new BasicNameValuePair("brand_id", "2"));
        JSONParser jsonParser = new JSONParser();
        // makeHttpRequest is not wrapped in a try here, so anything it throws propagates out of
        // doInBackground instead of reaching onPostExecute.
        jsonObject = jsonParser.makeHttpRequest("https://api.example/customer_webservice/app/v1/webservice.php?method=add_profile", "POST", nameValuePairs);
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        // Hidden first so the bar disappears on every outcome, including the catch path.
        progressBar.setVisibility(View.GONE);
        try {
            // Only index 0 is read. A null reply, a missing key or an empty array throws here and
            // lands in the catch, which shows the error toast.
            JSONArray add_profile = jsonObject.getJSONArray("add_profile");
            JSONObject jsonObject1 = add_profile.getJSONObject(0);
            // Status is compared as a string; optString returns "" when it is absent, which falls
            // through to the error branch.
            if (jsonObject1.optString("service_status").equals("1")) {
                Toast.makeText(context, R.string.profileupdated, Toast.LENGTH_LONG).show();
                mSessionManager.setName(mName);
                mSessionManager.setContactNumber(mcontact);
                mSessionManager.setEmail(memail);
                mSessionManager.setAddress(maddress);
                mSessionManager.setZipCode(mzip);
                // The id is taken from the reply, not the session, and is "" when the key is
                // missing; the next screen receives it under the extra "customerid".
                String customer_id=jsonObject1.optString("customer_id");
                Intent i = new Intent(context, ServiceRequestNewActivity.class);
                i.putExtra("customerid", customer_id);
                // NEW_TASK lets startActivity work from a non-Activity context. CLEAR_TOP removes
                // any activities above an existing ServiceRequestNewActivity in the task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);

            } else if (jsonObject1.optString("service_status").equals("2")) {
                Toast.makeText(context, R.string.updated, Toast.LENGTH_LONG).show();
                mSessionManager.setName(mName);
                mSessionManager.setContactNumber(mcontact);
                mSessionManager.setEmail(memail);
                mSessionManager.setAddress(maddress);
                mSessionManager.setZipCode(mzip);
                // Same session writes and navigation as status "1"; only the toast message
                // differs.
                String customer_id=jsonObject1.optString("customer_id");
                Intent i = new Intent(context, ServiceRequestNewActivity.class);
                i.putExtra("customerid", customer_id);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);

            } else {
                Toast.makeText(context, R.string.errortry, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            Toast.makeText(context, R.string.errortry, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
