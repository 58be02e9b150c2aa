/*
 * Hosts a ZXing camera scanner view and hands the decoded text to the EditText stored in
 * GlobalConfiguration.et_serialno. The caller names itself in GlobalConfiguration.intentFrom
 * before this screen starts, and the field is filled only for the two recognised names. The name
 * is then cleared, so a later scan without a fresh name writes nothing.
 */
package com.soltevo.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.soltevo.R;
import com.soltevo.util.GlobalConfiguration;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a barcode and writes the result into the serial number field of the calling screen.
 */
public class BarCodeActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;
    String scannedText = new String();
    Context mContext;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_bar_code);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContext = getBaseContext();
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);
    }

    /**
     * The camera is opened here and released in onPause, so it is held only while the screen is in
     * front; the result handler is attached again on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Every scan ends the screen through finish(), whether or not the caller name matched; with an
     * unmatched name the scanned text is simply dropped.
     */
    @Override
    public void handleResult(Result result) {
        scannedText = result.getText();
        if (GlobalConfiguration.intentFrom.equals("RegisterClaimWarrantyActivity")) {
            GlobalConfiguration.et_serialno.setText(scannedText);
            GlobalConfiguration.intentFrom = "";
        }else if(GlobalConfiguration.intentFrom.equals("ServiceRequestNewActivity")){
            GlobalConfiguration.et_serialno.setText(scannedText);
            GlobalConfiguration.intentFrom = "";
        }
        finish();
    }
}
