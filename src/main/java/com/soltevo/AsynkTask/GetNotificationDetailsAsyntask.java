/*
 * Loads one page of the customer's notifications and appends the entries with service_status "1"
 * to a list and adapter that the caller owns and passes in. The page number goes into the request,
 * so the caller can run one task per page against the same list. onPreExecute shows the progress
 * bar; onPostExecute hides it, appends, notifies the shared adapter, and shows the no-data view if
 * the shared list is still empty. This task does not attach the adapter itself; the caller must
 * already have bound it to a view for the appended rows to appear.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.adapter.NotificationDetailsAdapter;
import com.soltevo.model.NotificationDetailsSetGet;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetNotificationDetailsAsyntask extends AsyncTask<String, String, JSONObject> {

    private ProgressBar progressbar;
    private Context context;
    private RecyclerView mASRecyclerView;
    /**
     * Shared with the caller and the adapter: this task adds to it in place rather than replacing
     * it, so rows from earlier pages stay.
     */
    private ArrayList<NotificationDetailsSetGet> notificationDetailsSetGetlist;
    private NotificationDetailsAdapter mNotificationDetailsAdapter;

    private JSONObject jsonObject;
    private JSONArray jsonArray;
    SessionManager mSessionManager;
    TextView tv_no_data;
    /**
     * Sent as the "page" parameter. For example, page 3 is posted as the string "3" by
     * concatenating with "".
     */
    int page;

    public GetNotificationDetailsAsyntask(Context context, RecyclerView mASRecyclerView, ProgressBar progressbar, TextView tv_no_data, ArrayList<NotificationDetailsSetGet> notificationDetailsSetGetlist, NotificationDetailsAdapter mNotificationDetailsAdapter, int page) {
        this.context = context;
        this.mASRecyclerView = mASRecyclerView;
        this.progressbar = progressbar;
        this.tv_no_data = tv_no_data;
        this.page = page;
        this.notificationDetailsSetGetlist = notificationDetailsSetGetlist;
        this.mNotificationDetailsAdapter = mNotificationDetailsAdapter;
        mSessionManager = new SessionManager(context);
    }

    @Override
    protected JSONObject doInBackground(String... strings) {

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("deviceId",FirebaseInstanceId.getInstance().getToken()));
        params.add(new BasicNameValuePair("customer_id",mSessionManager.getCustomerID()));
        params.add(new BasicNameValuePair("brand_id", "2"));
        params.add(new BasicNameValuePair("page", "" + page));

        JSONParser jParser = new JSONParser();
        try {
            // If the request throws, the exception is printed and null is returned. onPostExecute
            // then adds nothing.
            jsonObject = jParser.makeHttpRequest("https://api.service.example/customer_webservice/v1/webservice.php?method=fetch_notification_list", "POST", params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;


    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        progressbar.setVisibility(View.INVISIBLE);

        try {
            // A null result or a missing "notification_list" key jumps to the catch before
            // notifyDataSetChanged. The size check after the try still runs.
            jsonArray = result.getJSONArray("notification_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);

                NotificationDetailsSetGet notificationDetailsSetGetobj = new NotificationDetailsSetGet();
                // The notification text is read from the "comment" key. Absent keys give ""
                // through optString.
                notificationDetailsSetGetobj.setMessage(jo.optString("comment"));
                notificationDetailsSetGetobj.setTitle(jo.optString("title"));
                notificationDetailsSetGetobj.setDate(jo.optString("date"));
                notificationDetailsSetGetobj.setNotify_id(jo.optString("notify_id"));
                notificationDetailsSetGetobj.setImage(jo.optString("image"));

                // Only entries with service_status "1" are appended. Other entries on the page are
                // dropped, so a page can add fewer rows than it returned.
                if (jo.optString("service_status").equals("1")) {
                    notificationDetailsSetGetlist.add(notificationDetailsSetGetobj);
                }
            }
            // The adapter is notified once for the whole page, after all appends.
            mNotificationDetailsAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The check covers the shared list, not just this page. An empty page 2 does not show the
        // view when page 1 added rows, and this task never hides it.
        if(notificationDetailsSetGetlist.size()<1){
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressbar.setVisibility(View.VISIBLE);
    }
}
