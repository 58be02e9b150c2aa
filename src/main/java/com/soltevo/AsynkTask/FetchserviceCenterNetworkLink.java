/*
 * Asks the serviceCenterNetwork method for the service center network link and hands that link to
 * AsyncDownload. A non-cancelable "Loading file.." dialog covers the request and is closed in
 * onPostExecute before the reply is read. The link comes from the faq_link object of the reply.
 * Status "1" with a non-empty serviceCenterNetwork value starts AsyncDownload with it, and any
 * other status shows the nolink toast.
 */
package com.soltevo.AsynkTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.soltevo.R;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the service center network link and downloads the linked file.
 */
public class FetchserviceCenterNetworkLink extends AsyncTask<String, String, JSONObject> {

    JSONParser jsonParser;
    // Progress Dialog object
    ProgressDialog mDialog = null;
    Context mContext;
    private JSONObject jsonObject, jsonfaq_link;
    String service_id;
    SessionManager mSessionManager;

    // constructor
    public FetchserviceCenterNetworkLink(Context dashBoardActivity) {
        this.mContext = dashBoardActivity;

    }

    /**
     * show progress dialog before the request starts
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created on the UI thread before doInBackground starts, so onPostExecute can rely on it
        // being set.
        mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Loading file..");
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * request the service center network link from the server
     */
    @Override
    protected JSONObject doInBackground(String... f_url) {

        // for http param
        // Building Parameters

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        params.add(new BasicNameValuePair("brand_id", "2"));

        // getting JSON from url by making HTTP POST
        jsonParser = new JSONParser();
        jsonObject = jsonParser.makeHttpRequest("https://api.example/customer_webservice/brand/v1/webservice.php"
                + "?method=serviceCenterNetwork", "POST", params);


        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        try {
            mDialog.dismiss();
            // A missing faq_link raises JSONException, which is printed by the catch; the dialog
            // has already been dismissed by then.
            jsonfaq_link = jsonObject.getJSONObject("faq_link");
            String sStatus = jsonfaq_link.optString("status");
            if (sStatus.equals("1")) {
                String networklink = jsonfaq_link.optString("serviceCenterNetwork");

                // Status "1" with an empty link does nothing: no download starts and no toast is
                // shown.
                if (!networklink.equals("")) {
                    // AsyncDownload receives mContext and gets the link as its single execute
                    // argument.
                    new AsyncDownload(mContext).execute(networklink);
                }
            } else {
                Toast.makeText(mContext, R.string.nolink, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
