/*
 * Logs a customer in by contact number and password, or requests a one-time password for a
 * forgotten one, and sends an already logged-in user straight to the dashboard. onCreate checks
 * the session first, then binds the views and wires three click handlers. Both network actions
 * check the number with isValidMobile and the connection before disabling their button and
 * starting a task. UserLoginTask posts the credentials and, on success, copies the returned
 * profile and flags into SessionManager before opening the dashboard.
 */
package com.soltevo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltevo.AsynkTask.GetOtpTask;
import com.soltevo.R;
import com.soltevo.util.CheckConnectivity;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.soltevo.util.Urls;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText et_contact, et_password;
    Button btn_login, btn_forgot_password;
    TextView txt_register;
    ProgressBar progressBar;
    SessionManager mSessionManager;
    CheckConnectivity checkConnectivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSessionManager = new SessionManager(getBaseContext());
        // An existing session skips this screen. The return stops onCreate before setContentView,
        // so no views are bound and no listeners are set.
        if (mSessionManager.isLoggedIn()) {
            startActivity(new Intent(LoginActivity.this, DashBoardActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        initialisation();

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contact = et_contact.getText().toString();
                String password = et_password.getText().toString();
                // Checks run in order: empty fields, then number format, then connectivity. Only
                // when all pass is the button disabled and the task started, which blocks a second
                // request until onPostExecute re-enables it.
                if (contact.isEmpty() || password.isEmpty()) {
                    Config.showToast(LoginActivity.this, getResources().getString(R.string.fields_valid), "short");
                } else if (!isValidMobile(contact)) {
                    Config.showToast(LoginActivity.this, getResources().getString(R.string.mobileno_valid), "short");
                } else if (checkConnectivity.isOnline(getBaseContext())) {
                    btn_login.setEnabled(false);
                    new UserLoginTask(contact, password).execute();
                } else {
                    Config.showToast(LoginActivity.this, getResources().getString(R.string.network_check), "short");
                }
            }
        });

        btn_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contact = et_contact.getText().toString();
                // Unlike login, there is no separate empty check: "" already fails the digit
                // pattern in isValidMobile, and no password is needed here.
                if (!isValidMobile(contact)) {
                    Config.showToast(LoginActivity.this, getResources().getString(R.string.mobileno_valid), "short");
                } else if (checkConnectivity.isOnline(getBaseContext())) {
                    btn_forgot_password.setEnabled(false);
                    // Only the contact number is sent. The task receives this screen's progress
                    // bar and the now-disabled button.
                    new GetOtpTask(LoginActivity.this, contact, progressBar, btn_forgot_password).execute();
                } else {
                    Config.showToast(LoginActivity.this, getResources().getString(R.string.network_check), "short");
                }
            }
        });

        txt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
                // Finishing here means going back from registration does not return to this login
                // screen.
                finish();
            }
        });
    }

    /**
     * Accepts an optional leading + followed only by digits, with a total length of 10 to 13 that
     * counts the +. For example, "9876543210" (10) and "+919876543210" (13) pass, "+9198765432101"
     * (14) fails on length, and "98765-43210" fails the pattern.
     */
    private boolean isValidMobile(String phone) {
        if (Pattern.matches("\\+?[0-9]+", phone)) {
            return phone.length() >= 10 && phone.length() <= 13;
        }
        return false;
    }

    /**
     * Holds the values read at click time, so later edits to the fields do not change what is
     * sent.
     */
    public class UserLoginTask extends AsyncTask<String, String, JSONObject> {

        private final String mcontact;
        private final String mPassword;

        UserLoginTask(String contact, String password) {
            mcontact = contact;
            mPassword = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            List<NameValuePair> valuePair = new ArrayList<>();
            valuePair.add(new BasicNameValuePair("contact", mcontact));
            valuePair.add(new BasicNameValuePair("password", mPassword));
            valuePair.add(new BasicNameValuePair("brand_id", "2"));
            // brand_id is a fixed value, and deviceId is read from FirebaseInstanceId on this
            // background thread.
            valuePair.add(new BasicNameValuePair("deviceId", FirebaseInstanceId.getInstance().getToken()));
            JSONParser jsonParser = new JSONParser();
            return jsonParser.makeHttpRequest(Urls.urlLogin, "POST", valuePair);
        }

        @Override
        protected void onPostExecute(JSONObject s) {
            // Restored before parsing, so a failed or malformed response still leaves the form
            // usable.
            btn_login.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            try {
                JSONArray jsonArray = s.getJSONArray("user_login");
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                // Only a service_status of "1" counts as success; any other value shows the
                // server's message. optString returns "" for absent keys, so missing profile
                // fields are stored as empty strings.
                if (jsonObject.optString("service_status").equals("1")) {
                    mSessionManager.setLogin(true);
                    mSessionManager.setCustomerID(jsonObject.optString("customer_id"));
                    mSessionManager.setName(jsonObject.optString("name"));
                    mSessionManager.setContactNumber(jsonObject.optString("contact"));
                    mSessionManager.setEmail(jsonObject.optString("email"));
                    mSessionManager.setAddress(jsonObject.optString("address"));
                    mSessionManager.setZipCode(jsonObject.optString("zip"));
                    // The otpCheck flag and the two serial-number-mandatory flags are stored as
                    // the raw strings received.
                    mSessionManager.setOtpCheck(jsonObject.optString("otpCheck"));
                    mSessionManager.setServiceRequestFromSerialNoMandatory(jsonObject.optString("serviceRequestFromSerialNoMandatory"));
                    mSessionManager.setRegFormSerialNoMandatory(jsonObject.optString("regFormSerialNoMandatory"));
                    // The session is fully written before the dashboard starts, so the new login
                    // is already in place when it opens.
                    startActivity(new Intent(LoginActivity.this, DashBoardActivity.class));
                    finish();
                } else {
                    Config.showToast(LoginActivity.this, jsonObject.optString("message"), "short");
                }
            } catch (Exception e) {
                // A null response, or a missing or empty user_login array, lands here with a
                // generic error toast.
                Config.showToast(LoginActivity.this, getResources().getString(R.string.errortry), "short");
                e.printStackTrace();
            }
        }
    }

    private void initialisation() {
        et_contact = (EditText) findViewById(R.id.et_contact);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_forgot_password = (Button) findViewById(R.id.btn_forgot_password);
        txt_register = (TextView) findViewById(R.id.txt_register);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Created here, so the click handlers depend on initialisation having run first.
        checkConnectivity = new CheckConnectivity();

        et_contact.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        et_password.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        btn_login.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        btn_forgot_password.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        txt_register.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
    }
}
