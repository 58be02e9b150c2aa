/*
 * Posts a customer's rating and comment for one service off the main thread and reports the
 * server's reply. The constructor takes the inputs and views. onPreExecute shows the progress bar
 * and doInBackground posts the form fields. onPostExecute hides the bar, re-enables the button,
 * shows the server message in a toast and, on success, removes the fragment tagged "dialog".
 */
package com.soltevo.AsynkTask;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.soltevo.util.Urls;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class RateFeedBackTask extends AsyncTask<String, String, JSONObject> {
    Context mContext;
    String rating, comment, service_id;
    ProgressBar progressBar;
    Button btn_submit;
    SessionManager mSessionManager;

    public RateFeedBackTask(Context mContext, String rating, String comment, String service_id, ProgressBar progressBar, Button btn_submit) {
        this.mContext = mContext;
        this.rating = rating;
        this.comment = comment;
        this.service_id = service_id;
        this.progressBar = progressBar;
        this.btn_submit = btn_submit;
        // Created on the calling thread so doInBackground can read the customer id from it.
        mSessionManager = new SessionManager(mContext);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected JSONObject doInBackground(String... strings) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        params.add(new BasicNameValuePair("customer_id", mSessionManager.getCustomerID()));
        params.add(new BasicNameValuePair("service_id", service_id));
        params.add(new BasicNameValuePair("rating", rating));
        params.add(new BasicNameValuePair("comment", comment));
        params.add(new BasicNameValuePair("brand_id", "2"));
        return new JSONParser().makeHttpRequest(Urls.urladd_user_feedback, "POST", params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        progressBar.setVisibility(View.GONE);
        // Re-enabled before parsing, so the button comes back even when the response is missing or
        // malformed.
        btn_submit.setEnabled(true);
        try {
            JSONArray jsonArray = result.getJSONArray("add_user_feedback");
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            Toast.makeText(mContext, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
            // Only a service_status of "1" closes the dialog. The cast needs mContext to be an
            // Activity, and commitAllowingStateLoss lets the removal go through even after the
            // activity has saved its state.
            if (jsonObject.optString("service_status").equals("1")) {
                FragmentManager fm = ((Activity) mContext).getFragmentManager();
                fm.beginTransaction().remove(fm.findFragmentByTag("dialog")).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // A null result, or a missing or empty add_user_feedback array, ends here with only a
            // stack trace.
            e.printStackTrace();
        }
    }
}
