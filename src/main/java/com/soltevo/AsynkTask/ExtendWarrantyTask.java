/*
 * Sends an extended-warranty registration for one serial number and reacts to the server's answer
 * on the UI thread. onPreExecute shows the caller's progress bar. doInBackground posts the
 * device's Firebase token, the serial, a fixed brand_id, the chosen year and the session's
 * customer id. onPostExecute hides the bar, re-enables the submit button and reads the first entry
 * of the extended_warranty array. A service_status of "1" opens a blocking dialog whose Ok button
 * uses the static Config flags to pick the next screen; any other status only toasts the server
 * message.
 */
package com.soltevo.AsynkTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.soltevo.activity.ClaimWarrantyActivity;
import com.soltevo.activity.MyProductActivity;
import com.soltevo.activity.PurchaseWarrantyActivity;
import com.soltevo.util.Config;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers an extended warranty for a product serial number.
 */
public class ExtendWarrantyTask extends AsyncTask<String, String, JSONObject> {

    JSONParser jsonParser;
    ProgressDialog progressDialog;
    Context mContext;
    private JSONObject jsonObject;
    String serialno, warranty_year;
    SessionManager mSessionManager;
    ProgressBar progressBar;
    Button btn_submit;

    // constructor
    public ExtendWarrantyTask(Context mContext, String serialno, ProgressBar progressBar, String warranty_year, Button btn_submit) {
        progressDialog = null;

        this.mContext = mContext;
        this.serialno = serialno;
        this.progressBar = progressBar;
        this.warranty_year = warranty_year;
        this.btn_submit = btn_submit;

        // Built here with the caller's context, then read later on the worker thread to get the
        // customer id.
        mSessionManager = new SessionManager(mContext);
    }


    /**
     * show progress bar before the request starts
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * send the extended warranty request to the server
     */
    @Override
    protected JSONObject doInBackground(String... f_url) {

        // for http param
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // doInBackground runs on a worker thread, so the token and customer id lookups happen off
        // the UI thread.
        params.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        params.add(new BasicNameValuePair("serial_no", serialno));
        params.add(new BasicNameValuePair("brand_id", "2"));
        params.add(new BasicNameValuePair("warranty_year", warranty_year));
        params.add(new BasicNameValuePair("customer_id", mSessionManager.getCustomerID()));

        // getting JSON from url by making HTTP POST
        jsonParser = new JSONParser();
        // The method query parameter selects register_extended_warranty. The parsed reply is kept
        // in the jsonObject field and also returned to onPostExecute.
        jsonObject = jsonParser.makeHttpRequest("https://api.example/customer_webservice/brand/v1/webservice.php"
                + "?method=register_extended_warranty", "POST", params);


        return jsonObject;
    }

    /**
     * after completion of background task hide the progress bar and show the result
     */
    @Override
    protected void onPostExecute(JSONObject json_product_details) {
        progressBar.setVisibility(View.GONE);

        try {
            // Re-enabled before any parsing, so a reply that fails to parse still leaves the
            // button usable.
            btn_submit.setEnabled(true);

            JSONArray data_array = json_product_details.getJSONArray("extended_warranty");
            // Only the first element of extended_warranty is read. An empty array throws, the
            // catch below prints it, and no message is shown.
            JSONObject jsonObject = data_array.getJSONObject(0);

            String msg = jsonObject.optString("message");
            String service_status = jsonObject.optString("service_status");
            // Example: {"extended_warranty":[{"service_status":"1","message":"Done"}]} shows the
            // dialog with Done, while status "0" shows Done as a long toast instead.
            if (service_status.equals("1")) {
                alertForTermAndConditions(msg);
            } else {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is non-cancelable, so the user must press Ok to move on. The same message is
     * toasted again on Ok.
     */
    public void alertForTermAndConditions(final String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        alertDialog.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                        Intent i;
                        // The purchase flag is checked before the claim flag, so if both are 1 the
                        // purchase screen opens and the claim flag stays set. The matching flag is
                        // reset to 0, so a later success falls through to MyProductActivity. The
                        // serial stored in purchaseNewRegisterSerialId is read by
                        // FetchRegisteredProduct to preselect this product.
                        if (Config.register_product_from_purchase == 1) {
                            Config.purchaseNewRegisterSerialId = serialno;
                            i = new Intent(mContext, PurchaseWarrantyActivity.class);
                            Config.register_product_from_purchase = 0;
                        } else if (Config.register_product_from_claim == 1) {
                            Config.purchaseNewRegisterSerialId = serialno;
                            i = new Intent(mContext, ClaimWarrantyActivity.class);
                            Config.register_product_from_claim = 0;
                        } else {
                            i = new Intent(mContext, MyProductActivity.class);
                        }
                        // CLEAR_TOP removes activities stacked above an existing instance of the
                        // target. NEW_TASK lets the start work from the context passed in.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The current screen is finished after the start, which needs mContext to
                        // be an Activity or the cast throws.
                        mContext.startActivity(i);
                        ((Activity) mContext).finish();
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.setTitle("Extended Warranty Status");
        alert.show();

    }

}
