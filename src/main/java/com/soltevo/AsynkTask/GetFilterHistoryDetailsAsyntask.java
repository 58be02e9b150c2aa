/*
 * Sends the same service-list request as the feedback screen, but lists only the entries whose
 * status_id is neither "7" nor "8", using a ServiceHistoryAdapter. The progress bar is shown in
 * onPreExecute and hidden in onPostExecute. Parsing and filtering run on the UI thread after the
 * network call finishes. The no-data TextView is shown for entries with list_status "0" and for
 * any failure to read the response, and it is hidden as soon as one entry is kept.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.adapter.ServiceHistoryAdapter;
import com.soltevo.model.StatusDetailsSetGet;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetFilterHistoryDetailsAsyntask extends AsyncTask<String, String, JSONObject> {

    private ProgressBar progressbar;
    private Context context;
    private RecyclerView mASRecyclerView;
    private ServiceHistoryAdapter mServiceHistoryAdapter;

    private JSONObject jsonObject;
    private JSONArray jsonArray;
    /**
     * Holds the kept history entries for this single run. It is handed to the adapter only after
     * the loop finishes.
     */
    private ArrayList<StatusDetailsSetGet> statuslist = new ArrayList<>();
    SessionManager mSessionManager;
    TextView tv_no_data;

    public GetFilterHistoryDetailsAsyntask(Context context, RecyclerView mASRecyclerView, ProgressBar progressbar, TextView tv_no_data) {
        this.context = context;
        this.tv_no_data = tv_no_data;
        this.mASRecyclerView = mASRecyclerView;
        this.progressbar = progressbar;
        mSessionManager = new SessionManager(context);
    }

    @Override
    protected JSONObject doInBackground(String... strings) {

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("deviceId",FirebaseInstanceId.getInstance().getToken()));
        params.add(new BasicNameValuePair("customer_id",mSessionManager.getCustomerID()));
        params.add(new BasicNameValuePair("brand_id", "2"));

        JSONParser jParser = new JSONParser();
        try {
            // If this call throws, the exception is only printed and null is returned.
            // onPostExecute then fails on getJSONArray and shows the no-data view.
            jsonObject = jParser.makeHttpRequest("https://api.service.example/customer_webservice/v1/webservice.php?method=fetch_service_list", "POST", params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // This runs before parsing, so the bar is hidden whether or not the response can be read.
        progressbar.setVisibility(View.INVISIBLE);

        try {
            // A missing "service_list" key or a null result jumps to the catch. An empty array
            // installs an adapter with no rows and leaves the no-data view unchanged.
            jsonArray = result.getJSONArray("service_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);

                StatusDetailsSetGet statusDetailsSetGetobj = new StatusDetailsSetGet();
                // optString gives "" for any absent field, so the model never holds nulls from
                // this mapping.
                statusDetailsSetGetobj.setDate(jo.optString("date"));
                statusDetailsSetGetobj.setService_id(jo.optString("service_id"));
                statusDetailsSetGetobj.setJobid(jo.optString("job_no"));
                statusDetailsSetGetobj.setStatus(jo.optString("status"));
                statusDetailsSetGetobj.setRequestdate(jo.optString("job_date"));
                statusDetailsSetGetobj.setCloseddate(jo.optString("job_closing_date"));
                statusDetailsSetGetobj.setStatusid(jo.optString("status_id"));
                statusDetailsSetGetobj.setFeedback_comment(jo.optString("feedback_comment"));
                statusDetailsSetGetobj.setFeedback_rating(jo.optString("feedback_rating"));
                statusDetailsSetGetobj.setFeedback_status(jo.optString("feedback_status"));
                statusDetailsSetGetobj.setLast_update(jo.optString("last_update"));
                statusDetailsSetGetobj.setSerialno(jo.optString("serial_no"));

                // list_status "0" shows the no-data view for that entry, but a later kept entry
                // hides it again. For [list_status "0", then status_id "3"], the view ends up GONE
                // with one row listed.
                if (jo.optString("list_status").equals("0")) {
                    tv_no_data.setVisibility(View.VISIBLE);
                } else {
                    // jobs with status 7 or 8 are left out of the history
                    if (!jo.optString("status_id").equals("7") && !jo.optString("status_id").equals("8")) {
                        statuslist.add(statusDetailsSetGetobj);
                        tv_no_data.setVisibility(View.GONE);
                    }
                }

            }
            // Each completed run attaches a new adapter, so the displayed rows are exactly this
            // run's statuslist.
            mServiceHistoryAdapter = new ServiceHistoryAdapter(context, statuslist);
            mASRecyclerView.setAdapter(mServiceHistoryAdapter);

            mServiceHistoryAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            // Any exception here, including a null result, leaves the RecyclerView's previous
            // adapter in place and shows the no-data view.
            tv_no_data.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressbar.setVisibility(View.VISIBLE);
    }

    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = context.getAssets().open("statusitem.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

}
