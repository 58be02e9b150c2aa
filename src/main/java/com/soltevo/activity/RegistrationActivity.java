/*
 * Lets a new customer sign up. Pressing the register button checks the form, then UserRegisterTask
 * posts the fields to a registration web service off the main thread. On a success status it
 * stores the profile in SessionManager and opens DashBoardActivity. While the pin code field holds
 * six or more characters, GetStateDistrictByPincodeATask is started with the state and district
 * fields. The request takes state and district from Config's static fields, not from this form, so
 * it sends whatever those fields hold when the task runs.
 */
package com.soltevo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltevo.AsynkTask.GetStateDistrictByPincodeATask;
import com.soltevo.R;
import com.soltevo.util.CheckConnectivity;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.JSONParser;
import com.soltevo.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {

    EditText txt_name, txt_contact, txt_password, txt_zip, txt_et_email, txt_address, et_contact_alternate, et_reg_state, et_reg_dist;
    Button btnregister;
    CheckConnectivity checkConnectivity;
    SessionManager mSessionManager;
    ProgressBar progressBar;
    Context context;
    /**
     * state_ids is passed to UserRegisterTask, but the request body takes state_id from
     * Config.stateId instead.
     */
    String statenames, state_ids;
    /**
     * Holds the most recent registration task; each valid press with a connection replaces it with
     * a new one.
     */
    private UserRegisterTask mAuthTask = null;
    /**
     * Written by doInBackground on the worker thread; onPostExecute works on its own parameter
     * rather than this field.
     */
    private JSONObject jsonObject;
    Spinner sp_state;
    TextView txt_login_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.splash_bg));

        // Must run before typeface() and the listener setup below, since both dereference the view
        // fields it assigns and would fail on null views otherwise.
        initialisation();
        typeface();


        // Status bar colour and the light-status-bar flag need API 23, so older devices keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        txt_login_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Each of the three callbacks can start its own pin code lookup, handing the state and
        // district fields to the task, so one edit can start several tasks.
        txt_zip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Here s is the text before the edit and count is how many characters are about to
                // be replaced, so selecting six characters and typing over them looks up the old
                // value.
                if (count >= 6) {
                    new GetStateDistrictByPincodeATask(RegistrationActivity.this, et_reg_state, et_reg_dist).
                            execute(new String[]{"2", s.toString()});
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the new text: typing the sixth digit of 560001 gives length 6 and starts a
                // lookup, and every later keystroke while the length stays at 6 or more starts
                // another.
                if (s.length() >= 6) {
                    new GetStateDistrictByPincodeATask(RegistrationActivity.this, et_reg_state, et_reg_dist).
                            execute(new String[]{"2", s.toString()});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same length test on the final text, so a keystroke that brings the text to six
                // characters starts a task here as well as in onTextChanged.
                if (s.length() >= 6) {
                    new GetStateDistrictByPincodeATask(RegistrationActivity.this, et_reg_state, et_reg_dist).
                            execute(new String[]{"2", s.toString()});
                }
            }

        });


        btnregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checks run in a fixed order and only the first failure is shown: empty required
                // fields, then the mobile format, then the pin code length. Email, address and the
                // alternate contact are optional.
                if (!isBlankValid(txt_name.getText().toString()) || !isBlankValid(txt_contact.getText().toString()) ||
                        !isBlankValid(txt_zip.getText().toString()) || !isBlankValid(txt_password.getText().toString())) {
                    Config.showToast(RegistrationActivity.this, getResources().getString(R.string.fields_valid), "short");
                } else if (!isValidMobile(txt_contact.getText().toString())) {
                    Config.showToast(RegistrationActivity.this, getResources().getString(R.string.mobileno_valid), "short");
                } else if (txt_zip.getText().toString().trim().length() != 6) {
                    Config.showToast(RegistrationActivity.this, getResources().getString(R.string.pincode_valid), "short");
                } else {

                    // Without a connection only a toast is shown and no task is created.
                    if (checkConnectivity.isOnline(getBaseContext())) {
                        // Disabled so repeated presses cannot start parallel registrations;
                        // onPostExecute enables it again.
                        btnregister.setEnabled(false);
                        mAuthTask = new UserRegisterTask(txt_name.getText().toString(),
                                txt_contact.getText().toString(),
                                txt_zip.getText().toString(),
                                txt_password.getText().toString(),
                                txt_et_email.getText().toString(),
                                txt_address.getText().toString(),
                                btnregister,
                                state_ids,
                                et_contact_alternate.getText().toString());
                        mAuthTask.execute();

                    } else {
                        Config.showToast(RegistrationActivity.this, getResources().getString(R.string.network_check), "short");
                    }
                }

            }
        });

    }


    /**
     * Returns true for any non-empty string, so a value of only spaces counts as filled in.
     */
    public static boolean isBlankValid(String string) {
        return !string.isEmpty();
    }


    /**
     * Accepts an optional leading plus followed by digits only, and the length limit counts the
     * plus: "9876543210" (10) and "+919876543210" (13) pass, while "98765-43210" fails the pattern
     * and "12345" fails the length.
     */
    private boolean isValidMobile(String phone) {
        if (Pattern.matches("\\+?[0-9]+", phone)) {
            return phone.length() >= 10 && phone.length() <= 13;
        }
        return false;
    }


    /**
     * Non-static inner task, so it updates the activity's progress bar, form fields and session
     * directly. Its inputs are copied into final fields when it is built, so later edits to the
     * form do not change what is sent.
     */
    public class UserRegisterTask extends AsyncTask<String, String, JSONObject> {

        private final String mName;
        private final String mcontact;
        private final String mzip;
        private final String mPassword;
        private final String memailid;
        private final String maddress;
        private final String state_ids;
        private final String alternate_phn_no;
        Button btnregister;

        UserRegisterTask(String name, String contact, String zip, String password,
                         String emailid, String address, Button btnregister, String state_ids, String alternate_phn_no) {
            mName = name;
            mcontact = contact;
            mzip = zip;
            mPassword = password;
            memailid = emailid;
            maddress = address;
            this.btnregister = btnregister;
            this.state_ids = state_ids;
            this.alternate_phn_no = alternate_phn_no;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the spinner is visible for the whole
            // request.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            // Form parameters for the POST. The device token is read from FirebaseInstanceId at
            // request time on the worker thread.
            List<NameValuePair> valuePair = new ArrayList<>();
            valuePair.add(new BasicNameValuePair("name", mName));
            valuePair.add(new BasicNameValuePair("contact", mcontact));
            valuePair.add(new BasicNameValuePair("email", memailid));
            valuePair.add(new BasicNameValuePair("address", maddress));
            valuePair.add(new BasicNameValuePair("zip", mzip));
            valuePair.add(new BasicNameValuePair("password", mPassword));
            valuePair.add(new BasicNameValuePair("brand_id", "2"));
            valuePair.add(new BasicNameValuePair("device_id", FirebaseInstanceId.getInstance().getToken()));
            valuePair.add(new BasicNameValuePair("contact2", alternate_phn_no));
            // State and district come from Config's static fields at the moment this runs, not
            // from the fields stored in this task.
            valuePair.add(new BasicNameValuePair("state_id", Config.stateId));
            valuePair.add(new BasicNameValuePair("district", Config.distName));
            JSONParser jsonParser = new JSONParser();
            jsonObject = jsonParser.makeHttpRequest("https://api.service.example/customer_webservice/app/v1/webservice.php?method=user_registration", "POST", valuePair);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject s) {
            // The button and progress bar are restored before parsing, so they recover even when
            // parsing throws below.
            btnregister.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            try {
                // Expects an array under "user_registration" and reads its first element. Status
                // "1" means success, "2" means already registered, and any other value counts as
                // failure. A missing key, an empty array or a null response throws and ends in the
                // generic error toast.
                JSONArray jsonArray = s.getJSONArray("user_registration");
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                if (jsonObject.optString("service_status").equals("1")) {
                    txt_name.setText("");
                    txt_contact.setText("");
                    txt_password.setText("");
                    txt_zip.setText("");
                    txt_address.setText("");
                    txt_et_email.setText("");
                    // Marks the session as logged in and stores the submitted profile. customer_id
                    // comes from the response, and optString yields an empty string if the key is
                    // absent.
                    mSessionManager.setLogin(true);
                    mSessionManager.setName(mName);
                    mSessionManager.setContactNumber(mcontact);
                    mSessionManager.setZipCode(mzip);
                    mSessionManager.setEmail(memailid);
                    mSessionManager.setAddress(maddress);
                    mSessionManager.setCustomerID(jsonObject.optString("customer_id"));
                    Config.showToast(RegistrationActivity.this, getResources().getString(R.string.succ_reg), "short");
                    Intent intent = new Intent(RegistrationActivity.this, DashBoardActivity.class);
                    startActivity(intent);
                    // Finishing removes the registration screen, so back from the dashboard does
                    // not return to it.
                    finish();
                } else if (jsonObject.optString("service_status").equals("2")) {
                    Config.showToast(RegistrationActivity.this, getResources().getString(R.string.already_registerd), "short");
                } else {
                    Config.showToast(RegistrationActivity.this, getResources().getString(R.string.failed_reg), "short");
                }

            } catch (Exception e) {
                Config.showToast(RegistrationActivity.this, getResources().getString(R.string.errortry), "short");
                e.printStackTrace();
            }


        }
    }

    /**
     * Applies the same "regular" typeface from GlobalConfiguration to the button, the text views
     * and every form field.
     */
    private void typeface() {
        btnregister.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        txt_name.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        txt_contact.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        txt_password.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        txt_zip.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        txt_et_email.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        txt_address.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        et_reg_state.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        et_reg_dist.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        et_contact_alternate.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        txt_login_back.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));

    }

    /**
     * Binds the layout views to fields and creates the connectivity helper and the SessionManager
     * that the task writes to after a successful registration.
     */
    private void initialisation() {
        context = this;
        txt_name = (EditText) findViewById(R.id.et_name);
        txt_contact = (EditText) findViewById(R.id.et_contact);
        txt_password = (EditText) findViewById(R.id.et_password);
        txt_zip = (EditText) findViewById(R.id.et_zip);
        txt_et_email = (EditText) findViewById(R.id.et_email);
        txt_address = (EditText) findViewById(R.id.et_address);
        et_contact_alternate = (EditText) findViewById(R.id.et_contact_alternate);
        et_reg_state = (EditText) findViewById(R.id.et_reg_state);
        et_reg_dist = (EditText) findViewById(R.id.et_reg_dist);
        txt_login_back = (TextView) findViewById(R.id.txt_login_back);
        checkConnectivity = new CheckConnectivity();
        mSessionManager = new SessionManager(getBaseContext());
        btnregister = (Button) findViewById(R.id.btn_register);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }


    /**
     * super finishes this activity, then the login screen is started explicitly so back always
     * leads to it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
