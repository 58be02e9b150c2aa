/*
 * Collects a warranty serial number for one of the user's registered products and submits it
 * through ClaimWarrantyTask. Model id, product serial id and serial number arrive as intent
 * extras. They are overwritten whenever the spinner, filled by FetchRegisteredProduct, selects an
 * item. The text-scanner button shares the warranty EditText through a GlobalConfiguration static.
 * The register button sets Config.register_product_from_claim before it opens
 * RegisterClaimWarrantyActivity, and leaving the screen resets Config.claim_warranty_status to 0.
 */
package com.soltevo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.soltevo.AsynkTask.ClaimWarrantyTask;
import com.soltevo.AsynkTask.FetchRegisteredProduct;
import com.soltevo.R;
import com.soltevo.adapter.SpinnerSerialNoAdapter;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;

public class ClaimWarrantyActivity extends AppCompatActivity {
    Context mContext;
    Button btn_submit_warranty_serial_no,btn_reg_product;
    EditText et_warranty_serial_no;
    Spinner sp_serial_no;
    SpinnerSerialNoAdapter spSerialNoAdapter;
    TextView tv_modelno,tv_modelno_b;
    ImageView iv_text_scanner;
    Intent intent;

    /**
     * Current claim values. The three product fields start from intent extras and then follow the
     * spinner selection, while warranty_serial_no is read from the EditText only at submit time.
     */
    String warranty_serial_no,model_id,product_serial_id,product_serial_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_warranty);
        initialization();
        Typeface();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) findViewById(R.id.title);
        Typeface font = GlobalConfiguration.myTypeFace(getBaseContext(),"regular");
        mTitle.setTypeface(font);
        mTitle.setText("Claim Warranty");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_back);
        backArrow.setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP); // change color
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        // getStringExtra returns null for a missing extra, so these fields stay null until a
        // spinner item is chosen.
        intent = getIntent();
        model_id = intent.getStringExtra("model_id");
        product_serial_id = intent.getStringExtra("product_serial_id");
        product_serial_no = intent.getStringExtra("product_serial_no");

        // The spinner is filled asynchronously by the task; an exception thrown while starting it
        // is only printed.
        try {
            new FetchRegisteredProduct(ClaimWarrantyActivity.this, sp_serial_no).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On selection, the serial number and id are read from the row's statename and state_id
        // views. Model id and model name are then taken from the list entry at the same position,
        // but only when that entry's serial id equals the row's id. The adapter rows and
        // GlobalConfiguration.arr_registered_product must therefore stay in the same order.
        sp_serial_no.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView serialno = (TextView) view.findViewById(R.id.statename);
                TextView serialid = (TextView) view.findViewById(R.id.state_id);
                product_serial_no = serialno.getText().toString();
                product_serial_id = serialid.getText().toString();
                if (GlobalConfiguration.arr_registered_product.get(i).getProduct_serial_id().equals(product_serial_id)){
                    model_id = GlobalConfiguration.arr_registered_product.get(i).getProduct_model_id();
                    tv_modelno.setText(GlobalConfiguration.arr_registered_product.get(i).getProduct_model());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Publishes the EditText through a GlobalConfiguration static before starting
        // TextScannerActivity, which gives that screen a field to write into.
        iv_text_scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalConfiguration.et_warranty_serial_no = et_warranty_serial_no;
                Intent intent = new Intent(ClaimWarrantyActivity.this, TextScannerActivity.class);
                startActivity(intent);
            }
        });

        // An empty serial number shows a toast and submits nothing. Otherwise the claim task is
        // started and the field is cleared straight away, before the task's outcome is known.
        btn_submit_warranty_serial_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                warranty_serial_no = et_warranty_serial_no.getText().toString();
                if (!warranty_serial_no.equals("")) {
                    new ClaimWarrantyTask(mContext,model_id,product_serial_id,product_serial_no,warranty_serial_no).execute();
                    et_warranty_serial_no.setText("");
                } else {
                    Config.showToast(ClaimWarrantyActivity.this,getResources().getString(R.string.warrserno),"short");
                }
            }
        });
        // Sets Config.register_product_from_claim to 1 before opening the registration screen;
        // nothing in this class resets it.
        btn_reg_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Config.register_product_from_claim = 1;
                Intent intent = new Intent(ClaimWarrantyActivity.this, RegisterClaimWarrantyActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Applies the "regular" typeface to the labels, the input field and both buttons; it must
     * follow initialization().
     */
    private void Typeface() {
        tv_modelno_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        tv_modelno.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        et_warranty_serial_no.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        btn_reg_product.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        btn_submit_warranty_serial_no.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
    }

    private void initialization() {
        mContext = this;
        et_warranty_serial_no = (EditText)findViewById(R.id.et_warranty_serial_no);
        btn_submit_warranty_serial_no =  (Button)findViewById(R.id.btn_submit_warranty_serial_no);
        sp_serial_no = (Spinner) findViewById(R.id.sp_serial_no);
        tv_modelno = (TextView) findViewById(R.id.tv_modelno);
        btn_reg_product = (Button) findViewById(R.id.btn_reg_product);
        iv_text_scanner = (ImageView) findViewById(R.id.iv_text_scanner);
        tv_modelno_b = (TextView) findViewById(R.id.tv_modelno_b);
    }

    /**
     * Back, and Up through onOptionsItemSelected, both reset Config.claim_warranty_status to 0
     * after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Config.claim_warranty_status = 0;
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
