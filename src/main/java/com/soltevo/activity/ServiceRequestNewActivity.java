/*
 * Collects a customer's service request for a product and submits it through ServiceRequestTask.
 * onCreate prefills customer details from SessionManager and starts a pincode lookup for state and
 * district. It then uses session flags to choose the first screen: a serial-number step,
 * optionally gated by an OTP round trip through GenerateOTPTask and VerifyOTPTask, or the full
 * request form straight away. Spinner listeners copy the selected ids into fields, and the submit
 * handler validates those fields before starting the task. Invoice images from the camera or
 * gallery are copied to external storage, and the `destination` field tells submit whether to
 * attach one.
 */
package com.soltevo.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.soltevo.AsynkTask.GetStateDistrictByPincodeATask;
import com.soltevo.AsynkTask.ServiceRequestTask;
import com.soltevo.R;
import com.soltevo.adapter.GetModelTypeListAdapter;
import com.soltevo.adapter.GetPeoductTypeListAdapter;
import com.soltevo.adapter.GetSerialNoListAdapter;
import com.soltevo.adapter.GetServiceTypeListAdapter;
import com.soltevo.adapter.GetSysmptomListAdapter;
import com.soltevo.adapter.GetWarrantyListAdapter;
import com.soltevo.fragment.UserEditDialogFragment;
import com.soltevo.model.ServicesnewReqData;
import com.soltevo.util.BadgeDrawable;
import com.soltevo.util.CheckConnectivity;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.JSONParser;
import com.soltevo.util.RestClient;
import com.soltevo.util.SessionManager;
import com.soltevo.util.UriFetching;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements OnDateSetListener so the purchase-date picker shown from both date views calls back
 * into onDateSet on this activity.
 */
public class ServiceRequestNewActivity extends AppCompatActivity implements CalendarDatePickerDialogFragment.OnDateSetListener {
    /**
     * Request code for the full-size camera capture; onActivityResult compares against it to route
     * the result to onCaptureImageResult.
     */
    public static final int CAPTURE_IMAGE_FULLSIZE_ACTIVITY_REQUEST_CODE = 1777;
    private static final String FRAG_TAG_DATE_PICKER = "fragment_date_picker_name";
    /**
     * Serial id handed to ServiceRequestTask; it stays "0" unless the serial-number spinner
     * reports a selection.
     */
    String serialids="0";

    ImageView imv_banner, im_scan_bar_code, im_invoice;
    Spinner sp_product_type, sp_model_type, sp_symptom, sp_service_type, sp_warranty, sp_serial_no, sp_state;
    private GetSerialNoListAdapter mGetSerialNoListAdapter;
    private GetPeoductTypeListAdapter mGetPeoductTypeListAdapter;
    GetModelTypeListAdapter mGetModelTypeListAdapter;
    GetServiceTypeListAdapter mGetServiceTypeListAdapter;
    GetWarrantyListAdapter mGetWarrantyListAdapter;
    GetSysmptomListAdapter mGetSysmptomListAdapter;
    Button button_submit;
    SessionManager mSessionManager;
    EditText et_serialno, et_invoice_no, et_dealer, et_complain, et_warranty_serial_no, et_otp, et_district, et_state;
    ProgressBar progressBar;
    FragmentManager mFragmentManager;
    LinearLayout lin_serialno, ll_middle_section, ll_verify_otp_screen, ll_bottom_section, layout_upload_invoice, lin_heading, lin_modelspin,ly_symptomcode;
    String complain, dealer, imagePath;
    String date = "", invoice_no, verify_otp, district;
    /**
     * The *_ids strings hold the id text read from the selected spinner row and are what submit
     * validates, with "0" or null meaning nothing chosen. serialnos starts as the prompt text and
     * is sent unchanged when no serial is picked.
     */
    String producttypes, servicetypes, modeltypes, symptom_codes, state_ids, statenames, call_type_ids, modeltypeid = "", symptom_ids = "", producttypeid = "", warranty_types, warranty_type_ids, serialnos = "Please Select Serial No.";
    /**
     * self_login is overwritten from the launching intent in onCreate and reset to "1" after a
     * submit attempt and on back.
     */
    String fileAddress = "", invoiceFilePath = "", warranty_serial_no = "",self_login="1";
    TextView tv_name, tv_phone, tv_address, tv_zip, tv_invoice, tv_date_of_purchase, tv_heading, tv_imagename, contact_person_b, phone_number_b, address_b, zip_b;
    CheckConnectivity mCheckConnectivity;
    RadioGroup rg_customer_type;
    Button btn_proceedSrNo;
    Button btn_withOtp;
    Button btn_withoutOtp;
    Button btn_verifyOtp;
    private LayerDrawable action_notification;
    Context context;
    ImageView edit_dialog, im_date_of_purchase;
    RadioButton radioButtonCustType;
    /**
     * The my* values come from intent extras when the screen is opened for a known product;
     * myproduct being non-null hides the serial, heading and model rows.
     */
    String selected_type, myproduct="",myserialnos="", myserialids="",myproducttypeid="",mymodeltypeid="";
    /**
     * phoneNumber is the number the OTP is sent to, taken from whichever customer (own or other)
     * the session says is shown.
     */
    String phoneNumber = "",serialnoothers;

    /**
     * References to the running OTP tasks; each task's onPostExecute sets its own reference back
     * to null.
     */
    private GenerateOTPTask mAuthTask = null;
    private VerifyOTPTask mOtpAuthTask = null;
    private JSONObject jsonObject_GenerateOTP,jsonObject_VerifyOTP;

    /**
     * SELECT_FILE is the request code used for the gallery chooser and matched in
     * onActivityResult.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Null means no invoice image has been captured or picked; the submit handler uses this to
     * decide whether a file goes with the request.
     */
    File destination = null;
    /**
     * Name part of the saved invoice file; submit splits it on dots to check the extension.
     */
    String fileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_request);
        // initialization must run first because typeface() and everything below use the views and
        // the SessionManager it assigns.
        initialization();
        typeface();
        // On API 23 and later, the status bar turns white and its icons are drawn dark so they
        // stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Asks for storage and camera together if any one is missing; the result is not handled
        // here, so later actions run whether or not the user grants them.
        if (ContextCompat.checkSelfPermission(ServiceRequestNewActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(ServiceRequestNewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(ServiceRequestNewActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ServiceRequestNewActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
        }
        ll_middle_section = findViewById(R.id.ll_middle_section);
        ll_bottom_section = findViewById(R.id.ll_bottom_section);
        ll_verify_otp_screen = findViewById(R.id.ll_verify_otp_screen);
        et_otp = findViewById(R.id.et_otp);
        btn_proceedSrNo = findViewById(R.id.btn_proceedSrNo);

        btn_withOtp = findViewById(R.id.btn_withOtp);
        btn_withoutOtp = findViewById(R.id.btn_withoutOtp);
        btn_verifyOtp = findViewById(R.id.btn_verifyOtp);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText("Service Request");
        title.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));

        // Publishes the district and state fields through static Config members so code outside
        // this activity can reach them.
        Config.et_district = et_district;
        Config.et_state = et_state;
        layout_upload_invoice = findViewById(R.id.layout_upload_invoice);
        // The symptom block starts hidden and only appears when the service type spinner selects
        // call type id "2".
        ly_symptomcode.setVisibility(View.GONE);

        // Flag "0" shows the logged-in customer's own details; any other value shows the stored
        // "other customer". The chosen phone number is the one the OTP is sent to.
        if (mSessionManager.getShowOtherCustomer().equals("0")) {
            tv_name.setText(mSessionManager.getName());
            tv_phone.setText(mSessionManager.getContactNumber());
            phoneNumber = mSessionManager.getContactNumber();
            tv_address.setText(mSessionManager.getAddress());
            tv_zip.setText(mSessionManager.getZipCode());
        } else {
            tv_name.setText(mSessionManager.getOtherName());
            tv_phone.setText(mSessionManager.getOtherContactNumber());
            phoneNumber = mSessionManager.getOtherContactNumber();
            tv_address.setText(mSessionManager.getOtherAddress());
            tv_zip.setText(mSessionManager.getOtherZipCode());
        }

        try {
            // Looks up state and district for the displayed zip and gives the task both fields.
            // Submit later rejects the form if either field, or its hint when empty, holds the
            // "not found" text.
            new GetStateDistrictByPincodeATask(ServiceRequestNewActivity.this, et_state, et_district).execute("2", tv_zip.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent_key = getIntent();
        self_login = intent_key.getStringExtra("self_login");

        // Exposes the serial-number field through a static so other classes can reach it without a
        // reference to this activity.
        GlobalConfiguration.et_serialno = et_serialno;
        im_scan_bar_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scanner opens only when Config reports the needed permissions are already
                // granted; intentFrom is set first so the scanner can tell which screen launched
                // it.
                boolean isPermissionEnable = Config.checkAndRequestPermissions(ServiceRequestNewActivity.this);
                if (isPermissionEnable) {
                    GlobalConfiguration.intentFrom = "ServiceRequestNewActivity";
                    Intent intent = new Intent(ServiceRequestNewActivity.this, BarCodeActivity.class);
                    startActivity(intent);
                }
            }
        });

        // The extra is optional; without it the request is treated as self login "1".
        if(self_login==null){
            self_login="1";
        }

        // The serial dropdown row stays hidden and the free-text serial field is used instead.
        lin_serialno.setVisibility(View.GONE);
        et_serialno.setVisibility(View.VISIBLE);
        // When serial numbers are optional ("0"), the serial step (middle section) is shown first.
        // Otherwise the form (bottom section) is shown at once and the hint marks the serial as
        // required.
        if(mSessionManager.getServiceRequestFromSerialNoMandatory().equals("0")){
            et_serialno.setHint("Serial Number");
            ll_middle_section.setVisibility(View.VISIBLE);
            ll_bottom_section.setVisibility(View.GONE);
        }else{
            et_serialno.setHint("Serial Number*");
            ll_middle_section.setVisibility(View.GONE);
            ll_bottom_section.setVisibility(View.VISIBLE);
        }
        // OTP mode picks which single button leads from the serial step to the form: "1" requires
        // an OTP, "2" requires a typed serial, "3" just proceeds. Any other value leaves the
        // layout's default button visibility. The hint set here overrides the one chosen above.
        if(mSessionManager.getOtpCheck().equals("1")){
            et_serialno.setHint("Serial Number");
            btn_withOtp.setVisibility(View.VISIBLE);
            btn_withoutOtp.setVisibility(View.GONE);
            btn_proceedSrNo.setVisibility(View.GONE);

        }else if(mSessionManager.getOtpCheck().equals("2")){
            et_serialno.setHint("Serial Number*");
            btn_withOtp.setVisibility(View.GONE);
            btn_withoutOtp.setVisibility(View.VISIBLE);
            btn_proceedSrNo.setVisibility(View.GONE);

        }else if(mSessionManager.getOtpCheck().equals("3")){
            btn_withOtp.setVisibility(View.GONE);
            btn_withoutOtp.setVisibility(View.GONE);
            btn_proceedSrNo.setVisibility(View.VISIBLE);
        }

        btn_withOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Sends an OTP to phoneNumber with brand id "2"; the task shows the
                    // verification screen only when the server answers status "1".
                    if (mCheckConnectivity.isOnline(getBaseContext())) {
                        try {
                            mAuthTask = new GenerateOTPTask("2", phoneNumber, progressBar, btn_withOtp);
                            mAuthTask.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getBaseContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                    }
            }
        });

        btn_verifyOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Verification sends the typed OTP with the customer id from the session, not the
                // phone number; an empty OTP is rejected before any network call.
                verify_otp = et_otp.getText().toString();

                if (mCheckConnectivity.isOnline(getBaseContext())) {
                    if(verify_otp.equals("")){
                        Toast.makeText(getBaseContext(), "Please Enter OTP", Toast.LENGTH_LONG).show();
                    }else{
                        try{
                            String customerId = mSessionManager.getCustomerID();
                            mOtpAuthTask = new VerifyOTPTask(verify_otp, customerId, progressBar, btn_verifyOtp);
                            mOtpAuthTask.execute();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getBaseContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_withoutOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In "2" mode the serial must be non-empty. The field is then locked so the value
                // submitted later matches what was checked.
                serialnoothers = et_serialno.getText().toString();
                if (mCheckConnectivity.isOnline(getBaseContext())) {
                    if(serialnoothers.equals("")){
                        Toast.makeText(getBaseContext(), "Please provide Serial Number", Toast.LENGTH_LONG).show();
                    }else{
                        et_serialno.setEnabled(false);
                        ll_middle_section.setVisibility(View.GONE);
                        ll_bottom_section.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getBaseContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_proceedSrNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode "3" goes straight to the form without any check.
                ll_middle_section.setVisibility(View.GONE);
                ll_bottom_section.setVisibility(View.VISIBLE);
            }
        });

        // Restores the radio button saved from a previous visit; the stored value is a view id, so
        // it must be numeric. The change listener is registered only afterwards, so this restore
        // does not trigger it.
        if(!mSessionManager.getProductSelected().equals(""))
            rg_customer_type.check(Integer.parseInt(mSessionManager.getProductSelected()));

        rg_customer_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Uses the checked button's label as the selected type and saves its view id for
                // the restore step above.
                radioButtonCustType = findViewById(i);
                selected_type = radioButtonCustType.getText().toString();

                et_serialno.setVisibility(View.VISIBLE);
                lin_serialno.setVisibility(View.GONE);
                mSessionManager.setProductSelected(String.valueOf(rg_customer_type.getCheckedRadioButtonId()));
            }
        });

        // hide keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The back arrow drawable is tinted black to match the light toolbar.
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_back);
        backArrow.setColorFilter(getResources().getColor(R.color.colorBlack), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        // Each spinner's underline background is tinted blue.
        sp_product_type.getBackground().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
        sp_model_type.getBackground().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
        sp_service_type.getBackground().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
        sp_warranty.getBackground().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
        sp_symptom.getBackground().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
        sp_serial_no.getBackground().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);

        // Extras for a preselected product. "dop" is expected in dd/MM/yyyy form, because
        // mpchangeDate parses it with that pattern when myproduct is set.
        Intent intent = getIntent();
        myproduct = intent.getStringExtra("myproduct");
            myserialnos = intent.getStringExtra("serial_no");
            myserialids = intent.getStringExtra("product_serial_id");
            myproducttypeid = intent.getStringExtra("product_type_id");
            mymodeltypeid = intent.getStringExtra("product_model_id");
            date = intent.getStringExtra("dop");

            // Spinners are shared through GlobalConfiguration statics so other classes can reach
            // them.
            GlobalConfiguration.sp_product_type = sp_product_type;
            GlobalConfiguration.sp_model_type = sp_model_type;
            GlobalConfiguration.sp_serial_no = sp_serial_no;
            GlobalConfiguration.sp_service_type = sp_service_type;
            GlobalConfiguration.sp_symptom = sp_symptom;
            GlobalConfiguration.sp_warranty = sp_warranty;

            // Adapters are built over global lists that must already be filled before this screen
            // opens; the model adapter is built later, per product.
            mGetPeoductTypeListAdapter = new GetPeoductTypeListAdapter(getBaseContext(), GlobalConfiguration.arr_product_list);
            sp_product_type.setAdapter(mGetPeoductTypeListAdapter);

            mGetSerialNoListAdapter = new GetSerialNoListAdapter(getBaseContext(), GlobalConfiguration.array_serial_list);
            sp_serial_no.setAdapter(mGetSerialNoListAdapter);

            // context is the activity itself, assigned in initialization.
            mGetServiceTypeListAdapter = new GetServiceTypeListAdapter(context, GlobalConfiguration.array_calltype_list);
            sp_service_type.setAdapter(mGetServiceTypeListAdapter);
            mGetWarrantyListAdapter = new GetWarrantyListAdapter(context, GlobalConfiguration.arr_warranty_list);
            sp_warranty.setAdapter(mGetWarrantyListAdapter);

            // A known product skips the product-picking rows and shows its purchase date
            // reformatted to "dd MMM yyyy".
            if (myproduct!=null) {
                tv_date_of_purchase.setText(mpchangeDate(date));
                lin_serialno.setVisibility(View.GONE);
                lin_heading.setVisibility(View.GONE);
                lin_modelspin.setVisibility(View.GONE);
            }

        // Preselects the service type whose id matches servicetypeGlobal and then clears the
        // global so it applies only once. For ids ["1","2","3"] and a global "3", index 2 is
        // selected and the spinner is locked, so the user cannot change it.
        for (int i = 0; i < GlobalConfiguration.array_calltype_list.size(); i++) {
            if (GlobalConfiguration.array_calltype_list.get(i).getCall_type_id().equals(GlobalConfiguration.servicetypeGlobal)) {
                sp_service_type.setSelection(i);
                if(GlobalConfiguration.servicetypeGlobal.equals("3")){
                    sp_service_type.setEnabled(false);
                }
                GlobalConfiguration.servicetypeGlobal = "";
            }

        }

        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Views are looked up again before reading, so the values come from the current
                // view tree.
                et_serialno = findViewById(R.id.et_serialno);
                et_invoice_no = findViewById(R.id.et_invoice_no);
                et_dealer = findViewById(R.id.et_dealer);
                et_complain = findViewById(R.id.et_complain);
                et_district = findViewById(R.id.et_district);
                et_warranty_serial_no = findViewById(R.id.et_warranty_serial_no);

                serialnoothers = et_serialno.getText().toString();
                invoice_no = et_invoice_no.getText().toString();
                dealer = et_dealer.getText().toString();
                complain = et_complain.getText().toString();
                district = et_district.getText().toString();
                // State id comes from Config rather than from a spinner; the pincode lookup
                // presumably sets it, since no spinner here does.
                state_ids = Config.stateId;
                warranty_serial_no = et_warranty_serial_no.getText().toString();

                if (mCheckConnectivity.isOnline(getBaseContext())) {
                    // An empty field falls back to its hint, because the "not found" message may
                    // be shown as the hint instead of the text.
                    String state=et_state.getText().length()>0 ? et_state.getText().toString() : String.valueOf(et_state.getHint());
                    String dist=et_district.getText().length()>0 ? et_district.getText().toString() : String.valueOf(et_district.getHint());
                    // Checks run in a fixed order, and only the first failure is reported:
                    // pincode, product, model, serial (when mandatory), call type, warranty,
                    // symptom. For example, with product "5" and model "0", the model toast is
                    // shown and nothing is sent.
                    if(!state.equals("State not found for this pincode") && !dist.equals("District not found for this pincode")){
                        if (producttypeid != null && !producttypeid.equals("0")) {
                            if (modeltypeid != null && !modeltypeid.equals("0")) {
                                if (mSessionManager.getServiceRequestFromSerialNoMandatory().equals("1")
                                        && (serialnoothers == null || serialnoothers.equals(""))) {
                                    Toast.makeText(getBaseContext(), "Please provide Serial Number",Toast.LENGTH_LONG).show();
                                } else {
                                    if (call_type_ids != null && !call_type_ids.equals("0")) {
                                        if (warranty_type_ids != null && !warranty_type_ids.equals("0")) {
                                            // symptom_ids is "" whenever the call type is not "2",
                                            // and "" passes this test; only null or "0" is
                                            // rejected.
                                            if (symptom_ids != null && !symptom_ids.equals("0")) {
                                                try {
                                                    // Without a saved invoice image the task is started
                                                    // with an empty file path and the button stays
                                                    // enabled.
                                                    if (destination == null) {
                                                        button_submit.setEnabled(true);
                                                        invoiceFilePath = "";
                                                        new ServiceRequestTask(ServiceRequestNewActivity.this, button_submit, district, state_ids, symptom_ids, "", producttypeid, modeltypeid, serialnoothers, serialnos, serialids, date, invoice_no, complain, tv_zip.getText().toString(), call_type_ids, warranty_type_ids, dealer, self_login, invoiceFilePath, progressBar, myproduct, myserialnos).execute();
                                                    } else {
                                                        // spl[1] is the text between the first and second
                                                        // dot, so "IMG_12.jpg" gives "jpg". A name with no
                                                        // dot makes spl[1] throw, which the catch below
                                                        // swallows without sending anything.
                                                        String[] spl = fileName.split("\\.");
                                                        if (spl[1].equalsIgnoreCase("jpg") || spl[1].equalsIgnoreCase("jpeg") || spl[1].equalsIgnoreCase("png") || spl[1].equalsIgnoreCase("pdf") || spl[1].equalsIgnoreCase("doc") || spl[1].equalsIgnoreCase("docx") || spl[1].equalsIgnoreCase("txt")) {
                                                            invoiceFilePath = String.valueOf(destination);
                                                            System.out.println("invoiceFilePath--> " + invoiceFilePath);
                                                            // The task gets imagePath as the file: for a gallery
                                                            // pick that is the saved copy, and for the camera it
                                                            // is the capture's own path.
                                                            new ServiceRequestTask(ServiceRequestNewActivity.this, button_submit, district, state_ids, symptom_ids, "", producttypeid, modeltypeid, serialnoothers, serialnos, serialids, date, invoice_no, complain, tv_zip.getText().toString(), call_type_ids, warranty_type_ids, dealer, self_login, imagePath, progressBar, myproduct, myserialnos).execute();
                                                            // The button is disabled only on the file-upload
                                                            // path, which prevents a second upload while the
                                                            // task runs; Config.imgFileName is cleared after
                                                            // sending.
                                                            button_submit.setEnabled(false);
                                                            Config.imgFileName = "";
                                                        } else {
                                                            // A disallowed extension drops the shown file name
                                                            // and keeps the form open for another choice.
                                                            invoiceFilePath = "";
                                                            Config.showToast(ServiceRequestNewActivity.this, getResources().getString(R.string.invalid_file_val), "short");
                                                            tv_imagename.setVisibility(View.GONE);
                                                            tv_imagename.setText("");
                                                            button_submit.setEnabled(true);
                                                        }
                                                    }
                                                    // These resets run after any attempt that reaches
                                                    // the try block, including a rejected extension.
                                                    self_login="1";
                                                    mSessionManager.setShowOtherCustomer("0");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                Config.showToast(ServiceRequestNewActivity.this, getResources().getString(R.string.symptom), "short");
                                            }
                                        } else {
                                            Config.showToast(ServiceRequestNewActivity.this, getResources().getString(R.string.warrantytype), "short");
                                        }
                                    } else {
                                        Config.showToast(ServiceRequestNewActivity.this, getResources().getString(R.string.calltype), "short");
                                    }
                                }
                            } else {
                                Config.showToast(ServiceRequestNewActivity.this, getResources().getString(R.string.model_val), "short");
                            }
                        } else {
                            Config.showToast(ServiceRequestNewActivity.this, getResources().getString(R.string.product_val), "short");
                        }
                    }else{
                        Config.showToast(ServiceRequestNewActivity.this, getResources().getString(R.string.correctpin), "short");
                    }
                } else {
                    Config.showToast(ServiceRequestNewActivity.this, getResources().getString(R.string.network_check), "short");
                }
            }
        });

        layout_upload_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInvoiceDialog();
            }
        });


        sp_product_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads name and id from hidden text views in the selected row, then rebuilds the
                // model list for that product id from the arr_divisionn map.
                TextView tv_producttype = view.findViewById(R.id.producttype);
                TextView tv_producttypeid = view.findViewById(R.id.tv_producttypeid);
                producttypes = tv_producttype.getText().toString();
                producttypeid = tv_producttypeid.getText().toString();
                // Changing the product replaces the model adapter; modeltypeid is then updated
                // when the new adapter's selection is reported.
                mGetModelTypeListAdapter = new GetModelTypeListAdapter(context, GlobalConfiguration.arr_divisionn.get(producttypeid));
                sp_model_type.setAdapter(mGetModelTypeListAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        sp_model_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The model id is read from the row view passed to the callback, matching the
                // product listener.
                TextView tv_modeltype = view.findViewById(R.id.modeltype);
                TextView tv_modeltypeid = view.findViewById(R.id.tv_modeltypeid);
                modeltypes = tv_modeltype.getText().toString();
                modeltypeid = tv_modeltypeid.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        sp_symptom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Unlike the other listeners, the ids here are found through the activity's view
                // tree, so the first view in the screen with each id is read.
                TextView symptom_code = findViewById(R.id.symptom_code);
                TextView symptom_id = findViewById(R.id.symptom_id);
                symptom_codes = symptom_code.getText().toString();
                symptom_ids = symptom_id.getText().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        sp_service_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                TextView tv_servicetype = view.findViewById(R.id.servicetype);
                TextView tv_call_type_id = view.findViewById(R.id.call_type_id);
                servicetypes = tv_servicetype.getText().toString();
                // Call type "2" is the only case that shows symptoms. It rebinds the symptom
                // adapter each time. Every other type hides the block and blanks symptom_ids so
                // the symptom check on submit passes.
                call_type_ids = tv_call_type_id.getText().toString();
                if (GlobalConfiguration.array_calltype_list.get(i).getCall_type_id().equals("2")) {
                    ly_symptomcode.setVisibility(View.VISIBLE);

                    mGetSysmptomListAdapter = new GetSysmptomListAdapter(context, GlobalConfiguration.array_symptom_list);
                    sp_symptom.setAdapter(mGetSysmptomListAdapter);

                } else {
                    ly_symptomcode.setVisibility(View.GONE);
                    symptom_ids = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        sp_warranty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Warranty id "0" or null blocks submit with the warranty toast.
                TextView tv_warrantytype = view.findViewById(R.id.warranty_type);
                TextView tv_warranty_type_id = view.findViewById(R.id.warranty_type_id);
                warranty_types = tv_warrantytype.getText().toString();
                warranty_type_ids = tv_warranty_type_id.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        sp_serial_no.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Serial text and id are read through the activity's view tree, so they come from
                // the first views in the screen with those ids.
                TextView tv_serialno = findViewById(R.id.serialno);
                TextView tv_serialid = findViewById(R.id.serialid);
                serialnos = tv_serialno.getText().toString();
                serialids = tv_serialid.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        tv_date_of_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        // Both the date text and its icon open the same picker under one fragment
                        // tag; the chosen date arrives in onDateSet.
                        new CalendarDatePickerDialogFragment().setFirstDayOfWeek(Calendar.SUNDAY)
                                .setOnDateSetListener(ServiceRequestNewActivity.this).setThemeLight().show(getSupportFragmentManager(), FRAG_TAG_DATE_PICKER);
            }
        });

        im_date_of_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        new CalendarDatePickerDialogFragment().setFirstDayOfWeek(Calendar.SUNDAY)
                                .setOnDateSetListener(ServiceRequestNewActivity.this).setThemeLight().show(getSupportFragmentManager(), FRAG_TAG_DATE_PICKER);
            }
        });

        edit_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit dialog uses the framework FragmentManager, unlike the date picker,
                // which uses the support one.
                FragmentManager fragmentManager = getFragmentManager();
                new UserEditDialogFragment(getBaseContext()).show(fragmentManager, "dialog");
            }
        });


    }

    /**
     * Sends a request through the Retrofit client, taking the other customer's details from the
     * session and the state and district from Config. Status "1" opens the confirmation screen,
     * with the warranty status passed as "job_no", and finishes this one. Any other status shows
     * the server message in a dialog.
     */
    private void apiCalling() {
        RestClient.get().ServicesRequest(Config.distName, Config.stateId, warranty_serial_no, symptom_ids, call_type_ids, modeltypeid,
                "2",myserialnos, tv_date_of_purchase.getText().toString(),
                invoice_no, mSessionManager.getOtherZipCode(), warranty_type_ids,
                dealer, mSessionManager.getOtherName(), mSessionManager.getEmail(), mSessionManager.getOtherContactNumber(), call_type_ids,
                self_login, fileAddress, new Callback<ServicesnewReqData>() {
                    @Override
                    public void success(ServicesnewReqData serviceRequestData, Response response) {
                        // Only the first element of the returned list is examined.
                        if (serviceRequestData.getServiceRequest().get(0).getServiceStatus().matches("1")) {
                            Intent intent = new Intent(ServiceRequestNewActivity.this, ServiceRequestConfirmActivity.class);
                            intent.putExtra("message", serviceRequestData.getServiceRequest().get(0).getMessage());
                            intent.putExtra("job_no", serviceRequestData.getServiceRequest().get(0).getWarrantyStatus());
                            // NEW_TASK with CLEAR_TOP together with finish() keeps the user from
                            // navigating back to this form after a successful request.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ServiceRequestNewActivity.this);
                            builder.setMessage(serviceRequestData.getServiceRequest().get(0).getMessage()).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }

                    // A network or conversion failure is ignored, so the user gets no feedback.
                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    private void typeface() {
        // Applies the "regular" typeface to each labelled view; the fields must already be
        // assigned by initialization.
        et_serialno.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        et_district.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        button_submit.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        et_invoice_no.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        et_dealer.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        et_complain.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        et_warranty_serial_no.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        tv_date_of_purchase.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        tv_invoice.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        tv_name.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        tv_heading.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));

        contact_person_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        phone_number_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        address_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
        zip_b.setTypeface(GlobalConfiguration.myTypeFace(getBaseContext(), "regular"));
    }

    /**
     * Binds views and creates the connectivity helper and the session manager; onCreate and
     * typeface depend on everything assigned here.
     */
    private void initialization() {
        edit_dialog = findViewById(R.id.edit_dialog);
        im_invoice = findViewById(R.id.im_invoice);
        im_date_of_purchase=findViewById(R.id.im_date_of_purchase);
        tv_date_of_purchase = findViewById(R.id.tv_date_of_purchase);
        tv_imagename = findViewById(R.id.imagename);
        // context is kept as the activity so adapters built later get an activity context rather
        // than the base context.
        context = this;
        mCheckConnectivity = new CheckConnectivity();
        mSessionManager = new SessionManager(getBaseContext());
        sp_product_type = findViewById(R.id.sp_product_type);
        sp_service_type = findViewById(R.id.service_type);
        sp_warranty = findViewById(R.id.sp_warranty);
        sp_model_type = findViewById(R.id.sp_model_type);
        sp_symptom = findViewById(R.id.sp_symptom);
        sp_serial_no = findViewById(R.id.sp_serial_no);
        button_submit = findViewById(R.id.btn_submit);
        lin_serialno = findViewById(R.id.lin_serialno);
        lin_heading = findViewById(R.id.lin_heading);
        lin_modelspin = findViewById(R.id.lin_modelspin);
        im_scan_bar_code = findViewById(R.id.im_scan_bar_code);
        progressBar = findViewById(R.id.progressBar);
        contact_person_b = findViewById(R.id.contact_person_b);
        phone_number_b = findViewById(R.id.phone_number_b);
        address_b = findViewById(R.id.address_b);
        zip_b = findViewById(R.id.zip_b);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_zip = findViewById(R.id.tv_zip);
        tv_invoice = findViewById(R.id.tv_invoice);
        tv_heading = findViewById(R.id.tv_heading);
        rg_customer_type = findViewById(R.id.rg_customer_type);
        et_serialno = findViewById(R.id.et_serialno);
        et_invoice_no = findViewById(R.id.et_invoice_no);
        et_dealer = findViewById(R.id.et_dealer);
        et_complain = findViewById(R.id.et_complain);
        et_district = findViewById(R.id.et_district);
        et_state = findViewById(R.id.et_state);
        et_warranty_serial_no = findViewById(R.id.et_warranty_serial_no);
        et_warranty_serial_no = findViewById(R.id.et_warranty_serial_no);
        ly_symptomcode=findViewById(R.id.ly_symptomcode);

    }

    private void SaveImage(Bitmap finalBitmap) {

        // Writes the bitmap as a JPEG at quality 90 into the root of external storage under a
        // millisecond-timestamp name; an existing file with that name is deleted first.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root);
        myDir.mkdirs();

        String fname = "DIMG_" + System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First reads only the bounds, then decodes with a sample size that brings the height to about
     * reqHeight, and uses the width ratio instead if the result is still too wide. For 4000x3000
     * with 1000x700: round(3000/700) = 4, and 4000/4 = 1000 is not above 1000, so 4 is used. An
     * undecodable file gives a null bitmap.
     */
    public static Bitmap decodeSampledBitmapFromFile(String imagePath, int reqWidth, int reqHeight){
        //Decode bitmap with inSampleSize set
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath,options);
        int height = options.outHeight;
        int width = options.outWidth;
        // RGB_565 stores two bytes per pixel instead of four, at the cost of alpha and some colour
        // depth.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        int inSampleSize = 1;

        if (height > reqHeight) {
            inSampleSize = Math.round((float)height / (float)reqHeight);
        }
        int expectedWidth = width / inSampleSize;
        if (expectedWidth > reqWidth) {
            //If Width still greater than required width
            inSampleSize = Math.round((float)width / (float)reqWidth);
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so the badge receiver is active only while the
        // screen is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dataChangeReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_notification);
        // The notification icon must be a LayerDrawable containing the ic_notification layer for
        // the badge to be placed.
        action_notification = (LayerDrawable) menuItem.getIcon();
        // The badge count is stored as a string in the session.
        setBadgeCount_notification(this, action_notification, mSessionManager.getCount());
        return true;
    }

    /**
     * Puts a BadgeDrawable with the given count into the icon's ic_notification layer, reusing the
     * existing one when the layer already holds a badge. mutate() lets this icon's state change
     * without affecting other drawables loaded from the same resource.
     */
    public static void setBadgeCount_notification(Context context, LayerDrawable icon, String count) {
        BadgeDrawable badge;
        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_notification);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }
        badge.setCount(count);
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_notification, badge);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The bell opens the notification list and tells it which screen it came from.
        if (id == R.id.action_notification) {
            Intent intent_notification = new Intent(ServiceRequestNewActivity.this, NotificationActivity.class);
            intent_notification.putExtra("intentfrom", "servicerequest");
            startActivity(intent_notification);
            return true;
        }

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On the local "data_changed" broadcast it redraws the menu and refreshes the badge from the
     * session count.
     */
    private BroadcastReceiver dataChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            invalidateOptionsMenu();
            setBadgeCount_notification(ServiceRequestNewActivity.this, action_notification, mSessionManager.getCount());
        }
    };

    @Override
    public void onBackPressed() {
        // Going back resets self_login and the "other customer" flag in the session, so the next
        // visit shows the own customer's details.
        super.onBackPressed();
        self_login="1";
        mSessionManager.setShowOtherCustomer("0");
        finish();
    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        // The month from the picker is zero-based, hence +1; parts are not zero-padded, so month
        // index 2 and day 5 become "-3-5", which the "yyyy-MM-dd" parser still accepts.
        date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        tv_date_of_purchase.setText(changeDate(date));
        // Today is formatted in the same pattern so both strings compare at day precision.
        long millis = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String current_date = dateFormat.format(millis);
        CheckDates(current_date, date);
        // True means today is before the chosen date, that is, a future purchase date; the field
        // is cleared and an alert is shown. Choosing today is allowed.
        if (CheckDates(current_date, date)) {
            date = "";
            tv_date_of_purchase.setText("");
            AlertDialog.Builder builder = new AlertDialog.Builder(ServiceRequestNewActivity.this);
            builder.setMessage("Date of Purchase should not be more than current date").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Converts "yyyy-MM-dd" to "dd MMM yyyy" for display; an unparseable input returns null.
     */
    private String changeDate(String dob) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format1 = new SimpleDateFormat("dd MMM yyyy");
        Date dt;
        try {
            dt = format.parse(dob);
            return format1.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same display format as changeDate, but for input in "dd/MM/yyyy" form, as received in the
     * "dop" extra.
     */
    private String mpchangeDate(String dob) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat format1 = new SimpleDateFormat("dd MMM yyyy");
        Date dt;
        try {
            dt = format.parse(dob);
            return format1.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true only when d1 is strictly before d2. Equal dates, d1 after d2, and an
     * unparseable input all return false.
     */
    public static boolean CheckDates(String d1, String d2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        boolean b = false;
        try {
            if (sdf.parse(d1).before(sdf.parse(d2))) {
                b = true;
                //If start date is before end date
            } else if (sdf.parse(d1).equals(sdf.parse(d2))) {
                b = false;
                //If two dates are equal
            } else {
                b = false; //If start date is after the end date
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens only for local broadcasts with the "data_changed" action; invalidateOptionsMenu
        // rebuilds the menu so the badge shows the current count.
        IntentFilter intentFilter = new IntentFilter("data_changed");
        LocalBroadcastManager.getInstance(this).registerReceiver(dataChangeReceiver, intentFilter);
        invalidateOptionsMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so a previously chosen invoice stays in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == CAPTURE_IMAGE_FULLSIZE_ACTIVITY_REQUEST_CODE)
                onCaptureImageResult(data);

        }
    }

    /**
     * Prefers imagePath, which captureImage already resolved, and falls back to resolving the
     * stored capture URI. It decodes at most about 1000x700, re-encodes as JPEG at quality 100 and
     * writes the copy to external storage under the same file name. Setting destination is what
     * makes submit attach the invoice.
     */
    private void onCaptureImageResult(Intent data) {

        if (imagePath == null && GlobalConfiguration.fileUri != null) {
            imagePath = UriFetching.getFilePath(this, GlobalConfiguration.fileUri);
        }
        Bitmap thumbnail = imagePath == null ? null : decodeSampledBitmapFromFile(imagePath, 1000, 700);
        // A capture that cannot be decoded shows an error and leaves the earlier invoice state
        // unchanged.
        if (thumbnail == null) {
            Toast.makeText(this, R.string.errortry, Toast.LENGTH_SHORT).show();
            return;
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // The name is the part after the last slash, so "/x/DCIM/a.jpg" gives "a.jpg".
        fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
        destination = new File(Environment.getExternalStorageDirectory(),
                fileName);
        tv_imagename.setVisibility(View.VISIBLE);
        tv_imagename.setText(fileName);

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the picked image at full size, re-encodes it as JPEG at quality 100 and saves it as
     * "<millis>.jpg" in external storage. fileName, imagePath and destination then all refer to
     * that copy.
     */
    private void onSelectFromGalleryResult(Intent data) {
        if (data != null) {
            try {
                Bitmap bm = MediaStore.Images.Media.getBitmap(
                        getApplicationContext().getContentResolver(),
                        data.getData());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                destination = new File(Environment.getExternalStorageDirectory(),
                        System.currentTimeMillis() + ".jpg");
                // Because the saved name is a timestamp plus ".jpg", the extension check on submit
                // always finds "jpg" for gallery picks.
                fileName = destination.toString().substring(destination.toString().lastIndexOf("/") + 1);
                imagePath = destination.toString();
                if (!fileName.equals("")) {
                    tv_imagename.setVisibility(View.VISIBLE);
                    tv_imagename.setText(fileName);
                }
                FileOutputStream fo;
                try {
                    destination.createNewFile();
                    fo = new FileOutputStream(destination);
                    fo.write(bytes.toByteArray());
                    fo.close();


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Choices are matched by their label text, so renaming a label means changing the comparisons
     * below too.
     */
    private void showInvoiceDialog() {
        final CharSequence[] items = {"Camera",
                "Gallery",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(ServiceRequestNewActivity.this);
        builder.setTitle("Add Invoice Image");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {

                    captureImage();

                } else if (items[item].equals("Gallery")) {
                    SelectImageFromGallery();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }

    /**
     * Inserts an empty MediaStore image entry to get a URI for the camera app to write into, and
     * grants read and write access to that URI. The path is resolved right after launching, before
     * the capture finishes. If no camera app is found, a toast is shown.
     */
    private void captureImage() {
        try {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                // The URI is kept in a static so onCaptureImageResult can still resolve it if
                // imagePath has been lost.
                GlobalConfiguration.fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, GlobalConfiguration.fileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, CAPTURE_IMAGE_FULLSIZE_ACTIVITY_REQUEST_CODE);
                imagePath = UriFetching.getFilePath(this, GlobalConfiguration.fileUri);
                System.out.println("Image path ==> " + imagePath);
            } else {
                Toast.makeText(this, "No camera", Toast.LENGTH_LONG).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a chooser for any image type; the result returns with request code SELECT_FILE.
     */
    private void SelectImageFromGallery() {
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(galleryIntent, "Select File"), SELECT_FILE);
    }

    // task to generate OTP
    public class GenerateOTPTask extends AsyncTask<String, String, JSONObject> {
        /**
         * Sends the contact number and brand id as form parameters to the OTP generation endpoint.
         */
        private final String mContactno;
        private final String mBrandId;
        ProgressBar progressBar;
        Button btnwithOtp;

        GenerateOTPTask(String brandid, String contactno, ProgressBar progressBar,Button btnwithOtp) {
            mContactno = contactno;
            mBrandId = brandid;
            this.progressBar = progressBar;
            this.btnwithOtp = btnwithOtp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("contactNo", mContactno));
            params.add(new BasicNameValuePair("brand_id", mBrandId));
            JSONParser jsonParser = new JSONParser();
            // The parsed reply is also stored in a field of the activity.
            jsonObject_GenerateOTP = jsonParser.makeHttpRequest("https://service-portal.example/customer_webservice/app/v1/webservice.php?method=generateOtp", "POST", params);
            return jsonObject_GenerateOTP;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // Clears the activity's task reference and re-enables the button before parsing, so a
            // malformed or null reply still leaves the button usable.
            mAuthTask = null;
            progressBar.setVisibility(View.GONE);
            btnwithOtp.setEnabled(true);
            try {
                // The reply must contain a "generateOtp" object. A missing object or a null reply
                // throws, and the catch only logs it.
                JSONObject json_generateotp = json.getJSONObject("generateOtp");
                System.out.println("jsonGenerateOTP ==>" + json_generateotp.toString());
                String customerId = json_generateotp.optString("customer_id");
                String status = json_generateotp.optString("status");
                String msg = json_generateotp.optString("msg");
                System.out.println("jsonmsg ==>" + msg);
                // Status "1" replaces both sections with the OTP entry screen; anything else shows
                // the server's message and keeps the current screen.
                if (status.equals("1")) {
                    ll_verify_otp_screen.setVisibility(View.VISIBLE);
                    ll_middle_section.setVisibility(View.GONE);
                    ll_bottom_section.setVisibility(View.GONE);

                } else {
                    Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    // task to verify OTP
    public class VerifyOTPTask extends AsyncTask<String, String, JSONObject> {
        /**
         * Sends the customer id and the typed OTP to the verification endpoint.
         */
        private final String mCustomerId;
        private final String mOtp;
        ProgressBar progressBar;
        Button btnverifyOtp;

        VerifyOTPTask(String otp, String CustomerId, ProgressBar progressBar,Button btnverifyOtp) {
            mCustomerId = CustomerId;
            mOtp = otp;
            this.progressBar = progressBar;
            this.btnverifyOtp = btnverifyOtp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("customer_id", mCustomerId));
            params.add(new BasicNameValuePair("otp", mOtp));
            JSONParser jsonParser = new JSONParser();
            jsonObject_VerifyOTP = jsonParser.makeHttpRequest("https://service-portal.example/customer_webservice/app/v1/webservice.php?method=checkOtp", "POST", params);
            return jsonObject_VerifyOTP;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // As in GenerateOTPTask, the reference is cleared and the controls are restored before
            // the reply is parsed.
            mOtpAuthTask = null;
            progressBar.setVisibility(View.GONE);
            btnverifyOtp.setEnabled(true);
            try {
                // Reads the "checkOtp" object; a missing object or a null reply is logged by the
                // catch and leaves the OTP screen shown.
                JSONObject json_checkotp = json.getJSONObject("checkOtp");
                System.out.println("jsonlcheckOTP ==>" + json_checkotp.toString());
                String status = json_checkotp.optString("status");
                String msg = json_checkotp.optString("msg");
                System.out.println("jsonotpmsg ==>" + msg);
                // A verified OTP hides the OTP screen and opens the request form.
                if (status.equals("1")) {
                    ll_verify_otp_screen.setVisibility(View.GONE);
                    ll_middle_section.setVisibility(View.GONE);
                    ll_bottom_section.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
