/*
 * Fetches the logged-in customer's service requests and lists them in a RecyclerView, switching a
 * no-data label on or off. onPreExecute shows the progress bar. doInBackground only performs the
 * POST and returns the raw reply. onPostExecute hides the bar, parses service_list on the UI
 * thread, then builds the adapter from statuslist and binds it. Any failure during parsing shows
 * the no-data label instead. loadJSONFromAsset separately reads the statusitem.json asset into a
 * string.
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

public class GetServiceHistoryDetailsAsyntask extends AsyncTask<String, String, JSONObject> {
    /**
     * Holds the rows shown by the adapter; it is filled only in onPostExecute.
     */
    private ArrayList<StatusDetailsSetGet> statuslist = new ArrayList<StatusDetailsSetGet>();
    private ServiceHistoryAdapter mServiceHistoryAdapter;
    private RecyclerView mASRecyclerView;
    private Context context;
    private ProgressBar progressbar;
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    TextView tv_no_data;
    SessionManager mSessionManager;

    public GetServiceHistoryDetailsAsyntask(Context context, RecyclerView mASRecyclerView, ProgressBar progressbar, TextView tv_no_data) {
        this.context = context;
        this.tv_no_data = tv_no_data;
        this.mASRecyclerView = mASRecyclerView;
        this.progressbar = progressbar;
        mSessionManager = new SessionManager(context);
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        List<NameValuePair> parms = new ArrayList<NameValuePair>();
        parms.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        // The customer id is read from the session, so it must be stored before the task runs.
        parms.add(new BasicNameValuePair("customer_id", mSessionManager.getCustomerID()));
        parms.add(new BasicNameValuePair("brand_id", "2"));
        JSONParser jParser = new JSONParser();
        try {
            String url = "https://api.example/customer_webservice/v1/webservice.php?method=fetch_service_list";
            jsonObject = jParser.makeHttpRequest(url, "POST", parms);
            // If makeHttpRequest returned null, toString throws here and jsonObject stays null;
            // onPostExecute then takes its failure path.
            System.out.println("statuslist details--->" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject response) {
        super.onPostExecute(response);
        // Hidden before parsing so the bar goes away even when the parsing below fails.
        progressbar.setVisibility(View.INVISIBLE);
        try {

            // A null response or a missing service_list key throws here. The catch then shows the
            // no-data label and no adapter is set.
            jsonArray = response.getJSONArray("service_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);
                StatusDetailsSetGet setGet = new StatusDetailsSetGet();
                setGet.setDate(c.optString("date"));
                setGet.setService_id(c.optString("service_id"));
                setGet.setJobid(c.optString("job_no"));
                setGet.setStatus(c.optString("status"));
                setGet.setRequestdate(c.optString("job_date"));
                setGet.setCloseddate(c.optString("job_closing_date"));
                setGet.setStatusid(c.optString("status_id"));
                setGet.setFeedback_comment(c.optString("feedback_comment"));
                setGet.setFeedback_rating(c.optString("feedback_rating"));
                setGet.setFeedback_status(c.optString("feedback_status"));
                setGet.setLast_update(c.optString("last_update"));
                setGet.setSerialno(c.optString("serial_no"));
                // list_status "0" shows the no-data label and leaves the row out. Each entry sets
                // the label, so the last entry decides it: for entries marked "1" then "0", the
                // list holds one row but the label is visible.
                String status = c.optString("list_status");
                if (status.equals("0")) {
                    tv_no_data.setVisibility(View.VISIBLE);
                } else {
                    statuslist.add(setGet);
                    tv_no_data.setVisibility(View.GONE);
                }
            }
            // An empty service_list skips the loop, so an empty adapter is set and the label keeps
            // its previous visibility.
            mServiceHistoryAdapter = new ServiceHistoryAdapter(context, statuslist);
            mASRecyclerView.setAdapter(mServiceHistoryAdapter);
            mServiceHistoryAdapter.notifyDataSetChanged();


        } catch (Exception e) {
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

            // available() is taken as the full size of the asset, and a single read fills a buffer
            // of that size.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // The bytes are decoded as UTF-8; after an IOException the method returns null
            // instead.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {

            ex.printStackTrace();
            return null;
        }

        return json;

    }
}
