/*
 * Shows a dialog form for a contact person, phone, email, address and zip code, prefilled from
 * SessionManager. On submit it stores the edits and opens ServiceRequestNewActivity. onCreateView
 * inflates the layout, binds the views, fills them from the session and wires the two buttons. The
 * submit listener checks the required fields, then the phone format through isValidMobile, then
 * connectivity, before it writes anything. Only after the zip code has been stored does it start
 * GetStateDistrictByPincodeATask, which reads that zip back from the session, and then it starts
 * the activity.
 */
package com.soltevo.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soltevo.AsynkTask.GetStateDistrictByPincodeATask;
import com.soltevo.R;
import com.soltevo.activity.ServiceRequestNewActivity;
import com.soltevo.util.CheckConnectivity;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.SessionManager;

import java.util.regex.Pattern;

public class UserEditDialogFragment extends DialogFragment {

    /**
     * Set by the one-argument constructor and replaced in onAttach with the context the fragment
     * is attached to; every session, toast and intent call in this class goes through it.
     */
    Context mContext;
    TextView  update_b;

    Button btn_submit;
    ImageButton btn_cancel;
    EditText et_contact_person,et_phone_no,et_email,et_address,et_zip;
    SessionManager mSessionManager;
    ProgressBar progressBar;

    CheckConnectivity mCheckConnectivity;

    public UserEditDialogFragment() {
    }

    public UserEditDialogFragment(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reassigning here means mContext is set even when the framework creates the fragment
        // through the no-argument constructor.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.user_edit_dialog_fragment, container, false);

        // Must run before the dialog's content is set, because Window.requestFeature is rejected
        // once content exists.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        mCheckConnectivity = new CheckConnectivity();

        update_b = (TextView) view.findViewById(R.id.update_b);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mSessionManager = new SessionManager(mContext);

        update_b.setTypeface(GlobalConfiguration.myTypeFace(mContext, "regular"));
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_cancel = (ImageButton) view.findViewById(R.id.btn_cancel);

        et_contact_person = (EditText) view.findViewById(R.id.et_contact_person);
        et_phone_no = (EditText) view.findViewById(R.id.et_phone_no);
        et_email = (EditText) view.findViewById(R.id.et_email);
        et_address = (EditText) view.findViewById(R.id.et_address);
        et_zip = (EditText) view.findViewById(R.id.et_zip);

        btn_submit.setTypeface(null, Typeface.NORMAL);
        et_contact_person.setTypeface(null, Typeface.NORMAL);
        et_phone_no.setTypeface(null, Typeface.NORMAL);
        et_email.setTypeface(null, Typeface.NORMAL);
        et_address.setTypeface(null, Typeface.NORMAL);
        et_zip.setTypeface(null, Typeface.NORMAL);


        // A saved value replaces the layout's text only when it is non-empty, so an empty session
        // field leaves whatever text the layout defines.
        if(!mSessionManager.getName().equals("")){
            et_contact_person.setText(mSessionManager.getName());
        }
        if(!mSessionManager.getContactNumber().equals("")){
            et_phone_no.setText(mSessionManager.getContactNumber());
        }
        if(!mSessionManager.getEmail().equals("")){
            et_email.setText(mSessionManager.getEmail());
        }
        if(!mSessionManager.getAddress().equals("")){
            et_address.setText(mSessionManager.getAddress());
        }
        if(!mSessionManager.getZipCode().equals("")){
            et_zip.setText(mSessionManager.getZipCode());
        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes the fragment found under the tag "dialog", so the dialog must have been
                // added with that tag; commitAllowingStateLoss lets the removal go through even
                // after the activity has saved its state, at the cost of it being lost on restore.
                getActivity().getFragmentManager().beginTransaction().remove(getActivity().getFragmentManager().findFragmentByTag("dialog")).commitAllowingStateLoss();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone, zip and address are required; contact person and email may be left blank
                // and are then saved as empty strings.
                if(!et_phone_no.getText().toString().isEmpty() && !et_zip.getText().toString().isEmpty() &&  !et_address.getText().toString().isEmpty()) {

                    if((isValidMobile(et_phone_no.getText().toString()))){
                        // Connectivity is checked before any session write, so an offline submit
                        // leaves the saved values unchanged.
                        if(mCheckConnectivity.isOnline(mContext)){
                            // The edits go through the setOther… setters rather than the setters
                            // that match the getters used for prefill, and the show-other-customer
                            // flag is set to "1" alongside them.
                            mSessionManager.setOtherName(et_contact_person.getText().toString());
                            mSessionManager.setOtherContactNumber(et_phone_no.getText().toString());
                            mSessionManager.setOtherEmail(et_email.getText().toString());
                            mSessionManager.setOtherAddress(et_address.getText().toString());
                            mSessionManager.setOtherZipCode(et_zip.getText().toString());
                            mSessionManager.setShowOtherCustomer("1");

                            // Must follow setOtherZipCode, since the zip passed in is read back
                            // from the session value just written.
                            new GetStateDistrictByPincodeATask(mContext, Config.et_state,Config.et_district).execute("2", mSessionManager.getOtherZipCode());

                            Intent intent = new Intent(mContext, ServiceRequestNewActivity.class);
                            intent.putExtra("self_login" ,"0");
                            // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                            // ServiceRequestNewActivity in the task instead of stacking another
                            // copy; FLAG_ACTIVITY_NEW_TASK lets startActivity be called on
                            // mContext whatever kind of Context it is.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        }else{
                            Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(mContext, "Invalid no.", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(mContext, "Please enter phone and zip and address", Toast.LENGTH_SHORT).show();
                }

            }
        });



        return view;

    }
    /**
     * Accepts an optional leading plus followed only by digits, and Pattern.matches requires the
     * whole string to match; the total length, plus included, must be 10 to 13 characters. For
     * example "+911234567890" (13 characters) passes, "12345" fails on length, and "12345-67890"
     * fails on the pattern; spaces are not stripped first, so "12345 67890" also fails.
     */
    private boolean isValidMobile(String phone) {

        String pattern = "\\+?[0-9]+";
        return Pattern.matches(pattern, phone) && (phone.length() >= 10 && phone.length() <= 13);

    }
}
