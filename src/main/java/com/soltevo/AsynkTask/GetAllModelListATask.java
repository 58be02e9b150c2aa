/*
 * Fetches the model list for the fixed brand, fills a spinner with it and, when a model id is
 * waiting in GlobalConfiguration, preselects that entry. doInBackground does the request and
 * parsing off the UI thread. It builds ALLMODEL items into arrList_allModel and publishes that
 * same list to Config.arrList_gallModel. onPostExecute reads the jObj1 field, not its parameter,
 * to choose between binding the adapter and showing a "no model" toast. The list and jObj1 pass
 * between the two methods through fields, so each instance carries the result of one fetch.
 */
package com.soltevo.AsynkTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.soltevo.R;
import com.soltevo.adapter.SpinnerAllModelAdapter;
import com.soltevo.model.ALLMODEL;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.JSONParser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllModelListATask extends AsyncTask<String, String, JSONObject> {

    private JSONObject jsonObject, jObj1;
    private Context context;
    private ProgressDialog progressDialog;
    private Spinner spinner_mallmodel;
    private TextView tv_no_data;
    /**
     * Holds the parsed models and starts empty, so a failed fetch leaves nothing to show.
     */
    private ArrayList<ALLMODEL> arrList_allModel = new ArrayList<>();


    public GetAllModelListATask(Context context, Spinner spinner_mallmodel){
        this.context = context;
        this.spinner_mallmodel = spinner_mallmodel;

    }


    @Override
    protected JSONObject doInBackground(String... strings) {

        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        nameValuePairList.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        nameValuePairList.add(new BasicNameValuePair("brand_id", "2"));

        JSONParser jsonParser = new JSONParser();
        try {
            jsonObject = jsonParser.makeHttpRequest("https://api.servicedesk.example/customer_webservice/portal/v1/webservice.php?method=fetchModelByBrand", "POST", nameValuePairList);
            jObj1 = jsonObject.getJSONObject("models");
            // The array is read before the status is checked, so a response without "model" throws
            // here. jObj1 is already set at that point, so with status "1" onPostExecute would
            // bind an empty list.
            JSONArray jsonArray = jObj1.getJSONArray("model");

            if (jObj1.optString("status").equals("1")) {
                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonobject = jsonArray.getJSONObject(i);
                    ALLMODEL mAllModel = new ALLMODEL();
                    mAllModel.setModel_id(jsonobject.optString("model_id"));
                    mAllModel.setModel_no(jsonobject.optString("model_no"));


                    /*adding new object of data model and store in arrayList*/
                    arrList_allModel.add(mAllModel);
                }

                // Config now refers to the very list the spinner adapter receives in
                // onPostExecute.
                Config.arrList_gallModel = arrList_allModel;

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return jObj1;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading model....");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        progressDialog.dismiss();
        // jObj1 is null when the request or the "models" lookup failed, which lands in the toast
        // branch.
        if(jObj1 != null && jObj1.optString("status").equals("1")){
            spinner_mallmodel.setAdapter(new SpinnerAllModelAdapter(context,  arrList_allModel));

            //code for to set selection any item
            if (!GlobalConfiguration.modelId.equals("")) {
                {
                    for (int i = 0; i < arrList_allModel.size(); i++) {
                        if (GlobalConfiguration.modelId.equals(arrList_allModel.get(i).getModel_id())) {
                            spinner_mallmodel.setSelection(i);
                            GlobalConfiguration.modelId = "";
                        }
                    }
                }

            }
        }
        else{
            Toast.makeText(context, R.string.nomodel, Toast.LENGTH_SHORT).show();
        }

    }
}
