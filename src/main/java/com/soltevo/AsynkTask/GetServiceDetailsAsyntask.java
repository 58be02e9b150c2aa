/*
 * Loads the details of one service job and writes them into the TextViews passed to the
 * constructor. The job is chosen by the service id stored in the session. doInBackground posts the
 * request and copies the fields of the service_details entries into String fields. onPostExecute
 * then sets those strings on the views on the UI thread. These String fields are the only link
 * between the two steps, so each one stays null if the request or parsing fails.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetServiceDetailsAsyntask extends AsyncTask<String, String, JSONObject> {
    private RecyclerView mASRecyclerView;
    private Context context;
    private ProgressBar progressbar;
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    TextView tv_jobno, tv_contactperson, tv_contactno, tv_address, tv_modelno, tv_serialno, tv_dop,
            tv_warrantycatagory, tv_estimatedcost, tv_status, tv_customer_complaint, tv_state;

    /**
     * Written in doInBackground and read in onPostExecute; null until a reply entry sets them.
     */
    String job_date, job_closing_date, jobno, contactperson, contactno, address, modelno;
    String serialno, dop, warrantycatagory, estimatedcost, model_name, status_id, status, customer_complaint;
    String state, customer_state;

    SessionManager mSessionManager;

    public GetServiceDetailsAsyntask(Context context, TextView tv_jobno, TextView tv_contactperson, TextView tv_contactno, TextView tv_address,
                                     TextView tv_modelno, TextView tv_serialno, TextView tv_dop, TextView tv_warrantycatagory, TextView tv_estimatedcost,
                                     TextView tv_status, TextView tv_customer_complaint, TextView tv_state, ProgressBar progressbar) {
        this.context = context;
        this.tv_jobno = tv_jobno;
        this.tv_contactperson = tv_contactperson;
        this.tv_contactno = tv_contactno;
        this.tv_address = tv_address;
        this.tv_modelno = tv_modelno;
        this.tv_serialno = tv_serialno;
        this.tv_dop = tv_dop;
        this.tv_warrantycatagory = tv_warrantycatagory;
        this.tv_estimatedcost = tv_estimatedcost;
        this.tv_status = tv_status;
        this.tv_customer_complaint = tv_customer_complaint;
        this.tv_state = tv_state;
        this.progressbar = progressbar;
        this.mSessionManager = new SessionManager(context);
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        List<NameValuePair> parms = new ArrayList<NameValuePair>();
        // The service id is read from the session, so the caller must store it before executing
        // the task.
        parms.add(new BasicNameValuePair("service_id", mSessionManager.getServiceId()));
        parms.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        parms.add(new BasicNameValuePair("brand_id", "2"));
        JSONParser jParser = new JSONParser();
        try {
            String url = "https://api.example/customer_webservice/v1/webservice.php?method=fetch_service_details";
            jsonObject = jParser.makeHttpRequest(url, "POST", parms);
            jsonArray = jsonObject.getJSONArray("service_details");

            // Each pass overwrites the same fields, so with several entries only the last one is
            // shown. An empty array leaves every field null.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);
                jobno = c.optString("job_no");
                contactperson = c.optString("customer_name");
                contactno = c.optString("customer_contact");
                address = c.optString("customer_address");
                customer_state = c.optString("customer_state");
                modelno = c.optString("model_no");
                serialno = c.optString("serial_no");
                dop = c.optString("purchase_date");
                warrantycatagory = c.optString("warranty_type");
                estimatedcost = c.optString("net_payable");
                job_date = c.optString("job_date");
                job_closing_date = c.optString("job_closing_date");
                model_name = c.optString("model_name");
                status_id = c.optString("status_id");
                status = c.optString("status");
                customer_complaint = c.optString("customer_complaint");
                state = c.optString("state_name");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(JSONObject response) {
        super.onPostExecute(response);
        try {

            // DecimalFormat uses only the last grouping size, so this pattern groups by thousands
            // with two decimals. For example, "1500" becomes "1,500.00" and "1234567.5" becomes
            // "1,234,567.50".
            final DecimalFormat formatter = new DecimalFormat("#,##,###.00");
            tv_jobno.setText(jobno);
            tv_contactperson.setText(contactperson);
            tv_contactno.setText(contactno);
            tv_address.setText(address);
            tv_modelno.setText(modelno);
            tv_serialno.setText(serialno);
            tv_dop.setText(dop);
            tv_warrantycatagory.setText(warrantycatagory);
            // An empty cost leaves the view unchanged. If the request failed, estimatedcost is
            // null and this equals call throws, so the catch skips status, complaint and state.
            if (!estimatedcost.equals("")) {
                // "0.00" is shown as received because formatting zero with this pattern gives
                // ".00"; the pattern has no required integer digit.
                if (!estimatedcost.equals("0.00")){
                    // A value that is not a number makes Double.valueOf throw, and the catch then
                    // skips the remaining setText calls.
                    tv_estimatedcost.setText(formatter.format(Double.valueOf(estimatedcost)));
                }else {
                    tv_estimatedcost.setText(estimatedcost);
                }
            }
            tv_status.setText(status);
            tv_customer_complaint.setText(customer_complaint);
            tv_state.setText(customer_state);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
