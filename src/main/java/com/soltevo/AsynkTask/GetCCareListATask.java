/*
 * Loads customer-care phone entries for the fixed brand and shows them in a RecyclerView, or
 * reveals a "no data" text when they can't be shown. doInBackground posts the device token and
 * brand id and keeps the "customercares" object in jObj1. When its status is "1", it turns each
 * "customercarePhn" element into a CUSTOMERCARE item in arrList_cCare. onPostExecute dismisses the
 * cancelable dialog. It then uses those two fields, not its parameter, to choose between binding
 * CustomerCareAdapter and showing tv_noData_ccare.
 */
package com.soltevo.AsynkTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.adapter.CustomerCareAdapter;
import com.soltevo.model.CUSTOMERCARE;
import com.soltevo.util.JSONParser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetCCareListATask extends AsyncTask<String, String, JSONObject> {

    private JSONObject jsonObject, jObj1;
    private Context context;
    private ProgressDialog progressDialog;
    private RecyclerView rv_ccare;
    private TextView tv_noData_ccare;
    /**
     * Filled only on a "1" status; if parsing fails midway, the items added so far stay in it.
     */
    private ArrayList<CUSTOMERCARE> arrList_cCare = new ArrayList<>();


    public GetCCareListATask(Context context, RecyclerView rv_ccare, TextView tv_noData_ccare) {

        this.context = context;
        this.rv_ccare = rv_ccare;
        this.tv_noData_ccare = tv_noData_ccare;

    }


    @Override
    protected JSONObject doInBackground(String... strings) {

        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        nameValuePairList.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        nameValuePairList.add(new BasicNameValuePair("brand_id", "2"));

        JSONParser jsonParser = new JSONParser();
        try {
            jsonObject = jsonParser.makeHttpRequest("https://api.servicedesk.example/customer_webservice/portal/v1/webservice.php?method=fetchCustomerCares", "POST", nameValuePairList);
            jObj1 = jsonObject.getJSONObject("customercares");

            // The array is read only after this check, so a non-"1" status leaves the list empty
            // without an exception.
            if (jObj1.optString("status").equals("1")) {
                JSONArray jsonArray = jObj1.getJSONArray("customercarePhn");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                    CUSTOMERCARE cCare = new CUSTOMERCARE();
                    cCare.setCcare_id(jsonobject.optString("customercareId"));
                    cCare.setCcare_title(jsonobject.optString("customercareTitle"));
                    cCare.setCcare_no(jsonobject.optString("customercarePhn"));


                    /*adding new object of data model and store in arrayList*/
                    arrList_cCare.add(cCare);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the request result or the "customercares" lookup threw; onPostExecute treats
        // that as no data.
        return jObj1;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading ....");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        progressDialog.dismiss();
        // Example: status "1" with an empty array binds an adapter with zero rows rather than
        // showing the no-data text.
        if (jObj1 != null && jObj1.optString("status").equals("1")) {
            rv_ccare.setAdapter(new CustomerCareAdapter(context, arrList_cCare));
        } else {
            // It is only ever made visible here; nothing in this task hides it.
            tv_noData_ccare.setVisibility(View.VISIBLE);
        }

    }
}
