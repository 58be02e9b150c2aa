/*
 * Builds a home screen that greets the signed-in user with the name, phone and address read from
 * SessionManager, and offers four tiles. The service request tile opens ServiceOptionFragment as a
 * dialog tagged "dialogservice". The other three tiles start RegisterClaimWarrantyActivity,
 * ServiceHistoryActivity and FeedBackActivity. Typefaces come from GlobalConfiguration: regular
 * for the contact details and bold for the labels.
 */
package com.soltevo.fragment;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltevo.R;
import com.soltevo.activity.FeedBackActivity;
import com.soltevo.activity.RegisterClaimWarrantyActivity;
import com.soltevo.activity.ServiceHistoryActivity;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.SessionManager;

public class DashboardFragment extends Fragment {

    Context mContext;
    FragmentManager mFragmentManager;
    LinearLayout ll_service_request, ll_register, ll_status, ll_feedback;
    TextView tv_phone, tv_address, tv_zip, tv_name, tv_service, tv_request, register, product, service, history, service_f, feedback;
    SessionManager mSessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Captured here rather than in onAttach. Every later use of mContext, including inside the
        // click listeners, relies on this assignment.
        mContext = getActivity();

        ll_service_request = (LinearLayout) rootView.findViewById(R.id.ll_service_request);
        ll_register = (LinearLayout) rootView.findViewById(R.id.ll_register);
        ll_status = (LinearLayout) rootView.findViewById(R.id.ll_status);
        ll_feedback = (LinearLayout) rootView.findViewById(R.id.ll_feedback);

        mSessionManager = new SessionManager(getContext());

        tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
        tv_address = (TextView) rootView.findViewById(R.id.tv_address);
        tv_zip = (TextView) rootView.findViewById(R.id.tv_zip);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_service = (TextView) rootView.findViewById(R.id.tv_service);
        tv_request = (TextView) rootView.findViewById(R.id.tv_request);
        register = (TextView) rootView.findViewById(R.id.register);
        product = (TextView) rootView.findViewById(R.id.product);
        service = (TextView) rootView.findViewById(R.id.service);
        history = (TextView) rootView.findViewById(R.id.history);
        service_f = (TextView) rootView.findViewById(R.id.service_f);
        feedback = (TextView) rootView.findViewById(R.id.feedback);

        tv_phone.setTypeface(GlobalConfiguration.myTypeFace(mContext, "regular"));
        tv_address.setTypeface(GlobalConfiguration.myTypeFace(mContext, "regular"));
        tv_zip.setTypeface(GlobalConfiguration.myTypeFace(mContext, "regular"));
        // A null family with BOLD gives the platform default font in bold, unlike the custom faces
        // used for the other labels.
        tv_name.setTypeface(null, Typeface.BOLD);
        tv_service.setTypeface(GlobalConfiguration.myTypeFace(mContext, "bold"));
        tv_request.setTypeface(GlobalConfiguration.myTypeFace(mContext, "bold"));
        register.setTypeface(GlobalConfiguration.myTypeFace(mContext, "bold"));
        product.setTypeface(GlobalConfiguration.myTypeFace(mContext, "bold"));
        service.setTypeface(GlobalConfiguration.myTypeFace(mContext, "bold"));
        history.setTypeface(GlobalConfiguration.myTypeFace(mContext, "bold"));
        service_f.setTypeface(GlobalConfiguration.myTypeFace(mContext, "bold"));
        feedback.setTypeface(GlobalConfiguration.myTypeFace(mContext, "bold"));

        // Session values are read once, when the view is built. Changes to the session afterwards
        // appear only after the view is recreated.
        tv_name.setText("Welcome " + mSessionManager.getName());
        tv_phone.setText(mSessionManager.getContactNumber());
        // Joins address and zip with a fixed label. For example, "12 Main St" and "560001" become
        // "12 Main St Pincode-560001".
        tv_address.setText(mSessionManager.getAddress() + " Pincode-" + mSessionManager.getZipCode());

        ll_service_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the host activity's framework FragmentManager (android.app), not this
                // androidx fragment's own manager. The field is refreshed on each tap.
                mFragmentManager = getActivity().getFragmentManager();
                ServiceOptionFragment serviceOptionFragment = new ServiceOptionFragment(mContext);
                // Each tap creates and shows a new dialog instance under the same tag.
                serviceOptionFragment.show(mFragmentManager, "dialogservice");
            }
        });
        ll_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of these tiles starts its activity with a plain explicit intent and passes
                // no extras.
                Intent intent = new Intent(mContext, RegisterClaimWarrantyActivity.class);
                startActivity(intent);
            }
        });
        ll_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ServiceHistoryActivity.class);
                startActivity(intent);
            }
        });
        ll_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FeedBackActivity.class);
                startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
