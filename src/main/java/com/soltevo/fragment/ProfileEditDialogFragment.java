/*
 * Shows a dialog for editing contact name, phone, email, address and zip code, prefilled from
 * SessionManager. On submit the name, phone, address and zip must be non-empty, the phone must
 * pass isValidMobile and the device must be online; only then does GetUserUpdateTask start with
 * all five values and the progress bar. Each failed check shows its own toast and leaves the
 * dialog open, and cancel removes the fragment tagged "dialog".
 */
package com.soltevo.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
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

import com.soltevo.AsynkTask.GetUserUpdateTask;
import com.soltevo.R;
import com.soltevo.util.CheckConnectivity;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.SessionManager;

import java.util.regex.Pattern;

public class ProfileEditDialogFragment extends DialogFragment {
    private static int POP_CLOSER_TIME = 1000;
    ImageButton btn_cancel;
    Context mContext;
    CheckConnectivity mCheckConnectivity;
    Button btn_submit;
    EditText et_contact_person, et_phone_no, et_email, et_address, et_zip;
    ProgressBar progressBar;
    SessionManager mSessionManager;
    TextView update_b;

    public ProfileEditDialogFragment() {
    }

    public ProfileEditDialogFragment(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.user_edit_dialog_fragment, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mCheckConnectivity = new CheckConnectivity();
        // SessionManager is built from mContext, which onAttach has already set to the host by the
        // time views are created.
        mSessionManager = new SessionManager(mContext);
        progressBar = rootView.findViewById(R.id.progressBar);
        btn_cancel = rootView.findViewById(R.id.btn_cancel);
        btn_submit = rootView.findViewById(R.id.btn_submit);
        et_contact_person = rootView.findViewById(R.id.et_contact_person);
        et_phone_no = rootView.findViewById(R.id.et_phone_no);
        et_email = rootView.findViewById(R.id.et_email);
        et_address = rootView.findViewById(R.id.et_address);
        et_zip = rootView.findViewById(R.id.et_zip);

        et_contact_person.setText(mSessionManager.getName());
        et_phone_no.setText(mSessionManager.getContactNumber());
        et_email.setText(mSessionManager.getEmail());
        et_address.setText(mSessionManager.getAddress());
        et_zip.setText(mSessionManager.getZipCode());

        btn_submit.setTypeface(null, Typeface.NORMAL);
        et_contact_person.setTypeface(null, Typeface.NORMAL);
        et_phone_no.setTypeface(null, Typeface.NORMAL);
        et_email.setTypeface(null, Typeface.NORMAL);
        et_address.setTypeface(null, Typeface.NORMAL);
        et_zip.setTypeface(null, Typeface.NORMAL);
        update_b = rootView.findViewById(R.id.update_b);
        update_b.setTypeface(GlobalConfiguration.myTypeFace(mContext, "regular"));

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentManager fm = getActivity().getFragmentManager();
                // The removal depends on the dialog having been added under the tag "dialog".
                // commitAllowingStateLoss lets it run even after state is saved.
                fm.beginTransaction().remove(getActivity().getFragmentManager().findFragmentByTag("dialog")).commitAllowingStateLoss();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Email is not among the blank checks, so an empty email still reaches the update
                // task. The checks run in order: blank fields first, then phone format, then
                // connectivity.
                if (isBlankValid(et_contact_person.getText().toString()) &&
                        isBlankValid(et_phone_no.getText().toString()) &&
                        isBlankValid(et_address.getText().toString()) &&
                        isBlankValid(et_zip.getText().toString())) {

                    if (isValidMobile(et_phone_no.getText().toString())) {
                        if (mCheckConnectivity.isOnline(mContext)) {
                            new GetUserUpdateTask(mContext, et_contact_person.getText().toString(), et_phone_no.getText().toString(), et_email.getText().toString(), et_address.getText().toString(), et_zip.getText().toString(), progressBar).execute();
                        } else {
                            Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(mContext, "Please enter valid mobile no !", Toast.LENGTH_LONG).show();
                    }


                } else {
                    Toast.makeText(mContext, "Fields can not be blank !", Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }

    /**
     * Accepts an optional leading plus followed only by digits, with a total length of 10 to 13
     * that counts the plus. For example, "+911234567890" has 13 characters and passes, "12345
     * 67890" fails the pattern because of the space, and "12345" fails on length.
     */
    private boolean isValidMobile(String phone) {
        boolean check;
        if (Pattern.matches("\\+?[0-9]+", phone)) {
            if (phone.length() < 10 || phone.length() > 13) {
                check = false;
            } else {
                check = true;
            }
        } else {
            check = false;
        }
        return check;
    }

    /**
     * Returns true when the text has at least one character, so input of a single space counts as
     * filled.
     */
    public static boolean isBlankValid(String text) {
        if (text.isEmpty()) {
            return false;
        }
        return true;
    }
}
