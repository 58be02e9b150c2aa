/*
 * Fetches the service centres that match a pin code, state and district from the web service and
 * shows them in a RecyclerView. The constructor stores the query values and the target views.
 * onPreExecute shows a cancelable progress dialog. doInBackground posts the query and fills
 * arrList_serviceCenter from the reply. onPostExecute runs back on the UI thread, dismisses the
 * dialog and binds the list. The list and jObj1 are written on the worker thread and read only in
 * onPostExecute, which AsyncTask runs after doInBackground returns.
 */
package com.soltevo.AsynkTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.adapter.ServiceCenterNetworkAdapter;
import com.soltevo.model.SERVICECENTERNETWORK;
import com.soltevo.util.JSONParser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetServiceCenterListATask extends AsyncTask<String, String, JSONObject> {
    private Context context;

    private String pin_code;
    private RecyclerView rv_scn_details;
    private TextView tv_no_data_scn;
    private String state_id,district;
    private ProgressDialog progressDialog;

    private JSONObject jObj1, jsonObject;
    /**
     * Filled only by doInBackground. It stays empty when the request fails or status is not "1",
     * so the adapter then has no rows.
     */
    private ArrayList<SERVICECENTERNETWORK> arrList_serviceCenter = new ArrayList<>();

    public GetServiceCenterListATask(Context context, String pin_code, RecyclerView rv_scn_details, TextView tv_no_data_scn, String state_id, String district) {
        this.context = context;
        this.pin_code = pin_code;
        this.rv_scn_details = rv_scn_details;
        this.tv_no_data_scn = tv_no_data_scn;
        this.state_id = state_id;
        this.district = district;
    }

    @Override
    protected JSONObject doInBackground(String... args) {

        List<NameValuePair> parms = new ArrayList<NameValuePair>();
        // The Firebase instance token identifies the device, and brand_id is sent as the fixed
        // string "2".
        parms.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        parms.add(new BasicNameValuePair("brand_id", "2"));
        parms.add(new BasicNameValuePair("pincode", pin_code));
        parms.add(new BasicNameValuePair("state_id", state_id));
        parms.add(new BasicNameValuePair("district", district));

        JSONParser jParser = new JSONParser();
        try {
            String url = "https://api.example/customer_webservice/v1/webservice.php?method=fetchFranchiseByPincode";
            jsonObject = jParser.makeHttpRequest(url, "POST", parms);

            // The reply wraps status and the result array in an object that is also named
            // franchiseList. If the request returned null or this key is missing, the exception is
            // caught and jObj1 stays null.
            jObj1 = jsonObject.getJSONObject("franchiseList");
            String status = jObj1.optString("status");
            // Only status "1" counts as success; any other value leaves the list empty.
            if (status.equals("1")) {
                JSONArray array = jObj1.getJSONArray("franchiseList");
                for(int i=0; i<array.length(); i++) {
                    JSONObject jobj = array.getJSONObject(i);
                    SERVICECENTERNETWORK setGet = new SERVICECENTERNETWORK();
                    setGet.setBranch_id(jobj.optString("branchId"));
                    setGet.setBranch_name(jobj.optString("branchName"));
                    setGet.setBranch_address(jobj.optString("branchAddress"));
                    setGet.setBranch_number(jobj.optString("branchContact"));
                    arrList_serviceCenter.add(setGet);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObj1;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Showing progress dialog before making http request
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading....");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(JSONObject response) {
        super.onPostExecute(response);
        progressDialog.dismiss();
        ServiceCenterNetworkAdapter serviceCenterNetworkAdapter = new ServiceCenterNetworkAdapter(context, arrList_serviceCenter);
        rv_scn_details.setAdapter(serviceCenterNetworkAdapter);
        // A null jObj1 means the request or parsing failed, and a status other than "1" means no
        // results. Either case reveals the no-data text. The adapter is set first in every case,
        // so rows from an earlier list are replaced.
        if (jObj1 == null || !jObj1.optString("status").equals("1")) {
            tv_no_data_scn.setVisibility(View.VISIBLE);
        }
    }
}
