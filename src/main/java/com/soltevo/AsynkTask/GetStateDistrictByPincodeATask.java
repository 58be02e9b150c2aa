/*
 * Looks up the state and district for a pincode on a background thread and writes them into two
 * text fields. onPreExecute shows a cancelable progress dialog, doInBackground posts the device
 * token, brand id and pincode to the webservice's fetchStateDistrictByPincode method, and
 * onPostExecute reads the "stateDistrict" object from the reply. A status of "1" fills both fields
 * and stores the state id and district in static Config fields that other code can read. Any other
 * status clears both fields and Config and shows red hints instead.
 */
package com.soltevo.AsynkTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.EditText;

import com.soltevo.R;
import com.soltevo.model.STATEDISTRICT;
import com.soltevo.util.Config;
import com.soltevo.util.JSONParser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetStateDistrictByPincodeATask extends AsyncTask<String, String, JSONObject> {
    private Context context;
    private EditText et_state, et_district;
    private ArrayList<STATEDISTRICT> arrList_StateDist = new ArrayList<>();
    private ProgressDialog progressDialog;
    private JSONObject jsonObject, jObj1;

    /**
     * The two fields are kept and only written later in onPostExecute on the UI thread, so they
     * must belong to the screen that runs the task.
     */
    public GetStateDistrictByPincodeATask(Context context, EditText et_state, EditText et_district) {

        this.context = context;
        this.et_state = et_state;
        this.et_district = et_district;
    }

    /**
     * Expects execute(brandId, pincode): arg0[0] is sent as brand_id and arg0[1] as pincode. Both
     * reads sit outside the try, so passing fewer than two arguments throws
     * ArrayIndexOutOfBoundsException before any request is made.
     */
    protected JSONObject doInBackground(String... arg0) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        nameValuePairs.add(new BasicNameValuePair("brand_id", arg0[0]));
        nameValuePairs.add(new BasicNameValuePair("pincode", arg0[1]));
        JSONParser jparser = new JSONParser();
        // If makeHttpRequest throws, the trace is printed and jsonObject keeps its previous value,
        // which is null on a task's single run.
        try {
            jsonObject = jparser.makeHttpRequest("https://api.example/customer_webservice/app/v1/webservice.php?method=fetchStateDistrictByPincode", "POST", nameValuePairs);
            System.out.println("State District json result ==> " + jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Wait!! Authenticating Pincode....");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        try {
            // A null result or a reply without "stateDistrict" throws here. The catch prints it
            // and skips both branches, so the fields and Config keep their old values.
            jObj1 = jsonObject.getJSONObject("stateDistrict");
            // optString returns "" for a missing status, so a reply without one takes the
            // not-found branch.
            if (jObj1.optString("status").equals("1")) {
                String state_id = jObj1.optString("StateID");
                String state_name = jObj1.optString("StateName");
                String district = jObj1.optString("district");
                Config.stateId = state_id;
                Config.distName = district;
                et_state.setText(state_name);
                et_district.setText(district);
                et_state.setTextColor(context.getResources().getColor(R.color.colorBlack));
                et_district.setTextColor(context.getResources().getColor(R.color.colorBlack));

            } else {
                // Config is cleared along with the fields so a state id from an earlier pincode
                // does not survive a failed lookup.
                Config.stateId = "";
                Config.distName = "";
                et_state.setText("");
                et_district.setText("");
                et_state.setHint("State not found for this pincode");
                et_district.setHint("District not found for this pincode");
                et_state.setHintTextColor(context.getResources().getColor(R.color.red));
                et_district.setHintTextColor(context.getResources().getColor(R.color.red));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismissal sits after the try so the dialog closes whether parsing succeeded or threw.
        progressDialog.dismiss();
    }

}
