/*
 * Requests an OTP for a contact number and, on success, opens SetNewPasswordActivity with the
 * customer id that the server returned. onPreExecute shows the progress bar; doInBackground posts
 * the device token, the contact and the brand id; onPostExecute hides the bar and re-enables the
 * button. It then reads the first element of "password_reset" and either navigates or shows the
 * errortry toast.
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
import com.soltevo.activity.SetNewPasswordActivity;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetOtpTask extends AsyncTask<String, String, JSONObject> {
    Context mContext;
    private JSONObject jsonObject;
    JSONParser jsonParser;
    /**
     * Holds the contact number text itself, despite the name; it is sent as the "contact"
     * parameter.
     */
    String et_contactno;
    ProgressDialog progressDialog = null;
    ProgressBar progressBar;
    Button btn_get_OTP;
    SessionManager mSessionManager;

    public GetOtpTask(Context mContext, String et_contactno, ProgressBar progressBar, Button btn_get_OTP) {
        this.mContext = mContext;
        this.et_contactno = et_contactno;
        this.progressBar = progressBar;
        this.btn_get_OTP = btn_get_OTP;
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
        urlParams.add(new BasicNameValuePair("contact", et_contactno));
        urlParams.add(new BasicNameValuePair("brand_id", "2"));

        jsonParser = new JSONParser();
        // Unlike the list tasks, this call is not wrapped in a try, so a thrown exception is not
        // caught in this method.
        jsonObject = jsonParser.makeHttpRequest("https://api.service.example/customer_webservice/v1/webservice.php?method=forgot_pass", "POST", urlParams);

        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        progressBar.setVisibility(View.GONE);
        try {
            // The button is re-enabled before anything is parsed, so it becomes usable again on
            // success, on failure and on an exception.
            btn_get_OTP.setEnabled(true);
            // Only element 0 of "password_reset" is read. An empty array, a missing key or a null
            // result throws and ends in the errortry toast.
            JSONArray jsonArray = result.getJSONArray("password_reset");
            JSONObject jsonObject = jsonArray.getJSONObject(0);

            if (jsonObject.optString("service_status").equals("1")) {
                Toast.makeText(mContext, "Otp sent", Toast.LENGTH_LONG).show();
                Intent i = new Intent(mContext, SetNewPasswordActivity.class);
                // The next screen receives the customer id under the "customerid" extra;
                // GetOtpValidationTask later sends that id as "customer_id".
                i.putExtra("customerid", jsonObject.optString("customer_id"));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                // Activity. CLEAR_TOP removes any activities above an existing instance of the
                // target.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            } else {
                Toast.makeText(mContext, R.string.errortry, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(mContext, R.string.errortry, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
