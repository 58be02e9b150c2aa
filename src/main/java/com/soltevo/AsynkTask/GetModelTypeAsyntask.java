/*
 * Loads the models for one product type into a Spinner. Unlike the list tasks, doInBackground both
 * fetches and parses: it posts the device token, the type id and the brand id, then turns each
 * "model_list" entry into a ModelTypeSetGet in modeltypelist. onPostExecute then only wraps that
 * list in a GetModelTypeListAdapter on the UI thread. Nothing is shown while loading, and a
 * failure leaves the spinner with whatever entries were parsed before it.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Spinner;

import com.soltevo.adapter.GetModelTypeListAdapter;
import com.soltevo.model.ModelTypeSetGet;
import com.soltevo.util.JSONParser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetModelTypeAsyntask extends AsyncTask<String, String, JSONObject> {

    private Context context;

    Spinner sp_modeltype;

    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private GetModelTypeListAdapter mGetModelTypeListAdapter;
    /**
     * Filled on the background thread and read only in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    private ArrayList<ModelTypeSetGet> modeltypelist = new ArrayList<>();
    /**
     * Sent as "type_id". It is fixed when the task is constructed, so a new task is needed for
     * each product type.
     */
    String producttypeid;


    public GetModelTypeAsyntask(Context context, Spinner sp_modeltype,String producttypeid) {
        this.context = context;
        this.sp_modeltype = sp_modeltype;
        this.producttypeid=producttypeid;
    }

    @Override
    protected JSONObject doInBackground(String... strings) {

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("deviceId",FirebaseInstanceId.getInstance().getToken()));
        params.add(new BasicNameValuePair("type_id",producttypeid));

        params.add(new BasicNameValuePair("brand_id", "2"));

        JSONParser jParser = new JSONParser();
        try {
            jsonObject = jParser.makeHttpRequest("https://api.service.example/customer_webservice/v1/webservice.php?method=fetch_model_list", "POST", params);
            // A null response or a missing "model_list" key throws here. The catch then leaves
            // modeltypelist empty, and the spinner gets an adapter with no items.
            jsonArray = jsonObject.getJSONArray("model_list");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);

                ModelTypeSetGet modeltypeSetGetobj = new ModelTypeSetGet();

                // optString maps absent fields to "", so each model always has non-null strings.
                modeltypeSetGetobj.setModelno(jo.optString("model_no"));
                modeltypeSetGetobj.setModelname(jo.optString("model_name"));
                modeltypeSetGetobj.setModel_id(jo.optString("model_id"));

                // If a later entry throws, the entries already added here stay in the list and are
                // still shown.
                modeltypelist.add(modeltypeSetGetobj);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);

        try {

            // The adapter is built from the list filled in doInBackground; result itself is not
            // read here.
            mGetModelTypeListAdapter = new GetModelTypeListAdapter(context, modeltypelist);
            sp_modeltype.setAdapter(mGetModelTypeListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = context.getAssets().open("producttypeitem.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
