/*
 * Fetches the warranty types for brand "2" and shows them in a spinner. doInBackground both
 * requests and parses "warranty_list", turning each entry into an object holding a name and a
 * warranty type id. onPostExecute only attaches an adapter over the collected list on the UI
 * thread.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Spinner;

import com.soltevo.adapter.GetWarrantyListAdapter;
import com.soltevo.model.WarrantyTypeSetGet;
import com.soltevo.util.JSONParser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetWarrantyTypeAsyntask extends AsyncTask<String, String, JSONObject> {
    private Context context;
    Spinner sp_warranty;
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    /**
     * Filled on the background thread and read in onPostExecute, which AsyncTask runs only after
     * doInBackground has returned.
     */
    private ArrayList<WarrantyTypeSetGet> warrantytypelist = new ArrayList<>();
    private GetWarrantyListAdapter mGetWarrantyListAdapter;

    public GetWarrantyTypeAsyntask(Context context, Spinner sp_warranty) {

        this.context = context;
        this.sp_warranty = sp_warranty;
    }

    protected JSONObject doInBackground(String... arg0) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        nameValuePairs.add(new BasicNameValuePair("brand_id", "2"));
        JSONParser jparser = new JSONParser();
        try {
            jsonObject = jparser.makeHttpRequest("https://api.example/customer_webservice/app/v1/webservice.php?method=fetch_warranty_list", "POST", nameValuePairs);
            // A null reply or a missing key throws; the catch prints the trace and leaves the list
            // empty.
            jsonArray = jsonObject.getJSONArray("warranty_list");

            for (int i = 0; i < jsonArray.length(); i++) {
                // Shadows the field, so the field keeps the full reply that is returned.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                final WarrantyTypeSetGet list = new WarrantyTypeSetGet();
                // The entry's "name" becomes the warranty type label; optString gives "" for a
                // missing key instead of throwing.
                list.setWarrantytype(jsonObject.optString("name"));
                list.setWarranty_type_id(jsonObject.optString("warranty_type_id"));
                warrantytypelist.add(list);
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
            // Runs even after a failed fetch, so the spinner may end up with no items or with only
            // those parsed before the error.
            mGetWarrantyListAdapter = new GetWarrantyListAdapter(context, warrantytypelist);
            sp_warranty.setAdapter(mGetWarrantyListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
