/*
 * Fetches the purchase terms and conditions for a given number of warranty years and model number,
 * and writes them into the supplied TextView. onPreExecute opens a non-cancelable progress dialog.
 * doInBackground posts the device token, a fixed brand_id, noOfYear and modelNo to
 * purchaseTermsAndConditions. onPostExecute closes the dialog before parsing. Status "1" puts the
 * message text in the view; any other status shows the error string as a short toast.
 */
package com.soltevo.AsynkTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.soltevo.R;
import com.soltevo.util.JSONParser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the purchase terms and conditions and shows them in a text view.
 */
public class FetchTermsAndConditionsAsyncTask extends AsyncTask<String, String, JSONObject> {

    JSONParser jsonParser;
    Context mContext;

    JSONObject jObject, jobj;
    String sStatus, noOfYear, model_no;
    JSONArray mArrayBanner;

    private ProgressDialog pDialog;
    TextView tv_termsdetails;

    // constructor

    public FetchTermsAndConditionsAsyncTask(Context context, String warranty_year, TextView tv_termsdetails, String model_no) {
        // warranty_year is stored as noOfYear, the parameter name sent to the server.
        this.mContext = context;
        this.noOfYear = warranty_year;
        this.tv_termsdetails = tv_termsdetails;
        this.model_no = model_no;
    }

    @Override
    protected JSONObject doInBackground(String... f_url) {

        // for http param
        // Building Parameters

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        params.add(new BasicNameValuePair("brand_id", "2"));
        params.add(new BasicNameValuePair("noOfYear", noOfYear));
        params.add(new BasicNameValuePair("modelNo", model_no));

        // getting JSON from url by making HTTP POST
        jsonParser = new JSONParser();
        jObject = jsonParser.makeHttpRequest("https://api.example/customer_webservice/brand/v1/webservice.php"
                + "?method=purchaseTermsAndConditions", "POST", params);


        return jObject;

    }

    @Override
    protected void onPostExecute(JSONObject jsonobject) {
        super.onPostExecute(jsonobject);
        try {
            // Dismissed first, so the dialog closes even when the reply lacks
            // purchaseTermsAndConditions and a JSONException follows. pDialog is set in
            // onPreExecute, which AsyncTask runs before this method.
            pDialog.dismiss();
            jobj = jsonobject.getJSONObject("purchaseTermsAndConditions");
            sStatus = jobj.optString("status");
            if (sStatus.equals("1")) {
                tv_termsdetails.setText(jobj.optString("message"));
            } else {
                Toast.makeText(mContext, R.string.error, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Before starting background thread show Progress Bar Dialog
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built with mContext, and a dialog needs an Activity context to show.
        pDialog = new ProgressDialog(mContext);
        pDialog.setMessage("please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
    }
}
