/*
 * Shows a push-popup rating dialog for a service. When the passed status equals "1" it shows the
 * earlier rating and comment read-only; otherwise the user picks stars and writes a comment. The
 * constructor stores its strings in the arguments bundle and onAttach restores them, and
 * onCreateView wires the rating listener, a submit handler that starts RateFeedBackTask, and
 * btn_rml, which removes the fragment tagged "dialog".
 */
package com.soltevo.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soltevo.AsynkTask.RateFeedBackTask;
import com.soltevo.R;
import com.soltevo.util.CheckConnectivity;
import com.soltevo.util.GlobalConfiguration;

public class ServiceRequestDialogFragment extends DialogFragment {
    private static int POP_CLOSER_TIME = 1000;
    Button btn_submit, btn_rml;
    Context mContext;
    /**
     * ratedValue is null until the user moves the rating bar, and submit refuses to send while it
     * is null.
     */
    String ratedValue, service_id, feedback_status, feedback_comment, feedback_rating;
    CheckConnectivity mCheckConnectivity;
    Button btn_submit_enquiry;
    TextView tv_enquiry_messag, feedback_b, rate_text;
    EditText et_enquiry_messag;
    RatingBar ratingBar;
    String message, message_enquiry;
    ProgressBar progressBar;

    public ServiceRequestDialogFragment() {
    }

    public ServiceRequestDialogFragment(Context mContext, String feedback_status, String feedback_comment, String feedback_rating, String service_id) {
        this.mContext = mContext;
        this.feedback_status = feedback_status;
        this.feedback_comment = feedback_comment;
        this.feedback_rating = feedback_rating;
        this.service_id = service_id;
        // Arguments survive recreation through the empty constructor, while fields set here do
        // not, so the values are kept in both places.
        Bundle args = new Bundle();
        args.putString("feedback_status", feedback_status);
        args.putString("feedback_comment", feedback_comment);
        args.putString("feedback_rating", feedback_rating);
        args.putString("service_id", service_id);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Without arguments, as after a plain empty-constructor call, all four strings stay null.
        if (getArguments() != null) {
            feedback_status = getArguments().getString("feedback_status");
            feedback_comment = getArguments().getString("feedback_comment");
            feedback_rating = getArguments().getString("feedback_rating");
            service_id = getArguments().getString("service_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        View rootView = inflater.inflate(R.layout.push_popup_feedback_dialog_fragment, container, false);
        // requestFeature must come before the dialog's content is shown, which is why the title is
        // removed while the view is built.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        mCheckConnectivity = new CheckConnectivity();
        btn_rml = rootView.findViewById(R.id.btn_rml);
        btn_submit = rootView.findViewById(R.id.btn_register);
        et_enquiry_messag = rootView.findViewById(R.id.et_enquiry_messag);
        tv_enquiry_messag = rootView.findViewById(R.id.tv_enquiry_messag);
        rate_text = rootView.findViewById(R.id.rate_text);
        feedback_b = rootView.findViewById(R.id.feedback_b);
        feedback_b.setTypeface(GlobalConfiguration.myTypeFace(mContext, "bold"));
        ratingBar = rootView.findViewById(R.id.ratingBar);
        progressBar =  rootView.findViewById(R.id.progressBar);


        btn_submit.setTypeface(null, Typeface.NORMAL);
        btn_rml.setTypeface(null, Typeface.NORMAL);
        et_enquiry_messag.setTypeface(null, Typeface.NORMAL);

        message = et_enquiry_messag.getText().toString();

        // In read-only mode the edit field and submit button are hidden and the bar becomes an
        // indicator. feedback_rating must parse as a float, e.g. "2.5" shows two and a half stars;
        // non-numeric text throws NumberFormatException.
        if (feedback_status.equals("1")) {
            rate_text.setText("Already Rated");
            tv_enquiry_messag.setVisibility(View.VISIBLE);
            et_enquiry_messag.setVisibility(View.GONE);
            btn_submit.setVisibility(View.GONE);
            tv_enquiry_messag.setText(feedback_comment);
            ratingBar.setRating(Float.parseFloat(feedback_rating));
            ratingBar.setIsIndicator(true);
        }
        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The rating and the live comment text are checked together, so missing either
                // gives one toast and no network check.
                if (ratedValue != null && !et_enquiry_messag.getText().toString().isEmpty()) {
                    if (mCheckConnectivity.isOnline(mContext)) {
                        // The button is disabled before the task starts, so a repeat tap cannot
                        // launch a second request; the task is handed the button and the progress
                        // bar.
                        btn_submit.setEnabled(false);
                        new RateFeedBackTask(getActivity(), ratedValue, et_enquiry_messag.getText().toString(), service_id, progressBar, btn_submit).execute();
                    } else {
                        Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Rate or Comment missing", Toast.LENGTH_SHORT).show();
                }

            }
        });


        btn_rml.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                android.app.FragmentManager fm = getActivity().getFragmentManager();
                // btn_rml closes the dialog only when it was added under the tag "dialog";
                // commitAllowingStateLoss avoids an exception after the host has saved its state.
                fm.beginTransaction().remove(getActivity().getFragmentManager().findFragmentByTag("dialog")).commitAllowingStateLoss();

            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // The rating is kept as text, e.g. four stars become "4.0". The read-only rating
                // is set before this listener is attached, so it never fills ratedValue.
                ratedValue = String.valueOf(ratingBar.getRating());


            }
        });
        return rootView;
    }

}
