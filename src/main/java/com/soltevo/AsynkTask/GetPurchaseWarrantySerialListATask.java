/*
 * Fetches the warranty plans on offer for one registered product serial and shows them in the
 * given RecyclerView. The constructor takes the view plus the serial id, model id and serial
 * number. doInBackground posts the model id and serial id with the Firebase token and a fixed
 * brand id, and parses the "warrantySerial" array when the "SerialWarrantyList" status is "1".
 * onPostExecute closes the loading dialog from onPreExecute, always sets a new
 * PurchaseWarrantyListAdapter, and shows a toast when no plans were returned.
 */
package com.soltevo.AsynkTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.R;
import com.soltevo.adapter.PurchaseWarrantyListAdapter;
import com.soltevo.model.PURCHASEWARRANTYSERIALLIST;
import com.soltevo.util.JSONParser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetPurchaseWarrantySerialListATask extends AsyncTask<String, String, JSONObject> {

    private JSONObject jsonObject;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Holds the "SerialWarrantyList" object, which doInBackground returns and onPostExecute
     * checks; it is null when the request or that lookup throws.
     */
    private JSONObject jObj1;
    private TextView tv_no_data;
    private ArrayList<PURCHASEWARRANTYSERIALLIST> arrList_warrantySerial = new ArrayList<PURCHASEWARRANTYSERIALLIST>();
    private RecyclerView rv_warrantySerial;
    /**
     * The serial number is not sent to the server; it only travels on to the adapter together with
     * the two ids.
     */
    String product_serial_id, model_id,product_serial_no;

    public GetPurchaseWarrantySerialListATask(Context context, RecyclerView rv_warrantySerial, String product_serial_id, String model_id, String product_serial_no) {
        this.context = context;
        this.rv_warrantySerial = rv_warrantySerial;
        this.product_serial_id = product_serial_id;
        this.model_id = model_id;
        this.product_serial_no = product_serial_no;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading....");
        progressDialog.setCancelable(true);
        // No cancel listener is attached, so backing out of the dialog hides it while the request
        // keeps running.
        progressDialog.show();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String token = FirebaseInstanceId.getInstance().getToken();
        nameValuePairs.add(new BasicNameValuePair("deviceId", token));
        nameValuePairs.add(new BasicNameValuePair("brand_id", "2"));
        nameValuePairs.add(new BasicNameValuePair("model_id", model_id));
        nameValuePairs.add(new BasicNameValuePair("product_serial_id", product_serial_id));
        JSONParser mJSONParser = new JSONParser();
        try {
            String URL = "https://api.vendor.example/customer_webservice/v1/webservice.php?method=fetchSerialWarrantyList";
            jsonObject = mJSONParser.makeHttpRequest(URL, "POST", nameValuePairs);
            jObj1 = jsonObject.getJSONObject("SerialWarrantyList");
            // Any other status, or a missing one that optString reads as empty, leaves the list
            // empty.
            if (jObj1.optString("status").equals("1")) {
                JSONArray jArr = jObj1.getJSONArray("warrantySerial");
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject jObjData = jArr.getJSONObject(i);
                    PURCHASEWARRANTYSERIALLIST mPURCHASEWARRANTYSERIALLIST = new PURCHASEWARRANTYSERIALLIST();
                    mPURCHASEWARRANTYSERIALLIST.setWarranty_serial_id(jObjData.optString("warrantySerialManageId"));
                    mPURCHASEWARRANTYSERIALLIST.setWarranty_serial_title(jObjData.optString("warrantySerialTitle"));
                    mPURCHASEWARRANTYSERIALLIST.setWarranty_serial_desc(jObjData.optString("warrantySerialDesc"));
                    // The "noOfYear" value is stored as the plan's validity, kept as the string
                    // the server sent.
                    mPURCHASEWARRANTYSERIALLIST.setWarranty_serial_validity(jObjData.optString("noOfYear"));
                    mPURCHASEWARRANTYSERIALLIST.setWarranty_serial_cost(jObjData.optString("warrantySerialCost"));
                    arrList_warrantySerial.add(mPURCHASEWARRANTYSERIALLIST);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObj1;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        progressDialog.dismiss();
        // The adapter is set before the status check, so with no plans the view still gets an
        // empty adapter, which clears earlier rows.
        PurchaseWarrantyListAdapter mPurchaseWarrantyListAdapter = new PurchaseWarrantyListAdapter(context, arrList_warrantySerial,product_serial_id,product_serial_no,model_id);
        rv_warrantySerial.setAdapter(mPurchaseWarrantyListAdapter);
        try {
            // Example: status "0" or a failed request adds no rows and shows the no-warranty
            // toast. Status "1" with an empty array also adds no rows but shows no toast.
            if (jObj1 == null || !jObj1.optString("status").equals("1")) {
                Toast.makeText(context, R.string.nowarranty, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
