/*
 * Asks the web service to delete one notification by id and shows the supplied progress bar while
 * the request runs. doInBackground posts the push token, the notification id and the fixed brand
 * id. onPostExecute hides the bar and reads "setvice_status" from the first element of
 * "notification_delete". A value of "1" returns quietly, and anything else shows a retry toast.
 */
package com.soltevo.AsynkTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.R;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteNotificationTask extends AsyncTask<String, String, JSONObject> {

    String Notify_id;
    Context mContext;
    ProgressBar progressBar;
    TextView tv_no_data;
    ProgressDialog progressDialog = null;
    RecyclerView mASRecyclerView;

    private JSONObject jsonObject;
    JSONParser jsonParser;
    SessionManager mSessionManager;

    public DeleteNotificationTask(Context mnotificationdetails, String notify_id, RecyclerView recyclerView, ProgressBar progressbar,
                                  TextView tvNodata) {
        this.mContext = mnotificationdetails;
        Notify_id = notify_id;
        progressBar = progressbar;
        tv_no_data = tvNodata;
        mASRecyclerView = recyclerView;
        mSessionManager = new SessionManager(mContext);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The bar is shown here and hidden at the start of onPostExecute, both on the UI thread,
        // so it disappears on success and on failure alike.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        param.add(new BasicNameValuePair("notify_id", Notify_id));
        param.add(new BasicNameValuePair("brand_id", "2"));

        jsonParser = new JSONParser();

        jsonObject = jsonParser.makeHttpRequest("https://api.service.example/customer_webservice/mepl/v1/webservice.php?method=delete_notification", "POST", param);

        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        progressBar.setVisibility(View.GONE);
        try {
            JSONArray jObjNews;
            jObjNews = result.getJSONArray("notification_delete");
            JSONObject object_delete_status = jObjNews.getJSONObject(0);

            // The key is read exactly as spelled. optString gives "" when it is absent, which
            // counts as failure.
            String service_status = object_delete_status.optString("setvice_status");

            // Success returns without any toast.
            if (service_status.equals("1")) {
                return;

            } else {
                Toast.makeText(mContext, R.string.errortry, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            // A null result from a failed request, or a missing array, ends here with only a stack
            // trace. No toast is shown.
            e.printStackTrace();
        }
    }
}
