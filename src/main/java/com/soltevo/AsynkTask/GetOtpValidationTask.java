/*
 * Submits an OTP, a customer id and a new password to change the password, then reports the
 * outcome. doInBackground posts these with the device token and the brand id. onPostExecute hides
 * the progress bar, re-enables the submit button, and branches on "service_status" in the first
 * element of "change_password". Only "1" navigates to LoginActivity; the other known codes and any
 * failure show a toast and leave the user on the current screen.
 */
package com.soltevo.AsynkTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.soltevo.R;
import com.soltevo.activity.LoginActivity;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetOtpValidationTask extends AsyncTask<String, String, JSONObject> {
    Context mContext;
    private JSONObject jsonObject;
    JSONParser jsonParser;

    ProgressDialog progressDialog = null;
    /**
     * All three values are captured in the constructor. Customerid is the value that GetOtpTask
     * passed on as the "customerid" extra.
     */
    String otp, Customerid, newpassword;
    ProgressBar progressBar;
    Button submit_changepassword;
    SessionManager mSessionManager;

    public GetOtpValidationTask(Context mContext, String otp, String customerId, String newpassword, ProgressBar progressBar, Button submit_changepassword) {
        this.mContext = mContext;
        this.otp = otp;
        this.Customerid = customerId;
        this.newpassword = newpassword;
        this.progressBar = progressBar;
        this.submit_changepassword = submit_changepassword;
        mSessionManager = new SessionManager(mContext);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected JSONObject doInBackground(String... strings) {

        List<NameValuePair> urlParams = new ArrayList<>();

        urlParams.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        urlParams.add(new BasicNameValuePair("password", newpassword));
        urlParams.add(new BasicNameValuePair("otp", otp));
        urlParams.add(new BasicNameValuePair("customer_id", Customerid));
        urlParams.add(new BasicNameValuePair("brand_id", "2"));

        jsonParser = new JSONParser();
        // This call is not inside a try, so an exception thrown here is not caught in this method.
        jsonObject = jsonParser.makeHttpRequest("https://api.service.example/customer_webservice/v1/webservice.php?method=change_pass", "POST", urlParams);

        return jsonObject;
    }


    @Override
    protected void onPostExecute(JSONObject result) {
        progressBar.setVisibility(View.GONE);
        try {
            // Re-enabled first, so every outcome, including an exception while parsing, leaves the
            // submit button usable again.
            submit_changepassword.setEnabled(true);

            // Only element 0 is read. An empty array, a missing "change_password" key or a null
            // result throws and falls to the errortry toast.
            JSONArray jsonArray = result.getJSONArray("change_password");
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            // Status codes map to messages: "1" gives passchange and opens login, "2"
            // otpmismatched, "3" otpexpired and "4" nocuatomer. Any other value, including "" for
            // a missing field, gives errortry.
            if (jsonObject.optString("service_status").equals("1")) {
                Toast.makeText(mContext, R.string.passchange, Toast.LENGTH_LONG).show();

                Intent i = new Intent(mContext, LoginActivity.class);
                // NEW_TASK allows the start from a non-Activity context. CLEAR_TOP removes
                // activities stacked above an existing LoginActivity.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            } else if (jsonObject.optString("service_status").equals("2")) {
                Toast.makeText(mContext, R.string.otpmismatched, Toast.LENGTH_LONG).show();
            } else if (jsonObject.optString("service_status").equals("3")) {
                Toast.makeText(mContext, R.string.otpexpired, Toast.LENGTH_LONG).show();
            } else if (jsonObject.optString("service_status").equals("4")) {
                Toast.makeText(mContext, R.string.nocuatomer, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, R.string.errortry, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(mContext, R.string.errortry, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
