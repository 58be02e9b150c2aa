/*
 * Fetches the cost breakdown of the service id kept in the session and writes each amount into its
 * TextView. It reveals the approve button when money is owed and the service is in status "4".
 * doInBackground copies seven amounts and the status id from the "service_details" array into
 * String fields. onPostExecute formats those fields on the UI thread; the fields are the only link
 * between the two steps. The ProgressBar is shown in onPreExecute and made invisible once the
 * result arrives.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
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

public class GetCostBreakupDetailsAsyntask extends AsyncTask<String, String, JSONObject> {


    private Context context;
    private ProgressBar progressbar;
    /**
     * Views come from the caller and are updated only from onPostExecute, on the UI thread.
     */
    TextView tv_servicecharge,tv_parttotalcost,tv_travel,tv_expenses,tv_discountamount,tv_total,tv_netpayable;
    Button btn_approve;
    private RecyclerView mASRecyclerView;


   private JSONObject jsonObject;
    private JSONArray jsonArray;
    SessionManager mSessionManager;

    /**
     * These stay null if the request or the array lookup fails. onPostExecute then hits a
     * NullPointerException on its first check, which is caught and leaves every view unchanged.
     */
    String servicecharge;
    String parttotalcost;
    String travel;
    String expenses;
    String discountamount;
    String total;
    String netpayable;
    String service_status_id;

    public GetCostBreakupDetailsAsyntask(Context context, TextView tv_servicecharge, TextView tv_parttotalcost, TextView tv_travel, TextView tv_expenses, TextView tv_discountamount, TextView tv_total, TextView tv_netpayable, ProgressBar progressbar,Button btn_approve) {
        this.context = context;
        this.tv_servicecharge = tv_servicecharge;
        this.tv_parttotalcost = tv_parttotalcost;
        this.tv_travel = tv_travel;
        this.tv_expenses = tv_expenses;
        this.tv_discountamount = tv_discountamount;
        this.tv_total = tv_total;
        this.tv_netpayable = tv_netpayable;
        this.progressbar = progressbar;
        this.btn_approve = btn_approve;

        mSessionManager =  new SessionManager(this.context);

    }

    @Override
    protected JSONObject doInBackground(String... strings) {
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        nameValuePairList.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        nameValuePairList.add(new BasicNameValuePair("service_id", mSessionManager.getServiceId()));
        nameValuePairList.add(new BasicNameValuePair("brand_id", "2"));

        JSONParser jsonParser = new JSONParser();
        try{
            jsonObject = jsonParser.makeHttpRequest("https://api.servicedesk.example/customer_webservice/portal/v1/webservice.php?method=fetch_service_details", "POST", nameValuePairList);
            jsonArray = jsonObject.getJSONArray("service_details");
            // Each pass overwrites the fields, so with several elements only the last one's values
            // reach the screen.
            for (int j = 0; j < jsonArray.length(); j++) {
                // This local shadows the field, so the field still holds the whole response
                // returned below.
                JSONObject jsonObject = jsonArray.getJSONObject(j);

                servicecharge = jsonObject.optString("service_charge");
                parttotalcost = jsonObject.optString("part_total_cost");
                travel = jsonObject.optString("travel_cost");
                expenses = jsonObject.optString("misc_expense");
                discountamount = jsonObject.optString("disc_amt");
                total = jsonObject.optString("sub_total");
                netpayable = jsonObject.optString("net_payable");
                service_status_id = jsonObject.optString("status_id");


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        // INVISIBLE hides the bar but keeps its layout space.
        progressbar.setVisibility(View.INVISIBLE);

        try {

            // Java's DecimalFormat uses only the last group size, so this groups by three:
            // 1234567.5 becomes "1,234,567.50". 0.5 becomes ".50" because no integer digit is
            // required. Separators follow the default locale.
            DecimalFormat decimalFormat = new DecimalFormat("#,##,###.00");
            // An empty value leaves the TextView's existing text. "0.00" is shown verbatim, and
            // anything else is parsed and reformatted.
            if (!servicecharge.equals("")){
                if (!servicecharge.equals("0.00")){
                    // A non-numeric value makes Double.valueOf throw, which skips this and every
                    // later field.
                    tv_servicecharge.setText(decimalFormat.format(Double.valueOf(servicecharge)));
                }else {
                    tv_servicecharge.setText(servicecharge);
                }
            }

            if (!parttotalcost.equals("")){
                if (!parttotalcost.equals("0.00")){
                    tv_parttotalcost.setText(decimalFormat.format(Double.valueOf(parttotalcost)));
                }else {
                    tv_parttotalcost.setText(parttotalcost);
                }
            }

            if (!travel.equals("")){
                if (!travel.equals("0.00")){
                    tv_travel.setText(decimalFormat.format(Double.valueOf(travel)));
                }else {
                    tv_travel.setText(travel);
                }
            }

            if (!expenses.equals("")){
                if (!expenses.equals("0.00")){
                    tv_expenses.setText(decimalFormat.format(Double.valueOf(expenses)));
                }else {
                    tv_expenses.setText(expenses);
                }
            }

            if (!discountamount.equals("")){
                if (!discountamount.equals("0.00")){
                    tv_discountamount.setText(decimalFormat.format(Double.valueOf(discountamount)));
                }else {
                    tv_discountamount.setText(discountamount);
                }
            }

            if (!total.equals("")){
                if (!total.equals("0.00")){
                    tv_total.setText(decimalFormat.format(Double.valueOf(total)));
                }else {
                    tv_total.setText(total);
                }
            }


            if (!netpayable.equals("")){
                if (!netpayable.equals("0.00")){
                    tv_netpayable.setText(decimalFormat.format(Double.valueOf(netpayable)));
                }else {
                    tv_netpayable.setText(netpayable);
                }
            }

            // Checked last, so any exception above keeps the button hidden, and an empty
            // netpayable throws in parseFloat. Example: "250.00" with status "4" shows it; "0.00"
            // does not.
            if (Float.parseFloat(netpayable) > 0 && service_status_id.equals("4")){
                btn_approve.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressbar.setVisibility(View.VISIBLE);
    }

}
