/*
 * Takes an OTP and a new password for the customer id passed in as the customerid extra and
 * submits them through GetOtpValidationTask. The submit button is disabled before the task starts
 * and is handed to it along with the progress bar.
 */
package com.soltevo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.soltevo.AsynkTask.GetOtpValidationTask;
import com.soltevo.R;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;

public class SetNewPasswordActivity extends AppCompatActivity {

    EditText et_otp, et_new_password;
    Button btn_submit;
    ProgressBar progressBar;
    String customerid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);
        et_otp = findViewById(R.id.et_otp);
        et_new_password = findViewById(R.id.et_new_password);
        btn_submit = findViewById(R.id.btn_submit);
        progressBar = findViewById(R.id.progressBar);
        // This is read once here; if the extra is absent, customerid stays null and is still
        // passed to the task.
        customerid = getIntent().getStringExtra("customerid");

        et_otp.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        et_new_password.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        btn_submit.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = et_otp.getText().toString();
                String password = et_new_password.getText().toString();
                // Both fields must be non-empty, but spaces count as content, so a password made
                // only of spaces is accepted here.
                if (otp.isEmpty() || password.isEmpty()) {
                    Config.showToast(SetNewPasswordActivity.this, getResources().getString(R.string.fields_valid), "short");
                } else {
                    // Disabled before execute so that a repeated tap cannot start a second
                    // validation; this activity never re-enables it.
                    btn_submit.setEnabled(false);
                    new GetOtpValidationTask(SetNewPasswordActivity.this, otp, customerid, password, progressBar, btn_submit).execute();
                }
            }
        });
    }
}
