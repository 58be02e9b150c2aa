/*
 * Loads the list of states from the web service and fills a Spinner through GetStateListAdapter.
 * doInBackground posts the request and turns each state_list entry into a StateTypeSetGet with its
 * id and name. onPostExecute binds statetypelist to the spinner on the UI thread.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Spinner;

import com.soltevo.adapter.GetStateListAdapter;
import com.soltevo.model.StateTypeSetGet;
import com.soltevo.util.JSONParser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetStateAsyntask extends AsyncTask<String, String, JSONObject> {
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards.
     * Entries keep the reply order.
     */
    private ArrayList<StateTypeSetGet> statetypelist = new ArrayList<StateTypeSetGet>();
    private GetStateListAdapter mGetStateListAdapter;
    private Context context;
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    Spinner sp_state;

    public GetStateAsyntask(Context context, Spinner sp_state) {
        this.context = context;
        this.sp_state = sp_state;
    }

    @Override
    protected JSONObject doInBackground(String... args) {

        List<NameValuePair> parms = new ArrayList<NameValuePair>();
        parms.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        parms.add(new BasicNameValuePair("brand_id", "2"));
        JSONParser jParser = new JSONParser();
        try {
            String url = "https://api.example/customer_webservice/v1/webservice.php?method=fetch_state_list";
            jsonObject = jParser.makeHttpRequest(url, "POST", parms);

            // A null reply or a missing state_list throws here. statetypelist is then left empty,
            // or holding only the entries parsed before the failure.
            jsonArray = jsonObject.getJSONArray("state_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);
                StateTypeSetGet setGet = new StateTypeSetGet();
                // optString returns "" for a missing key, so such an entry still appears, with an
                // empty id or name.
                setGet.setState_id(c.optString("state_id"));
                setGet.setState_name(c.optString("state_name"));
                statetypelist.add(setGet);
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
            // The adapter is built even when the list is empty, so a failed request still replaces
            // the spinner's previous items with none.
            mGetStateListAdapter = new GetStateListAdapter(context, statetypelist);
            sp_state.setAdapter(mGetStateListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
