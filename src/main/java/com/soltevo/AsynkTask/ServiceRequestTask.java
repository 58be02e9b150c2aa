/*
 * Submits a service request to the service request endpoint and opens the confirmation screen on
 * success. The request carries contact details, product, warranty and complaint fields.
 * doInBackground assembles the form fields and picks the transport: with no invoice file path it
 * posts them through JSONParser, and with one it builds a multipart/form-data body itself in
 * postMultipart. onPostExecute hides the progress bar and re-enables the submit button. It then
 * either starts the confirmation activity and finishes the caller, or shows the server's message.
 */
package com.soltevo.AsynkTask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.soltevo.R;
import com.soltevo.activity.ServiceRequestConfirmActivity;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.soltevo.util.Urls;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceRequestTask extends AsyncTask<String, String, JSONObject> {
    Context mContext;
    Button button_submit;
    ProgressBar progressBar;
    SessionManager mSessionManager;
    /**
     * Form values are sent unchanged. invoiceFilePath chooses the multipart path, and myproduct
     * only decides whether myserialnos or serialnoothers goes out as serial_no.
     */
    String district, state_id, symptom_id, warranty_serial_no, product_type_id, model_id, serialnoothers, serialnos, serialids,
            date, invoice_no, complain, zip, call_type_id, warranty_type_id, dealer, self_login, invoiceFilePath, myproduct, myserialnos;

    public ServiceRequestTask(Context mContext, Button button_submit, String district, String state_id, String symptom_id,
                              String warranty_serial_no, String product_type_id, String model_id, String serialnoothers,
                              String serialnos, String serialids, String date, String invoice_no, String complain, String zip,
                              String call_type_id, String warranty_type_id, String dealer, String self_login,
                              String invoiceFilePath, ProgressBar progressBar, String myproduct, String myserialnos) {
        this.mContext = mContext;
        this.button_submit = button_submit;
        this.district = district;
        this.state_id = state_id;
        this.symptom_id = symptom_id;
        this.warranty_serial_no = warranty_serial_no;
        this.product_type_id = product_type_id;
        this.model_id = model_id;
        this.serialnoothers = serialnoothers;
        this.serialnos = serialnos;
        this.serialids = serialids;
        this.date = date;
        this.invoice_no = invoice_no;
        this.complain = complain;
        this.zip = zip;
        this.call_type_id = call_type_id;
        this.warranty_type_id = warranty_type_id;
        this.dealer = dealer;
        this.self_login = self_login;
        this.invoiceFilePath = invoiceFilePath;
        this.progressBar = progressBar;
        this.myproduct = myproduct;
        this.myserialnos = myserialnos;
        // Set up on the calling thread; doInBackground later reads the customer id and the contact
        // details from it.
        mSessionManager = new SessionManager(mContext);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected JSONObject doInBackground(String... strings) {
        // Any self_login other than "0", null included, sends the logged-in customer's own name,
        // contact, email and address. Exactly "0" sends the stored alternate person's details
        // instead.
        boolean self = !"0".equals(self_login);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
        params.add(new BasicNameValuePair("brand_id", "2"));
        params.add(new BasicNameValuePair("customer_id", mSessionManager.getCustomerID()));
        params.add(new BasicNameValuePair("self_login", self_login));
        params.add(new BasicNameValuePair("name", self ? mSessionManager.getName() : mSessionManager.getOtherName()));
        params.add(new BasicNameValuePair("contact", self ? mSessionManager.getContactNumber() : mSessionManager.getOtherContactNumber()));
        params.add(new BasicNameValuePair("email", self ? mSessionManager.getEmail() : mSessionManager.getOtherEmail()));
        params.add(new BasicNameValuePair("address", self ? mSessionManager.getAddress() : mSessionManager.getOtherAddress()));
        params.add(new BasicNameValuePair("zip", zip));
        params.add(new BasicNameValuePair("district", district));
        params.add(new BasicNameValuePair("state_id", state_id));
        params.add(new BasicNameValuePair("product_type_id", product_type_id));
        params.add(new BasicNameValuePair("model_id", model_id));
        // A non-null myproduct selects myserialnos even when it is empty; otherwise the typed
        // serialnoothers is sent.
        params.add(new BasicNameValuePair("serial_no", myproduct != null ? myserialnos : serialnoothers));
        params.add(new BasicNameValuePair("product_serial_id", serialids));
        params.add(new BasicNameValuePair("warranty_serial_no", warranty_serial_no));
        params.add(new BasicNameValuePair("purchase_date", date));
        params.add(new BasicNameValuePair("invoice_no", invoice_no));
        params.add(new BasicNameValuePair("dealer", dealer));
        params.add(new BasicNameValuePair("complaint", complain));
        params.add(new BasicNameValuePair("call_type_id", call_type_id));
        params.add(new BasicNameValuePair("warranty_type_id", warranty_type_id));
        params.add(new BasicNameValuePair("symptom_id", symptom_id));

        // A null or empty path means no invoice, so the fields go out as an ordinary POST.
        // Otherwise the same fields plus the file go out as multipart.
        if (invoiceFilePath == null || invoiceFilePath.equals("")) {
            return new JSONParser().makeHttpRequest(Urls.urladd_service_request, "POST", params);
        }
        return postMultipart(Urls.urladd_service_request, params, new File(invoiceFilePath));
    }

    private JSONObject postMultipart(String url, List<NameValuePair> params, File file) {
        // The boundary is a fixed prefix plus the current time in milliseconds, so it differs per
        // request. For the server to split the parts, it must not occur inside any field value or
        // the file bytes.
        String boundary = "----soltevo" + System.currentTimeMillis();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (NameValuePair p : params) {
                // Each field becomes its own part named after the pair. A null value is written as
                // an empty part, so the field name still reaches the server.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getName() + "\"\r\n\r\n"
                        + (p.getValue() == null ? "" : p.getValue()) + "\r\n").getBytes("UTF-8"));
            }
            // The file part is always named invoice and carries the file's own name with a generic
            // binary content type.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"invoice\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            in.close();
            // The leading CRLF ends the file's data, and the trailing -- marks this as the last
            // part.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            // The \A delimiter makes next() return the whole response body as one token. An empty
            // body gives "", which JSONObject rejects.
            Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
            return new JSONObject(scanner.hasNext() ? scanner.next() : "");
        } catch (Exception e) {
            e.printStackTrace();
            // Any I/O or JSON failure returns null, which onPostExecute turns into the generic
            // error toast.
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        progressBar.setVisibility(View.GONE);
        button_submit.setEnabled(true);
        try {
            // A null result or a response without the add_service_request array throws here and
            // falls to the catch below.
            JSONArray jsonArray = result.getJSONArray("add_service_request");
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if (jsonObject.optString("service_status").equals("1")) {
                Intent intent = new Intent(mContext, ServiceRequestConfirmActivity.class);
                intent.putExtra("message", jsonObject.optString("message"));
                intent.putExtra("job_no", jsonObject.optString("job_no"));
                // NEW_TASK lets the start succeed from a non-activity context, and CLEAR_TOP
                // reuses a confirmation screen already in the task by clearing what sits above it.
                // The cast on the next line still needs mContext to be an Activity so that the
                // request form closes.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            } else {
                Toast.makeText(mContext, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(mContext, R.string.errortry, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
