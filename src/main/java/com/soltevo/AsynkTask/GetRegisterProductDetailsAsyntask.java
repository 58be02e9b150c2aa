/*
 * Loads one page of the customer's registered products and appends them to a list and adapter
 * owned by the caller. The caller passes its RecyclerView, progress bar, no-data label, list,
 * adapter and page number. doInBackground only posts the session's customer id, the Firebase
 * token, a fixed brand id and the page. onPostExecute parses "product_list" on the UI thread,
 * appends the listed entries and notifies the adapter. Running the task again with the next page
 * adds to the same list, so pages accumulate in the order the tasks finish.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.adapter.RegisterProdcutDetailsAdapter;
import com.soltevo.model.RegisterProductDetailsSetGet;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetRegisterProductDetailsAsyntask extends AsyncTask<String, String, JSONObject> {

    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private Context context;

    private RecyclerView mASRecyclerView;
    private RegisterProdcutDetailsAdapter mRegisterProdcutDetailsAdapter;
    ProgressBar progressBar;
    TextView tv_no_data;
    int page;

    FragmentManager mFragmentManager;
    SessionManager mSessionManager;

    /**
     * The initializer is replaced in the constructor by the caller's list, so rows are appended to
     * that shared list and the caller's adapter sees them.
     */
    private ArrayList<RegisterProductDetailsSetGet> registerProductDetailslist = new ArrayList<RegisterProductDetailsSetGet>();

    public GetRegisterProductDetailsAsyntask(Context context,
                                             RecyclerView mASRecyclerView,
                                             ProgressBar progressBar,
                                             TextView tv_no_data,
                                             ArrayList<RegisterProductDetailsSetGet> registerProductDetailslist,
                                             RegisterProdcutDetailsAdapter mRegisterProdcutDetailsAdapter, int page) {
        this.context = context;
        this.tv_no_data = tv_no_data;
        this.mASRecyclerView = mASRecyclerView;
        this.progressBar = progressBar;
        this.registerProductDetailslist = registerProductDetailslist;
        this.mRegisterProdcutDetailsAdapter = mRegisterProdcutDetailsAdapter;
        this.page = page;
        mSessionManager = new SessionManager(context);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown here and hidden in onPostExecute; INVISIBLE there keeps the bar's space in the
        // layout.
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    protected JSONObject doInBackground(String... args) {
        List<NameValuePair> mNameValuePair;
        mNameValuePair = new ArrayList<NameValuePair>();
        mNameValuePair.add(new BasicNameValuePair("customer_id", mSessionManager.getCustomerID()));
        String token = FirebaseInstanceId.getInstance().getToken();
        mNameValuePair.add(new BasicNameValuePair("deviceId", token));
        mNameValuePair.add(new BasicNameValuePair("brand_id", "2"));
        // The page number is sent as text, so page 3 becomes "3".
        mNameValuePair.add(new BasicNameValuePair("page", "" + page));
        JSONParser mJSONParser = new JSONParser();
        try {
            String URL = "https://api.vendor.example/customer_webservice/v1/webservice.php?method=fetch_product_list";
            // Nothing is parsed here, so when the request throws the task returns the field's
            // initial null.
            jsonObject = mJSONParser.makeHttpRequest(URL, "POST", mNameValuePair);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        progressBar.setVisibility(View.INVISIBLE);
        try {
            // Parsing runs on the UI thread. A null result or a missing "product_list" throws
            // here, is caught, and skips the adapter notification below.
            jsonArray = jsonObject.getJSONArray("product_list");
            // Example: a page of ten entries where two have "list_status" "0" appends eight rows
            // after the rows of earlier pages.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject mJSONObject = jsonArray.getJSONObject(i);
                RegisterProductDetailsSetGet mRegisterProductDetailsSetGet = new RegisterProductDetailsSetGet();
                mRegisterProductDetailsSetGet.setProduct_serial_id(mJSONObject.optString("product_serial_id"));
                mRegisterProductDetailsSetGet.setSerial_no(mJSONObject.optString("serial_no"));
                mRegisterProductDetailsSetGet.setInvoice_no(mJSONObject.optString("invoice_no"));
                mRegisterProductDetailsSetGet.setProduct_type_id(mJSONObject.optString("product_type_id"));
                mRegisterProductDetailsSetGet.setProduct(mJSONObject.optString("product_type"));
                mRegisterProductDetailsSetGet.setProduct_model_id(mJSONObject.optString("product_model_id"));
                mRegisterProductDetailsSetGet.setProduct_model(mJSONObject.optString("product_model"));
                mRegisterProductDetailsSetGet.setDop(mJSONObject.optString("purchase_date"));
                mRegisterProductDetailsSetGet.setWarranty(mJSONObject.optString("warranty_expiry_date"));
                mRegisterProductDetailsSetGet.setWarranty_id(mJSONObject.optString("warranty_id"));
                mRegisterProductDetailsSetGet.setWarranty_type(mJSONObject.optString("warranty_type"));
                mRegisterProductDetailsSetGet.setCustomer_state_id(mJSONObject.optString("cust_state_id"));
                mRegisterProductDetailsSetGet.setCustomer_state(mJSONObject.optString("cust_state_name"));
                mRegisterProductDetailsSetGet.setCustomer_district(mJSONObject.optString("cust_district"));
                // a "list_status" of "0" marks an entry that is not listed
                if (!mJSONObject.optString("list_status").equals("0")) {
                    registerProductDetailslist.add(mRegisterProductDetailsSetGet);
                }
            }
            // Called once after the whole page is appended, so the adapter refreshes from the
            // shared list in a single pass.
            mRegisterProdcutDetailsAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checks the whole accumulated list, not just this page, so an empty later page does not
        // show the label while earlier pages added rows. The label is never hidden again here.
        if (registerProductDetailslist.size() < 1) {
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }
}
