/*
 * Loads the serial numbers registered to the current customer and offers them in a spinner, hiding
 * the spinner's container when there are too few. doInBackground posts the Firebase token, the
 * session's customer id and a fixed brand id, and collects each "serial_list" entry. onPostExecute
 * then either sets a GetSerialNoListAdapter on the spinner or hides the given LinearLayout.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.soltevo.adapter.GetSerialNoListAdapter;
import com.soltevo.model.SerialNoTypeSetGet;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetSerialAsyntask extends AsyncTask<String, String, JSONObject> {

    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private Context context;
    Spinner sp_serialno;
    LinearLayout lin_serialno;

    private GetSerialNoListAdapter mGetSerialNoListAdapter;
    private ArrayList<SerialNoTypeSetGet> serialnotypelist = new ArrayList<SerialNoTypeSetGet>();

    SessionManager mSessionManager;

    public GetSerialAsyntask(Context context, Spinner sp_serialno, LinearLayout lin_serialno) {
        this.context = context;
        this.sp_serialno = sp_serialno;
        this.lin_serialno = lin_serialno;
        // Built on the caller's thread in the constructor; doInBackground reads the customer id
        // from it when the request is assembled.
        mSessionManager = new SessionManager(context);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        List<NameValuePair> mNameValuePair;
        mNameValuePair = new ArrayList<NameValuePair>();
        String token = FirebaseInstanceId.getInstance().getToken();
        mNameValuePair.add(new BasicNameValuePair("deviceId", token));
        mNameValuePair.add(new BasicNameValuePair("customer_id", mSessionManager.getCustomerID()));
        mNameValuePair.add(new BasicNameValuePair("brand_id", "2"));
        JSONParser mJSONParser = new JSONParser();
        try {
            String URL = "https://api.vendor.example/customer_webservice/v1/webservice.php?method=fetch_serial_list";
            jsonObject = mJSONParser.makeHttpRequest(URL, "POST", mNameValuePair);
            // A failed request or a missing "serial_list" lands in the catch below, with the list
            // left empty or partly filled.
            jsonArray = jsonObject.getJSONArray("serial_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject mJSONObject = jsonArray.getJSONObject(i);
                SerialNoTypeSetGet mSerialNoTypeSetGet = new SerialNoTypeSetGet();
                mSerialNoTypeSetGet.setSerial_id(mJSONObject.optString("serial_id"));
                mSerialNoTypeSetGet.setSerial_no(mJSONObject.optString("serial_no"));
                // optString turns a missing "serial_id" or "serial_no" into an empty string, so
                // such entries still count toward the size check in onPostExecute.
                serialnotypelist.add(mSerialNoTypeSetGet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        try {
            // A spinner is shown only for two or more serials. For example, one serial or an empty
            // list hides lin_serialno instead, and a parse failure takes the same path if fewer
            // than two entries were read.
            if (serialnotypelist.size() > 1) {
                mGetSerialNoListAdapter = new GetSerialNoListAdapter(context, serialnotypelist);
                sp_serialno.setAdapter(mGetSerialNoListAdapter);
            } else {
                // GONE removes the container from the layout entirely, so it takes no space.
                lin_serialno.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
