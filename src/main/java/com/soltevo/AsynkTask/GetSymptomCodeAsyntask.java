/*
 * Fetches the symptom list for brand "2" and fills a spinner with it. Parsing happens in
 * doInBackground: each entry of "sympton_list" becomes an object holding code, id and description,
 * added to symptomtypelist. onPostExecute only wraps that list in an adapter on the UI thread.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Spinner;

import com.soltevo.adapter.GetSysmptomListAdapter;
import com.soltevo.model.SysmptomTypeSetGet;
import com.soltevo.util.JSONParser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetSymptomCodeAsyntask extends AsyncTask<String, String, JSONObject> {
    private Context context;
    Spinner sp_symptom;
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    /**
     * Written on the background thread and read in onPostExecute; AsyncTask runs onPostExecute
     * after doInBackground returns, so the filled list is visible there.
     */
    private ArrayList<SysmptomTypeSetGet> symptomtypelist = new ArrayList<>();
    private GetSysmptomListAdapter mGetSysmptomListAdapter;

    public GetSymptomCodeAsyntask(Context context, Spinner sp_symptom) {

        this.context = context;
        this.sp_symptom = sp_symptom;
    }

    protected JSONObject doInBackground(String... arg0) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        nameValuePairs.add(new BasicNameValuePair("brand_id", "2"));
        JSONParser jparser = new JSONParser();
        try {
            jsonObject = jparser.makeHttpRequest("https://api.example/customer_webservice/app/v1/webservice.php?method=fetch_symptom_list", "POST", nameValuePairs);
            // The key is matched exactly as written. A null reply or a missing key throws, and the
            // catch leaves the list empty, or partly filled if a later entry fails.
            jsonArray = jsonObject.getJSONArray("sympton_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                // This local shadows the field, so the field still holds the whole reply, which is
                // what gets returned.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                final SysmptomTypeSetGet list = new SysmptomTypeSetGet();
                list.setSymptom_code(jsonObject.optString("symptom_code"));
                list.setSymptom_id(jsonObject.optString("symptom_id"));
                list.setSymptom_desc(jsonObject.optString("symptom_desc"));
                symptomtypelist.add(list);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        try {
            // The adapter is built even when the fetch failed, so the spinner then shows no items,
            // or only those parsed before the error.
            mGetSysmptomListAdapter = new GetSysmptomListAdapter(context, symptomtypelist);
            sp_symptom.setAdapter(mGetSysmptomListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
