/*
 * Loads the list of service call types from the web service and puts them in a Spinner through
 * GetServiceTypeListAdapter. doInBackground posts the request and turns each call_list entry into
 * a ServiceTypeSetGet held in servicetypelist. onPostExecute then builds the adapter from that
 * list on the UI thread.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Spinner;

import com.soltevo.adapter.GetServiceTypeListAdapter;
import com.soltevo.model.ServiceTypeSetGet;
import com.soltevo.util.JSONParser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetServiceTypeAsyntask extends AsyncTask<String, String, JSONObject> {
    /**
     * Written on the worker thread and read only after doInBackground returns. Entries parsed
     * before an exception stay in the list.
     */
    private ArrayList<ServiceTypeSetGet> servicetypelist = new ArrayList<ServiceTypeSetGet>();
    private GetServiceTypeListAdapter mGetServiceTypeListAdapter;
    private Context context;
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    Spinner sp_servicetype;

    public GetServiceTypeAsyntask(Context context, Spinner sp_servicetype) {
        this.context = context;
        this.sp_servicetype = sp_servicetype;
    }

    @Override
    protected JSONObject doInBackground(String... args) {

        List<NameValuePair> parms = new ArrayList<NameValuePair>();
        parms.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        parms.add(new BasicNameValuePair("brand_id", "2"));
        JSONParser jParser = new JSONParser();
        try {
            String url = "https://api.example/customer_webservice/v1/webservice.php?method=fetch_call_type_list";
            jsonObject = jParser.makeHttpRequest(url, "POST", parms);

            // A null reply or a missing call_list key throws here. The catch then leaves
            // servicetypelist empty, so the spinner gets an empty adapter.
            jsonArray = jsonObject.getJSONArray("call_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);
                ServiceTypeSetGet setGet = new ServiceTypeSetGet();
                // optString returns an empty string for a missing key, so an entry without name or
                // call_type_id still becomes a row.
                setGet.setService_type(c.optString("name"));
                setGet.setCall_type_id(c.optString("call_type_id"));
                servicetypelist.add(setGet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(JSONObject response) {
        super.onPostExecute(response);
        try {
            // The adapter is set even after a failed request, replacing whatever the spinner held
            // before.
            mGetServiceTypeListAdapter = new GetServiceTypeListAdapter(context, servicetypelist);
            sp_servicetype.setAdapter(mGetServiceTypeListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
