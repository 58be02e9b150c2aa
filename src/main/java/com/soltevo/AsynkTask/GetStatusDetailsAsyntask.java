/*
 * Loads the status history of the current service request and shows it in a RecyclerView. The
 * service id is read from the SessionManager built in the constructor, and the brand id is fixed
 * at "2". doInBackground only fetches the reply. onPostExecute hides the progress bar, flattens
 * every "notification_data" entry of every "service_details" item into one list of date and
 * comment rows, and installs a new adapter over that list.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.adapter.ServiceStatusListAdapter;
import com.soltevo.model.ServiceStatusDetailsSetGet;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetStatusDetailsAsyntask extends AsyncTask<String, String, JSONObject> {
    private Context context;
    private ProgressBar progressbar;
    private JSONObject jsonObject;
    private JSONArray jsonArray, notijsonArray;
    private RecyclerView mASRecyclerView;
    /**
     * Filled only in onPostExecute, and since an AsyncTask instance can execute once, each fetch
     * starts from an empty list.
     */
    private ArrayList<ServiceStatusDetailsSetGet> servicestatuslist = new ArrayList<>();
    private ServiceStatusListAdapter mServiceStatusListAdapter;
    TextView tv_no_data;
    SessionManager mSessionManager;

    public GetStatusDetailsAsyntask(Context context, RecyclerView mASRecyclerView, ProgressBar progressbar, TextView tv_no_data) {

        this.context = context;
        this.tv_no_data = tv_no_data;
        this.mASRecyclerView = mASRecyclerView;
        this.progressbar = progressbar;
        mSessionManager = new SessionManager(context);
    }

    protected JSONObject doInBackground(String... arg0) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        // The session is read at request time, so whichever service id was stored last before
        // execute is the one sent.
        nameValuePairs.add(new BasicNameValuePair("service_id", mSessionManager.getServiceId()));
        nameValuePairs.add(new BasicNameValuePair("brand_id", "2"));
        JSONParser jparser = new JSONParser();
        try {
            jsonObject = jparser.makeHttpRequest("https://api.example/customer_webservice/app/v1/webservice.php?method=fetch_service_details", "POST", nameValuePairs);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        // Hidden before parsing so the bar disappears even when parsing throws.
        progressbar.setVisibility(View.INVISIBLE);

        try {
            // A null reply or a missing "service_details" key throws here; the catch prints the
            // trace and no adapter is set, so the list keeps whatever it showed before.
            jsonArray = jsonObject.getJSONArray("service_details");

            // Example: two service items holding 2 and 1 notifications produce 3 rows, in item
            // order and then notification order.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject getobj = jsonArray.getJSONObject(i);

                // getJSONArray throws if an item lacks "notification_data". That ends the whole
                // loop, and the adapter step below is skipped, so rows gathered from earlier items
                // are not shown.
                notijsonArray = getobj.getJSONArray("notification_data");

                if (notijsonArray.length()>0) {

                    for (int j = 0; j < notijsonArray.length(); j++) {

                        JSONObject notiobj = notijsonArray.getJSONObject(j);

                        final ServiceStatusDetailsSetGet statusDetails = new ServiceStatusDetailsSetGet();
                        // optString yields "" for a missing date or comment, so such rows still
                        // appear, with blank text.
                        statusDetails.setDate(notiobj.optString("notify_date"));
                        statusDetails.setStatusDetails(notiobj.optString("comment"));
                        servicestatuslist.add(statusDetails);
                    }
                }
            }

            mServiceStatusListAdapter = new ServiceStatusListAdapter(context,servicestatuslist);
            mASRecyclerView.setAdapter(mServiceStatusListAdapter);
            mServiceStatusListAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
