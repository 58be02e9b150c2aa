/*
 * Sends edited profile fields for the logged-in customer to the server and, when they are
 * accepted, writes them into the session and reopens ProfileActivity. The customer id is read from
 * SessionManager inside doInBackground, so a customer must already be stored there. onPostExecute
 * reads the first element of "edit_profile". Status "1" saves the five values and navigates.
 * Status "2" shows the phone-already-registered message and leaves the session as it was. Anything
 * else, or a parse error, shows the generic error toast.
 */
package com.soltevo.AsynkTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.soltevo.R;
import com.soltevo.activity.ProfileActivity;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserUpdateTask extends AsyncTask<String, String, JSONObject> {

    JSONParser jsonParser;
    Context mContext;
    private JSONObject jsonObject;
    /**
     * Despite the et_ prefix these are plain strings captured at construction, not views, so edits
     * made to the form after the task is created are not sent.
     */
    String et_contact_person, et_phone_no, et_address, et_zip, et_email;
    SessionManager mSessionManager;
    ProgressDialog progressDialog=null;
    ProgressBar progressBar;


    /**
     * The order is person, phone, email, address, zip; swapping email and address at a call site
     * would store them swapped both on the server and in the session.
     */
    public GetUserUpdateTask(Context context, String et_contact_person, String et_phone_no, String et_email, String et_address, String et_zip, ProgressBar progressBar) {
        this.mContext = context;
        this.et_contact_person = et_contact_person;
        this.et_phone_no = et_phone_no;
        this.et_email = et_email;
        this.et_address = et_address;
        this.et_zip = et_zip;
        this.progressBar=progressBar;
        mSessionManager=new SessionManager(context);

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
        nameValuePairs.add(new BasicNameValuePair("name", et_contact_person));
        nameValuePairs.add(new BasicNameValuePair("contact", et_phone_no));
        nameValuePairs.add(new BasicNameValuePair("email", et_email));
        nameValuePairs.add(new BasicNameValuePair("address", et_address));
        nameValuePairs.add(new BasicNameValuePair("zip", et_zip));
        // Read at request time from the session; the server uses it to pick which profile to edit.
        nameValuePairs.add(new BasicNameValuePair("customer_id", mSessionManager.getCustomerID()));
        nameValuePairs.add(new BasicNameValuePair("brand_id", "2"));
        jsonParser = new JSONParser();
        // Not wrapped in a try, so an exception from makeHttpRequest leaves doInBackground rather
        // than reaching onPostExecute.
        jsonObject = jsonParser.makeHttpRequest("https://api.example/customer_webservice/app/v1/webservice.php?method=edit_profile", "POST", nameValuePairs);

        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        progressBar.setVisibility(View.GONE);
        try {
            // A null reply, a missing key or an empty array throws and ends in the catch's error
            // toast, with the session unchanged.
            JSONArray edit_profile = jsonObject.getJSONArray("edit_profile");
            JSONObject jsonObject1 = edit_profile.getJSONObject(0);
            if (jsonObject1.optString("service_status").equals("1")) {
                Toast.makeText(mContext, R.string.updated, Toast.LENGTH_LONG).show();
                // The session is updated only here, so a rejected edit keeps the previously stored
                // values.
                mSessionManager.setName(et_contact_person);
                mSessionManager.setContactNumber(et_phone_no);
                mSessionManager.setZipCode(et_zip);
                mSessionManager.setAddress(et_address);
                mSessionManager.setEmail(et_email);
                Intent intent = new Intent(mContext, ProfileActivity.class);
                // NEW_TASK permits starting from a non-Activity context. CLEAR_TOP drops
                // activities above an existing ProfileActivity so that screen is shown again.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);

            } else if (jsonObject1.optString("service_status").equals("2")) {
                Toast.makeText(mContext, R.string.phonealrdyreg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, R.string.errortry, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            Toast.makeText(mContext, R.string.errortry, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

}
