/*
 * Submits a warranty claim for a product serial behind a dialog the user cannot cancel. The
 * constructor stores the model and serial identifiers. doInBackground adds the push token, the
 * fixed brand id and the stored customer id, then posts them. onPostExecute dismisses the dialog
 * and shows the message from the first "SerialWarrantyList" element. It then resets
 * Config.claim_warranty_status to 0, opens DashBoardActivity and finishes the caller. It checks no
 * status field, so any readable reply counts as done.
 */
package com.soltevo.AsynkTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.soltevo.activity.DashBoardActivity;
import com.soltevo.util.Config;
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

public class ClaimWarrantyTask extends AsyncTask<String, String, JSONObject> {
    Context mContext;
    ProgressDialog progressDialog = null;


    private JSONObject jsonObject;
    JSONParser jsonParser;
    JSONArray jArrStat;
    String model_id, product_serial_id, product_serial_no, warranty_serial_no, service_id;
    SessionManager mSessionManager;
    ProgressDialog mDialog;

    public ClaimWarrantyTask(Context mContext, String model_id, String product_serial_id, String product_serial_no,
                             String warranty_serial_no) {
        this.mContext = mContext;
        this.model_id = model_id;
        this.product_serial_id = product_serial_id;
        this.product_serial_no = product_serial_no;
        this.warranty_serial_no = warranty_serial_no;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Submitting..");
        // Making the dialog non-cancelable keeps the user on this screen while the request is in
        // flight.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        List<NameValuePair> param = new ArrayList<>();
        // The session is created on the background thread and read only for the customer id.
        mSessionManager = new SessionManager(mContext);

        param.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        param.add(new BasicNameValuePair("brand_id", "2"));
        param.add(new BasicNameValuePair("model_id", model_id));
        param.add(new BasicNameValuePair("product_serial_id", product_serial_id));
        param.add(new BasicNameValuePair("product_serial_no", product_serial_no));
        param.add(new BasicNameValuePair("warranty_serial_no", warranty_serial_no));
        param.add(new BasicNameValuePair("customer_id", mSessionManager.getCustomerID()));

        jsonParser = new JSONParser();

        // The parsed reply goes to onPostExecute unchanged.
        jsonObject = jsonParser.makeHttpRequest("https://api.service.example/customer_webservice/mepl/v1/webservice.php?method=claimWarranty", "POST", param);

        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        try {
            // The dialog is dismissed first, so it closes even when the parsing below fails.
            mDialog.dismiss();
            jArrStat = result.getJSONArray("SerialWarrantyList");
            JSONObject jObjStat = jArrStat.getJSONObject(0);
            String status = jObjStat.optString("message");
            // The flag is reset to 0 whatever the message text says.
            Config.claim_warranty_status = 0;
            Toast.makeText(mContext, status, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(mContext, DashBoardActivity.class);
            // The cast that follows requires an Activity context. Finishing removes the claim
            // screen from the back stack.
            mContext.startActivity(intent);
            ((Activity)mContext).finish();

        } catch (JSONException e) {
            // A missing or empty array lands here after the dialog is gone, with no toast and no
            // navigation.
            e.printStackTrace();
        }
    }
}
