/*
 * Loads the districts of one state for the fixed brand and binds them to a spinner, showing a
 * toast when none come back. The state id comes in through the constructor and is posted with the
 * device token. doInBackground keeps the "districtList" object in jObj and turns each element of
 * its inner "districtList" array into a DISTRICT holding only the name. onPostExecute always
 * replaces the spinner's adapter, so an empty result clears any districts shown before.
 */
package com.soltevo.AsynkTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Spinner;
import android.widget.Toast;

import com.soltevo.R;
import com.soltevo.adapter.GetDistrictAdapter;
import com.soltevo.model.DISTRICT;
import com.soltevo.util.JSONParser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetDistrictATask extends AsyncTask<String, String, JSONObject> {
    private Context context;
    private Spinner spin_dist;
    private ProgressDialog pDialog;
    private JSONObject jObj;
    private ArrayList<DISTRICT> arrList_Dist = new ArrayList<DISTRICT>();
    private GetDistrictAdapter sGetDistrictAdapter;
    private String state_id;

    public GetDistrictATask(Context context, Spinner spin_dist, String state_id) {

        this.context = context;
        this.spin_dist = spin_dist;
        this.state_id = state_id;
    }

    @Override
    protected JSONObject doInBackground(String... voids) {

        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        nameValuePairList.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        nameValuePairList.add(new BasicNameValuePair("brand_id", "2"));
        nameValuePairList.add(new BasicNameValuePair("state_id", state_id));

        JSONParser jParser = new JSONParser();
        // If the request yields null, the lookup below throws and jObj stays null.
        JSONObject jsonObject = null;
        try {
            jsonObject = jParser.makeHttpRequest("https://api.servicedesk.example/customer_webservice/portal/v1/webservice.php?method=fetchDistrictsByState", "POST", nameValuePairList);
            jObj = jsonObject.getJSONObject("districtList");
            if (jObj.optString("status").equals("1")) {
                // The list is replaced rather than appended to; a failure partway through the loop
                // keeps the names added before it.
                arrList_Dist = new ArrayList<DISTRICT>();
                JSONArray jsonArray = jObj.getJSONArray("districtList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                    DISTRICT mDistrict = new DISTRICT();

                    mDistrict.setDist_name(jsonobject.optString("district"));

                    arrList_Dist.add(mDistrict);
                }

            }  else {

                arrList_Dist = new ArrayList<DISTRICT>();

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObj;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        try {
            // Closed first, so the dialog is gone even if the binding below throws.
            pDialog.cancel();
            sGetDistrictAdapter = new GetDistrictAdapter(context, arrList_Dist);
            spin_dist.setAdapter(sGetDistrictAdapter);
            // Example: status "0" binds an empty adapter and then toasts. A null jObj means the
            // response lacked "districtList" or the request failed.
            if (jObj == null || !jObj.optString("status").equals("1")){
                Toast.makeText(context, R.string.nodistrict, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading .....");
        pDialog.setCancelable(true);
        pDialog.show();
    }
}
