/*
 * Fetches the customer's service list from the web service and shows, in a RecyclerView, only the
 * entries whose status_id is "7" or "8". onPreExecute shows the progress bar on the UI thread;
 * doInBackground posts the device token, customer id and brand id and returns the parsed JSON;
 * onPostExecute, back on the UI thread, hides the bar, maps each entry to a FeedbackDetailsSetGet,
 * filters it and installs a new FeedbackListAdapter. The no-data TextView is switched as each
 * entry is filtered, and it is shown whenever the response cannot be read.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.adapter.FeedbackListAdapter;
import com.soltevo.model.FeedbackDetailsSetGet;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetFeedbackDetailsAsyntask extends AsyncTask<String, String, JSONObject> {

    private ProgressBar progressbar;
    private Context context;
    private RecyclerView mASRecyclerView;
    private FeedbackListAdapter mFeedbackListAdapter;

    private JSONObject jsonObject;
    private JSONArray jsonArray;
    /**
     * Collects the entries that pass the filter during onPostExecute. An AsyncTask instance can
     * run only once, so the list always starts empty for a run.
     */
    private ArrayList<FeedbackDetailsSetGet> feedbacklist = new ArrayList<>();
    SessionManager mSessionManager;

    TextView tv_no_data;

    public GetFeedbackDetailsAsyntask(Context context, RecyclerView mASRecyclerView, ProgressBar progressbar, TextView tv_no_data) {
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
        // Any exception from the request is only printed. jsonObject then stays null, and that
        // null is what onPostExecute receives.
        try {
            jsonObject = jParser.makeHttpRequest("https://api.service.example/customer_webservice/v1/webservice.php?method=fetch_service_list", "POST", params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // INVISIBLE hides the bar but keeps its space in the layout, unlike GONE.
        progressbar.setVisibility(View.INVISIBLE);

        try {
            // A null result or a missing "service_list" key throws here. The catch below handles
            // it, so no adapter is installed and the no-data view is shown. An empty array skips
            // the loop and leaves the no-data view as it was.
            jsonArray = result.getJSONArray("service_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);

                FeedbackDetailsSetGet feedbackDetailsSetGetobj = new FeedbackDetailsSetGet();
                // optString returns "" for an absent key, so a missing field becomes an empty
                // string rather than null. The equals checks below therefore never meet null.
                feedbackDetailsSetGetobj.setDate(jo.optString("date"));
                feedbackDetailsSetGetobj.setService_id(jo.optString("service_id"));
                feedbackDetailsSetGetobj.setJobid(jo.optString("job_no"));
                feedbackDetailsSetGetobj.setStatus(jo.optString("status"));
                feedbackDetailsSetGetobj.setRequestdate(jo.optString("job_date"));
                feedbackDetailsSetGetobj.setCloseddate(jo.optString("job_closing_date"));
                feedbackDetailsSetGetobj.setStatusid(jo.optString("status_id"));
                feedbackDetailsSetGetobj.setFeedback_comment(jo.optString("feedback_comment"));
                feedbackDetailsSetGetobj.setFeedback_rating(jo.optString("feedback_rating"));
                feedbackDetailsSetGetobj.setFeedback_status(jo.optString("feedback_status"));
                feedbackDetailsSetGetobj.setLast_update(jo.optString("last_update"));
                feedbackDetailsSetGetobj.setSerialno(jo.optString("serial_no"));

                // The no-data view tracks the last entry that reached a visibility branch. For
                // example, with [status_id "7", then list_status "0"], the first entry hides the
                // view and the second shows it again, even though one row is listed.
                if (!jo.optString("list_status").equals("0")) {
                    // only jobs with status 7 or 8 are listed here
                    if (jo.optString("status_id").equals("7") || jo.optString("status_id").equals("8")) {
                        feedbacklist.add(feedbackDetailsSetGetobj);

                        tv_no_data.setVisibility(View.GONE);
                    } else {
                        // A non-matching entry shows the no-data view only while nothing has been
                        // added yet. For [status_id "8", then "3"], the view stays hidden after
                        // the second entry.
                        if (feedbacklist.size() == 0) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    tv_no_data.setVisibility(View.VISIBLE);
                }
            }
            // A fresh adapter is built over the accumulated list and attached, replacing any
            // adapter the RecyclerView had before.
            mFeedbackListAdapter = new FeedbackListAdapter(context, feedbacklist);
            mASRecyclerView.setAdapter(mFeedbackListAdapter);

            mFeedbackListAdapter.notifyDataSetChanged();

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
}
