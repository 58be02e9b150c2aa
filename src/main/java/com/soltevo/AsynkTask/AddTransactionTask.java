/*
 * Sends a warranty purchase record to the web service off the UI thread and reacts to the reply on
 * the UI thread. The constructor captures the transaction fields and builds a SessionManager.
 * doInBackground joins those fields with the push token and the stored customer id into a form
 * POST through JSONParser. onPostExecute reads the first element of the "purchaseWarranty" array:
 * a status of "1" shows the server message, opens DashBoardActivity and finishes the caller, so
 * the context must be an Activity; any other status shows a generic error toast.
 */
package com.soltevo.AsynkTask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.soltevo.R;
import com.soltevo.activity.DashBoardActivity;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTransactionTask extends AsyncTask<String, String, JSONObject> {

    private String warranty_id;
    private String prod_ser_id;
    private String prod_ser_no;
    private String txn_id;
    private String bank_txn_id;
    private String order_id;
    private String tax_amount;
    private String bank_name;

    /**
     * Holds the parsed reply. It stays null when the request throws, because the exception is
     * swallowed and this field is returned as it is.
     */
    private JSONObject jsonObject;

    private Context context;
    private SessionManager sSessionManager;

    public AddTransactionTask(Context context, String warranty_id, String prod_ser_id, String prod_ser_no,
                              String txn_id, String bank_txn_id, String order_id, String tax_amount, String bank_name) {
        this.context = context;
        this.warranty_id = warranty_id;
        this.prod_ser_id = prod_ser_id;
        this.prod_ser_no = prod_ser_no;
        this.txn_id = txn_id;
        this.bank_txn_id = bank_txn_id;
        this.order_id = order_id;
        this.tax_amount = tax_amount;
        this.bank_name = bank_name;

        // The session is created here, while the context is at hand, and is read later on the
        // background thread for the customer id.
        sSessionManager = new SessionManager(context);
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        System.out.println("params=====> "+params);
        try {
            List<NameValuePair> param = new ArrayList<>();
            param.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
            // The brand id is a fixed value sent with every request these tasks make.
            param.add(new BasicNameValuePair("brand_id", "2"));
            param.add(new BasicNameValuePair("warrantyserial_manage_id", warranty_id));
            param.add(new BasicNameValuePair("product_serial_id", prod_ser_id));
            param.add(new BasicNameValuePair("product_serial_no", prod_ser_no));
            param.add(new BasicNameValuePair("customer_id", sSessionManager.getCustomerID()));
            param.add(new BasicNameValuePair("txn_id", txn_id));
            param.add(new BasicNameValuePair("bank_txn_id", bank_txn_id));
            param.add(new BasicNameValuePair("order_id", order_id));
            param.add(new BasicNameValuePair("tax_amount", tax_amount));
            param.add(new BasicNameValuePair("bank_name", bank_name));
            JSONParser jsonParser = new JSONParser();
            // The form pairs above are posted here, and the reply comes back as a JSONObject that
            // is handed to onPostExecute.
            jsonObject = jsonParser.makeHttpRequest("https://api.service.example/customer_webservice/mepl/v1/webservice.php?method=purchaseSerialWarranty", "POST", param);
        } catch (Exception e) {

        }
        return jsonObject;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        System.out.println("params=====> "+result);
        try {
            JSONArray jsonArray = result.getJSONArray("purchaseWarranty");
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            // optString yields "" when status is absent, so a missing status falls to the error
            // branch rather than throwing.
            if (jsonObject.optString("status").equals("1")) {

                Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();

                // Starting the dashboard and then finishing the current screen drops this screen
                // from the back stack. The cast that follows needs an Activity context.
                Intent intent = new Intent(context, DashBoardActivity.class);
                context.startActivity(intent);
                ((Activity)context).finish();

            } else {
                Toast toast = Toast.makeText(context, R.string.errorocure, Toast.LENGTH_SHORT);
                toast.show();
            }

        } catch (JSONException e) {
            // A reply without the "purchaseWarranty" array, or with an empty one, ends here with
            // only a stack trace and no toast.
            e.printStackTrace();
        }
    }
}
