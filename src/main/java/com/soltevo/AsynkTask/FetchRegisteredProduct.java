/*
 * Loads the logged-in customer's registered products and binds them to a serial-number spinner.
 * doInBackground posts the device token, the session's customer id, a fixed brand_id and page "0"
 * to fetch_product_list. onPostExecute builds one RegisterProductDetailsSetGet per product_list
 * entry, sets a SpinnerSerialNoAdapter on the spinner, and publishes the same list as
 * GlobalConfiguration.arr_registered_product. If Config.purchaseNewRegisterSerialId is set, for
 * example by ExtendWarrantyTask before it opens the purchase or claim screen, the matching serial
 * is preselected and the id is cleared.
 */
package com.soltevo.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Spinner;

import com.soltevo.adapter.SpinnerSerialNoAdapter;
import com.soltevo.model.RegisterProductDetailsSetGet;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the customer's registered products and fills the serial number spinner.
 */
public class FetchRegisteredProduct extends AsyncTask<String, String, JSONObject> {

    JSONParser mJsonParserObject;
    Context mContext;
    Spinner spin_purchase_serial;
    ArrayList<RegisterProductDetailsSetGet> mArrayListRegProduct;

    JSONObject jsonObject, jsonObjRegProduct;
    JSONArray jsonArray;
    private SpinnerSerialNoAdapter spSerialNoAdapter;
    private SessionManager sSessionManager;

    // constructor
    public FetchRegisteredProduct(Context context, Spinner productSpinner) {
        this.mContext = context;
        this.spin_purchase_serial = productSpinner;
        // Created in the constructor with the caller's context, then read on the worker thread to
        // get the customer id.
        sSessionManager = new SessionManager(mContext);
    }

    @Override
    protected JSONObject doInBackground(String... f_url) {

        // for http param
        // Building Parameters

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));

        params.add(new BasicNameValuePair("customer_id", sSessionManager.getCustomerID()));
        params.add(new BasicNameValuePair("brand_id", "2"));
        params.add(new BasicNameValuePair("page", "0"));


        // getting JSON from url by making HTTP POST
        JSONParser parser = new JSONParser();
        // Exceptions from the request are caught and printed. jsonObject then keeps its prior
        // value, which is null for a task instance that has only run once.
        try {
            jsonObject = parser.makeHttpRequest("https://api.example/customer_webservice/brand/v1/webservice.php"
                    + "?method=fetch_product_list", "POST", params);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return jsonObject;

    }

    @Override
    protected void onPostExecute(JSONObject json_product_details) {
        super.onPostExecute(json_product_details);

        try {
            // A fresh list is built on each run, so the spinner and the global reference never
            // share entries with an earlier result.
            mArrayListRegProduct = new ArrayList<RegisterProductDetailsSetGet>();

            jsonArray = json_product_details.getJSONArray("product_list");

            int array_length = jsonArray.length();

            // optString fills absent fields with "", so a product without a serial_no still
            // appears in the spinner.
            for (int i = 0; i < array_length; i++) {
                JSONObject json_object = jsonArray.getJSONObject(i);
                RegisterProductDetailsSetGet product_details = new RegisterProductDetailsSetGet();
                product_details.setProduct_serial_id(json_object.optString("product_serial_id"));
                product_details.setSerial_no(json_object.optString("serial_no"));
                product_details.setInvoice_no(json_object.optString("invoice_no"));
                product_details.setProduct_type_id(json_object.optString("product_type_id"));
                product_details.setProduct(json_object.optString("product_type"));
                product_details.setProduct_model_id(json_object.optString("product_model_id"));
                product_details.setProduct_model(json_object.optString("product_model"));
                mArrayListRegProduct.add(product_details);

            }

            // registered product
            spSerialNoAdapter = new SpinnerSerialNoAdapter(mContext, mArrayListRegProduct);
            spin_purchase_serial.setAdapter(spSerialNoAdapter);

            // The global refers to the same list object the adapter holds, so spinner positions
            // match indexes in arr_registered_product.
            GlobalConfiguration.arr_registered_product = mArrayListRegProduct;

            // to Preselect the product which is to be purchase
            if (!Config.purchaseNewRegisterSerialId.equals("")) {
                for (int i = 0; i < mArrayListRegProduct.size(); i++) {
                    if (Config.purchaseNewRegisterSerialId.equals(mArrayListRegProduct.get(i).getSerial_no())) {
                        spin_purchase_serial.setSelection(i);
                        Config.purchaseNewRegisterSerialId = "";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
