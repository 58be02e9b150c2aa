/*
 * Posts a FAQ request to the send_faq method, carrying the device's Firebase token and a fixed
 * brand_id, and returns the parsed reply as the task result. It overrides only doInBackground, so
 * it shows no progress and touches no views itself.
 */
package com.soltevo.AsynkTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.soltevo.activity.DashBoardActivity;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Requests the FAQ from the server.
 */
public class FetchFAQ extends AsyncTask<String, String, JSONObject> {

    JSONParser jsonParser;
    // Progress Dialog object
    ProgressDialog progressDialog;
    Context mContext;
    private JSONObject jsonObject;
    String service_id;
    SessionManager mSessionManager;

    // constructor
    public FetchFAQ(DashBoardActivity dashBoardActivity) {
        progressDialog = null;
        this.mContext = dashBoardActivity;

    }


    /**
     * send the FAQ request to the server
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
        // Runs on the worker thread; the reply is stored in jsonObject and returned unchanged as
        // the task result.
        jsonObject = jsonParser.makeHttpRequest("https://api.example/customer_webservice/brand/v1/webservice.php"
                + "?method=send_faq", "POST", params);


        return jsonObject;
    }

}
