/*
 * Collects a product serial number, typed or scanned, plus an optional year value, and hands both
 * to ExtendWarrantyTask. Before starting BarCodeActivity, the scan button stores this screen's
 * serial EditText and this activity's name in static GlobalConfiguration fields, so any code
 * writing through that field writes into this screen's input. The submit button disables itself
 * before the task starts and passes itself to the task, so re-enabling it is left to the task. The
 * tinted back arrow goes through onOptionsItemSelected to onBackPressed.
 */
package com.soltevo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.soltevo.AsynkTask.ExtendWarrantyTask;
import com.soltevo.R;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;

public class RegisterClaimWarrantyActivity extends AppCompatActivity {

    Context mContext;
    EditText et_serialno, et_warranty_year;
    Button btn_scan, btn_submit;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_claim_warranty);
        mContext = this;
        et_serialno = (EditText) findViewById(R.id.et_serialno);
        et_warranty_year = (EditText) findViewById(R.id.et_warranty_year);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        et_serialno.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        et_warranty_year.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        btn_submit.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        mTitle.setText("Register Product");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        drawable.setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both static fields are overwritten on every press, so they point at whichever
                // screen started the scanner last.
                GlobalConfiguration.et_serialno = et_serialno;
                GlobalConfiguration.intentFrom = "RegisterClaimWarrantyActivity";
                Intent intent = new Intent(RegisterClaimWarrantyActivity.this, BarCodeActivity.class);
                startActivity(intent);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String serialno = et_serialno.getText().toString();
                // Only the exact empty string is rejected, so input of only spaces passes. The
                // year field is not checked at all, so an empty year goes to the task as an empty
                // string.
                if (!serialno.equals("")) {
                    // Disabling the button first stops a second tap from starting a duplicate task
                    // while this one runs; nothing in this activity turns it back on.
                    btn_submit.setEnabled(false);
                    new ExtendWarrantyTask(mContext, serialno, progressBar, et_warranty_year.getText().toString(), btn_submit).execute();
                } else {
                    Config.showToast(RegisterClaimWarrantyActivity.this, "Please enter the serial number", "short");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the action bar gives the up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
