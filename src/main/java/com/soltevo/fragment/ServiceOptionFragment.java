/*
 * Shows a dialog with three choices. Installation and repair set
 * GlobalConfiguration.servicetypeGlobal to "3" and "2" and open ServiceRequestNewActivity, while
 * service history opens ServiceHistoryActivity without touching that field. Every choice then
 * removes the dialog tagged "dialogservice" from the host activity's fragment manager.
 */
package com.soltevo.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.soltevo.R;
import com.soltevo.activity.ServiceHistoryActivity;
import com.soltevo.activity.ServiceRequestNewActivity;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.SessionManager;

public class ServiceOptionFragment extends DialogFragment {
    Context mContext;
    LinearLayout ll_repair, ll_installation, layout_Service_history;
    SessionManager sessionManager;

    public ServiceOptionFragment() {
    }

    public ServiceOptionFragment(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listeners cast mContext to Activity, so the context stored here must be the host
        // activity.
        mContext = context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_service_option, container, false);
        setRetainInstance(true);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        sessionManager = new SessionManager(mContext);
        ll_repair = (LinearLayout) rootView.findViewById(R.id.ll_repair);
        ll_installation = (LinearLayout) rootView.findViewById(R.id.ll_installation);
        layout_Service_history = (LinearLayout) rootView.findViewById(R.id.layout_Service_history);

        ll_installation.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The global type is set before startActivity, so it already holds the chosen
                // value when ServiceRequestNewActivity is created.
                GlobalConfiguration.servicetypeGlobal = "3";
                Intent intent = new Intent(mContext, ServiceRequestNewActivity.class);
                // The dialog is removed after the new activity is requested, using
                // commitAllowingStateLoss, which does not throw if the host saves its state while
                // the new activity comes up.
                startActivity(intent);
                ((Activity) mContext).getFragmentManager().beginTransaction()
                        .remove(((Activity) mContext).getFragmentManager().findFragmentByTag("dialogservice"))
                        .commitAllowingStateLoss();
            }
        });
        ll_repair.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GlobalConfiguration.servicetypeGlobal = "2";
                Intent intent = new Intent(mContext, ServiceRequestNewActivity.class);
                startActivity(intent);
                ((Activity) mContext).getFragmentManager().beginTransaction()
                        .remove(((Activity) mContext).getFragmentManager().findFragmentByTag("dialogservice"))
                        .commitAllowingStateLoss();

            }
        });
        layout_Service_history.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // History sets no service type, so servicetypeGlobal keeps whatever value it last
                // held.
                Intent intent = new Intent(mContext, ServiceHistoryActivity.class);
                startActivity(intent);

                ((Activity) mContext).getFragmentManager().beginTransaction()
                        .remove(((Activity) mContext).getFragmentManager().findFragmentByTag("dialogservice"))
                        .commitAllowingStateLoss();

            }
        });

        return rootView;
    }
}
