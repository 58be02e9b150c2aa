/*
 * Runs a ZXing camera scanner and writes the first decoded text into the EditText held in
 * GlobalConfiguration.et_warranty_serial_no, then closes. The camera follows the activity's
 * visible lifetime: onResume starts it with this activity as the result handler, and onPause stops
 * it.
 */
package com.soltevo.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.soltevo.R;
import com.soltevo.util.GlobalConfiguration;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans the warranty card's serial number into the warranty serial field of ClaimWarrantyActivity.
 */
public class TextScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_text_scanner);
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);
    }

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
    public void handleResult(Result result) {
        // That static field must be set before this activity is launched; if it is null, setText
        // throws a NullPointerException.
        GlobalConfiguration.et_warranty_serial_no.setText(result.getText());
        finish();
    }
}
