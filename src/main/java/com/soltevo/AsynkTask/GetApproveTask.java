/*
 * Sends the customer's approval of an estimate for the service id held in the session, then
 * reports the server's answer. A ProgressBar passed in by the caller is shown before the request
 * and hidden after it. onPostExecute reads the first entry of the "approve_estimate" array and
 * shows its message as a long toast. When the returned service status is "5", it also opens
 * ServiceDetailsActivity.
 */
package com.soltevo.AsynkTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.soltevo.activity.ServiceDetailsActivity;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetApproveTask extends AsyncTask<String, String, JSONObject> {

    Context mContext;
    ProgressBar progressBar;
    ProgressDialog progressDialog = null;
    String service_id;
    SessionManager mSessionManager;

    JSONParser jsonParser;
    private JSONObject jsonObject;


    public GetApproveTask(Context mContext,ProgressBar progressBar) {
        this.mContext = mContext;
        this.progressBar = progressBar;



        // The session supplies the service id that doInBackground sends with the request.
        mSessionManager = new SessionManager(mContext);



    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

     progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    protected JSONObject doInBackground(String... strings) {

        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

        nameValuePairList.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        nameValuePairList.add(new BasicNameValuePair("service_id", mSessionManager.getServiceId()));
        nameValuePairList.add(new BasicNameValuePair("brand_id", "2"));
        jsonParser = new JSONParser();
        jsonObject = jsonParser.makeHttpRequest("https://api.servicedesk.example/customer_webservice/portal/v1/webservice.php?method=approve_estimate", "POST", nameValuePairList);

        return jsonObject;


    }



    @Override
    protected void onPostExecute(JSONObject jsonObject) {

        progressBar.setVisibility(View.GONE);
        try {

            // A null response, an empty array or a missing key throws here and is only printed, so
            // no toast appears.
            JSONObject mNJsonObject = jsonObject.getJSONArray("approve_estimate").getJSONObject(0);

            String messege = mNJsonObject.optString("message");
            String status_id = mNJsonObject.optString("service_status");

            // Any other status still shows the server's message but stays on the current screen.
            if (status_id.equals("5")){
                Toast.makeText(mContext, messege, Toast.LENGTH_LONG).show();

                Intent intent = new Intent(mContext, ServiceDetailsActivity.class);
                // NEW_TASK lets a non-Activity context start the screen. CLEAR_TOP finishes any
                // activities above an existing ServiceDetailsActivity in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }else{
                Toast.makeText(mContext, messege, Toast.LENGTH_LONG).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
