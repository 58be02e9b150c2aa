/*
 * Loads the app's info links and contact details from the web service and copies them into static
 * Config fields that other code reads later. onPreExecute puts up a blocking dialog on the UI
 * thread. doInBackground posts the device token and brand id on a worker thread. onPostExecute
 * closes the dialog and unpacks the "getAllLink" object. Only a status of "1" updates Config; any
 * other status shows a toast and leaves Config as it was.
 */
package com.soltevo.AsynkTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.soltevo.R;
import com.soltevo.util.Config;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllLinkATask extends AsyncTask<String, String, JSONObject> {

    Context mContext;

    ProgressDialog mDialog = null;
    String service_id;
    SessionManager mSessionManager;

    private JSONObject jsonfaq_link;

    JSONParser jsonParser;
    private JSONObject jsonObject;

    public GetAllLinkATask(Context mContext) {
        this.mContext = mContext;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Loading ...");
        // Not cancelable, so the user has to wait until onPostExecute dismisses it.
        mDialog.setCancelable(false);
        mDialog.show();

    }

    @Override
    protected JSONObject doInBackground(String... strings) {

        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

        // The Firebase registration token is the device identifier these tasks send with each
        // request.
        nameValuePairList.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        nameValuePairList.add(new BasicNameValuePair("brand_id", "2"));

        jsonParser = new JSONParser();
        jsonObject = jsonParser.makeHttpRequest("https://api.servicedesk.example/customer_webservice/portal/v1/webservice.php?method=getAllLink", "POST", nameValuePairList);
        System.out.println("All link ==> " + jsonObject);

        return jsonObject;



    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);

        try {
            // Dismissed first inside the try, so a JSONException from the parsing below still
            // leaves the dialog closed.
            mDialog.dismiss();

            JSONObject jsonfaq_link = jsonObject.getJSONObject("getAllLink");

            // optString yields "" for a missing key, so a response without a status also takes the
            // toast branch.
            if (jsonfaq_link.optString("status").equals("1")) {

                // Each optString writes "" into Config when its key is missing, replacing any
                // earlier value held there.
                Config.about_link = jsonfaq_link.optString("aboutLink");
                Config.contact_link = jsonfaq_link.optString("contactLink");
                Config.contact_msg = jsonfaq_link.optString("contactMessage");
                Config.contact_email = jsonfaq_link.optString("contactEmail");
                Config.contact_no = jsonfaq_link.optString("contactNo");
                Config.pricacy_link = jsonfaq_link.optString("privacyPolicyLink");
                Config.terms_link = jsonfaq_link.optString("termsAndConditionsLink");
                Config.refund_link = jsonfaq_link.optString("cancellationAndRefundLink");

            } else {
                Toast.makeText(mContext, R.string.nolink, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
