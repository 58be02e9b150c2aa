/*
 * Logs the customer out on the server, then resets local login state and returns to LoginActivity.
 * doInBackground posts the stored customer id, the device token under "device_id" (the other tasks
 * send "deviceId") and brand "2". When the first element of "user_logout" reports status "1",
 * onPostExecute blanks email and address, sets login to false and the count to "0", starts
 * LoginActivity and finishes the calling activity. Otherwise the session is not written and an
 * error toast appears.
 */
package com.soltevo.AsynkTask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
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

public class LogoutTask extends AsyncTask<String, String, JSONObject> {

    JSONParser jsonParser;
    Context mContext;
    private JSONObject jsonObject;
    String et_contactno;
    SessionManager mSessionManager;
    ProgressBar progressBar;


    /**
     * mContext is later cast to Activity, so it must be an Activity; with any other context the
     * cast throws inside the try after LoginActivity has started, and the error toast shows.
     */
    public LogoutTask(Context context, ProgressBar progressBar) {
        this.mContext = context;
        this.progressBar = progressBar;
        mSessionManager = new SessionManager(mContext);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);
    }
    @Override
    protected JSONObject doInBackground(String... params) {

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The customer id is read before anything is cleared, and local state is reset only after
        // the server confirms with status "1".
        nameValuePairs.add(new BasicNameValuePair("customer_id", mSessionManager.getCustomerID()));
        nameValuePairs.add(new BasicNameValuePair("device_id", FirebaseInstanceId.getInstance().getToken()));
        nameValuePairs.add(new BasicNameValuePair("brand_id", "2"));

        jsonParser = new JSONParser();
        jsonObject = jsonParser.makeHttpRequest("https://api.example/customer_webservice/app/v1/webservice.php?method=user_logout", "POST", nameValuePairs);
        return jsonObject;

    }


    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        // Hidden first so the bar goes away on success, on error and in the catch.
        progressBar.setVisibility(View.GONE);
        try {

            // A null reply, a missing key or an empty array throws and reaches the catch's error
            // toast, leaving the session as it was.
            JSONArray user_logout = jsonObject.getJSONArray("user_logout");
            JSONObject jsonObject1 = user_logout.getJSONObject(0);
            if (jsonObject1.optString("service_status").equals("1")) {


                // Only these four session values are written here.
                mSessionManager.setEmail("");
                mSessionManager.setAddress("");
                mSessionManager.setLogin(false);
                mSessionManager.setCount("0");
                Intent i = new Intent(mContext, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // CLEAR_TOP with NEW_TASK starts LoginActivity even from a non-Activity context.
                // finish() then closes the screen that ran the task so it is not left behind
                // LoginActivity.
                mContext.startActivity(i);
                ((Activity) mContext).finish();
            } else {
                Toast.makeText(mContext, R.string.errortry, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(mContext, R.string.errortry, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

}
