/*
 * Confirms a submitted service request by showing the message and job number passed in as extras,
 * then leads back to DashBoardActivity. The dashboard button and the back key both go through the
 * overridden onBackPressed.
 */
package com.soltevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltevo.R;
import com.soltevo.util.GlobalConfiguration;

public class ServiceRequestConfirmActivity extends AppCompatActivity {

    TextView tv_message, tv_job_no;
    Button btn_dashboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_request_confirm);
        tv_message = findViewById(R.id.tv_message);
        tv_job_no = findViewById(R.id.tv_job_no);
        btn_dashboard = findViewById(R.id.btn_dashboard);
        tv_message.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        tv_job_no.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        btn_dashboard.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));

        tv_message.setText(getIntent().getStringExtra("message"));
        // If the job_no extra is absent, Java string concatenation turns the null into the text
        // "null", so the view shows "Job No: null".
        tv_job_no.setText("Job No: " + getIntent().getStringExtra("job_no"));

        btn_dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ServiceRequestConfirmActivity.this, DashBoardActivity.class);
        // CLEAR_TOP removes any activities stacked above an existing DashBoardActivity, so going
        // back does not land on the request screens; finish then closes this confirmation as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
