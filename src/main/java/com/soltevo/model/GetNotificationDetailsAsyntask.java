/*
 * Loads the customer's notifications from a web service in the background and shows them in a
 * RecyclerView. onPreExecute shows the progress bar. doInBackground then posts the session's
 * customer_id and a fixed brand_id and keeps the JSON reply. onPostExecute hides the bar, turns
 * each reply entry whose service_status is "1" into a NotificationDetailsSetGet, and hands that
 * list to a new NotificationDetailsAdapter. The no-data label appears whenever the resulting list
 * is empty, including when the request or the parsing failed.
 */
package com.soltevo.model;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.adapter.NotificationDetailsAdapter;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetNotificationDetailsAsyntask extends AsyncTask<String, String, JSONObject> {
    private NotificationDetailsAdapter mNotificationDetailsAdapter;
    /**
     * Filled only in onPostExecute and passed to the adapter as this same list object. Its size
     * decides whether the no-data label is shown.
     */
    private ArrayList<NotificationDetailsSetGet> notificationDetailsSetGetlist = new ArrayList<>();
    /**
     * Written on the background thread, and still null when makeHttpRequest throws; that null is
     * what onPostExecute then receives.
     */
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private RecyclerView mASRecyclerView;
    private Context context;
    private ProgressBar progressbar;
    TextView tv_no_data;
    SessionManager mSessionManager;


    public GetNotificationDetailsAsyntask(Context context, RecyclerView mASRecyclerView, ProgressBar progressbar, TextView tv_no_data) {
        this.context = context;
        this.mASRecyclerView = mASRecyclerView;
        this.progressbar = progressbar;
        this.tv_no_data = tv_no_data;
        mSessionManager = new SessionManager(context);
    }

    @Override
    protected JSONObject doInBackground(String... strings) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("customer_id", mSessionManager.getCustomerID()));
        params.add(new BasicNameValuePair("brand_id", "2"));

        JSONParser jsonParser = new JSONParser();
        try {
            jsonObject = jsonParser.makeHttpRequest("https://service.example/customer_webservice/app/v1/webservice.php?method=fetch_notification_list", "POST", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        progressbar.setVisibility(View.INVISIBLE);
        try {
            // A null reply or a missing notification_list key throws here. The catch below
            // swallows it, so no adapter is set and the empty list makes the no-data label appear.
            jsonArray = jsonObject.getJSONArray("notification_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject_details = jsonArray.getJSONObject(i);
                NotificationDetailsSetGet mNotificationDetailsSetGet = new NotificationDetailsSetGet();
                // optString yields an empty string for absent keys, so missing fields become ""
                // rather than null. The reply's comment key is what feeds the message.
                mNotificationDetailsSetGet.setMessage(jsonObject_details.optString("comment"));
                mNotificationDetailsSetGet.setTitle(jsonObject_details.optString("title"));
                mNotificationDetailsSetGet.setDate(jsonObject_details.optString("date"));
                mNotificationDetailsSetGet.setNotify_id(jsonObject_details.optString("notify_id"));
                mNotificationDetailsSetGet.setImage(jsonObject_details.optString("image"));

                String status = jsonObject_details.optString("service_status");

                // Entries whose service_status is anything other than "1", including an absent
                // one, are dropped. For statuses "1", "0", "1" the list ends with two items.
                if (status.equals("1")) {
                    notificationDetailsSetGetlist.add(mNotificationDetailsSetGet);
                }
            }

            mNotificationDetailsAdapter = new NotificationDetailsAdapter(context, notificationDetailsSetGetlist, mASRecyclerView, progressbar, tv_no_data);
            mASRecyclerView.setAdapter(mNotificationDetailsAdapter);
            mNotificationDetailsAdapter.notifyDataSetChanged();


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checked after the try so it also runs when parsing failed. This class only ever makes
        // the label visible.
        if (notificationDetailsSetGetlist.size() < 1) {
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressbar.setVisibility(View.VISIBLE);
    }
}
