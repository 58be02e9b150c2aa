/*
 * Fetches every lookup list the app's forms need in one request and loads them into the static
 * collections in GlobalConfiguration. The constructor empties those collections. doInBackground
 * posts the fixed brand id and the stored customer id. onPostExecute walks "all_list" and refills
 * states, divisions (stored as product types), each division's models keyed by division id,
 * serials, call types, symptoms and warranty types. Because the clearing happens at construction
 * and the refill only at completion, readers see empty lists in between, and a failed request or
 * parse leaves them empty or only partly filled.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.soltevo.model.ModelTypeSetGet;
import com.soltevo.model.ProductTypeSetGet;
import com.soltevo.model.SerialNoTypeSetGet;
import com.soltevo.model.ServiceTypeSetGet;
import com.soltevo.model.StateTypeSetGet;
import com.soltevo.model.SysmptomTypeSetGet;
import com.soltevo.model.WarrantyTypeSetGet;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class All_Asynk_Task extends AsyncTask<String, String, JSONObject> {
    JSONParser jsonParser;

    JSONObject jsonObject_all_list;
    JSONArray jsonArray_state_list;
    JSONArray jsonArray_all_list;
    JSONArray jsonArray_division_list;
    JSONArray jsonArray_model_list;
    JSONArray jsonArray_serial_list;
    JSONArray jsonArray_calltype_list;
    JSONArray jsonArray_symptom_list;
    JSONArray jsonArray_warranty_list;


    String Url_local = "http://203.0.113.157:8800/videotex_service/customer_webservice/usha/v1/webservice.php?method=fetch_all_list";
    Context mContext;
    SessionManager mSessionManager;
    /**
     * A fresh list is built for each division, so each map entry owns its own models.
     */
    ArrayList<ModelTypeSetGet> arr_model_list;


    public All_Asynk_Task(Context context) {
        this.mContext = context;
        // Clearing runs when the task is created, on the creating thread, not when the new data
        // arrives.
        GlobalConfiguration.array_state_list.clear();
        GlobalConfiguration.arr_product_list.clear();
        GlobalConfiguration.array_serial_list.clear();
        GlobalConfiguration.arr_divisionn.clear();
        GlobalConfiguration.array_calltype_list.clear();
        GlobalConfiguration.array_symptom_list.clear();
        GlobalConfiguration.arr_warranty_list.clear();
    }

    @Override
    protected JSONObject doInBackground(String... strings) {
        // The session is created on the background thread, only to read the customer id sent
        // below.
        mSessionManager = new SessionManager(mContext);
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("brand_id", "2"));
        param.add(new BasicNameValuePair("customer_id", mSessionManager.getCustomerID()));

        jsonParser = new JSONParser();

        try {
            // If this throws, jsonObject_all_list stays null. onPostExecute then fails at its
            // first getJSONArray, its catch-all absorbs that, and the global lists stay empty.
            jsonObject_all_list = jsonParser.makeHttpRequest("https://api.service.example/customer_webservice/mepl/v1/webservice.php?method=fetch_all_list", "POST", param);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return jsonObject_all_list;
    }

    @Override
    protected void onPostExecute(JSONObject s) {
        super.onPostExecute(s);
        try {
            // Entries are appended for each element of all_list, so two elements add both sets to
            // the same global lists. Each element must carry all six arrays. A missing key throws
            // and stops parsing, and whatever was already added is kept.
            jsonArray_all_list = s.getJSONArray("all_list");
            for (int i = 0; i < jsonArray_all_list.length(); i++) {
                JSONObject jsonObject_list = jsonArray_all_list.getJSONObject(i);
                jsonArray_state_list = jsonObject_list.getJSONArray("state_list");
                for (int j = 0; j < jsonArray_state_list.length(); j++) {
                    JSONObject obj = jsonArray_state_list.getJSONObject(j);
                    StateTypeSetGet pdata = new StateTypeSetGet();
                    pdata.setState_id(obj.optString("state_id"));
                    pdata.setState_name(obj.optString("state_name"));
                    GlobalConfiguration.array_state_list.add(pdata);
                }

                jsonArray_division_list = jsonObject_list.getJSONArray("division_list");
                for (int j = 0; j < jsonArray_division_list.length(); j++) {
                    JSONObject obj = jsonArray_division_list.getJSONObject(j);
                    ProductTypeSetGet pdata = new ProductTypeSetGet();
                    // Divisions double as product types: division_name fills the product type and
                    // division_id the type id.
                    pdata.setProduct_type(obj.optString("division_name"));
                    pdata.setType_id(obj.optString("division_id"));
                    GlobalConfiguration.arr_product_list.add(pdata);


                    // Each division object carries its own model_list. A division without one
                    // throws here and ends the whole parse.
                    jsonArray_model_list = obj.getJSONArray("model_list");
                    arr_model_list = new ArrayList<>();
                    for (int k = 0; k < jsonArray_model_list.length(); k++) {
                        JSONObject obj1 = jsonArray_model_list.getJSONObject(k);
                        ModelTypeSetGet pdata1 = new ModelTypeSetGet();
                        pdata1.setModelno(obj1.optString("model_no"));
                        pdata1.setModelname(obj1.optString("model_name"));
                        pdata1.setModel_id(obj1.optString("model_id"));
                        arr_model_list.add(pdata1);
                    }

                    // The key is the same division_id stored in arr_product_list, which links a
                    // chosen product type to its models. For example, division "5" with models A
                    // and B maps "5" to [A, B].
                    GlobalConfiguration.arr_divisionn.put(obj.optString("division_id"), arr_model_list);

                }


                jsonArray_serial_list = jsonObject_list.getJSONArray("serial_list");
                for (int j = 0; j < jsonArray_serial_list.length(); j++) {
                    JSONObject obj = jsonArray_serial_list.getJSONObject(j);
                    SerialNoTypeSetGet pdata = new SerialNoTypeSetGet();
                    pdata.setSerial_id(obj.optString("serial_id"));
                    pdata.setSerial_no(obj.optString("serial_no"));
                    GlobalConfiguration.array_serial_list.add(pdata);
                }

                jsonArray_calltype_list = jsonObject_list.getJSONArray("calltype_list");
                for (int j = 0; j < jsonArray_calltype_list.length(); j++) {
                    JSONObject obj = jsonArray_calltype_list.getJSONObject(j);
                    ServiceTypeSetGet pdata = new ServiceTypeSetGet();
                    // The call type's "name" is stored as the service type.
                    pdata.setService_type(obj.optString("name"));
                    pdata.setCall_type_id(obj.optString("call_type_id"));
                    GlobalConfiguration.array_calltype_list.add(pdata);
                }

                jsonArray_symptom_list = jsonObject_list.getJSONArray("symptom_list");
                for (int j = 0; j < jsonArray_symptom_list.length(); j++) {
                    JSONObject obj = jsonArray_symptom_list.getJSONObject(j);
                    SysmptomTypeSetGet pdata = new SysmptomTypeSetGet();
                    pdata.setSymptom_code(obj.optString("symptom_code"));
                    pdata.setSymptom_id(obj.optString("symptom_id"));
                    pdata.setSymptom_desc(obj.optString("symptom_desc"));
                    GlobalConfiguration.array_symptom_list.add(pdata);
                }


                jsonArray_warranty_list = jsonObject_list.getJSONArray("warranty_list");
                for (int j = 0; j < jsonArray_warranty_list.length(); j++) {
                    JSONObject obj = jsonArray_warranty_list.getJSONObject(j);
                    WarrantyTypeSetGet pdata = new WarrantyTypeSetGet();
                    // The warranty type's "name" is stored as its display text.
                    pdata.setWarrantytype(obj.optString("name"));
                    pdata.setWarranty_type_id(obj.optString("warranty_type_id"));
                    GlobalConfiguration.arr_warranty_list.add(pdata);
                }

            }

        } catch (Exception e) {
            // Parse errors are only logged. Lists filled before the error keep their entries.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


}
