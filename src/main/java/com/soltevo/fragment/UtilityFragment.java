/*
 * Shows a dialog of five tappable rows: FAQ, about, terms and conditions, privacy policy, and
 * refund and cancellation, each opening a screen and then removing the dialog. The four link rows
 * open WebViewActivity with a PAGE_NAME and a WEB_URL taken from static configuration. Each first
 * checks connectivity through Config.isOnline and then whether a link is available, and shows a
 * toast and leaves the dialog open when either check fails. The about row opens AboutActivity with
 * no checks. Every removal looks the dialog up by the tag "dialogutility", so it must have been
 * shown under that tag.
 */
package com.soltevo.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.soltevo.R;
import com.soltevo.activity.AboutActivity;
import com.soltevo.activity.WebViewActivity;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.SessionManager;

public class UtilityFragment extends DialogFragment  {

    /**
     * Set by the one-argument constructor and refreshed in onAttach; used for the session manager,
     * toasts and every intent built here.
     */
    Context mContext;
    String model_id,product_serial_no,product_serial_id;
    SessionManager sessionManager;
    LinearLayout layout_faq,layout_aboutus,layout_terms_conditions,layout_pricacy_policy,layout_refund_cancellation;

    public UtilityFragment() {
    }

    public UtilityFragment(Context mContext){
        this.mContext = mContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With setRetainInstance(true) the same instance survives a configuration change and is
        // attached to the new activity, so refreshing mContext here keeps it from pointing at the
        // old one.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_utility, container, false);
        // Keeps this instance across configuration changes instead of recreating it, so its fields
        // persist while the view is still rebuilt through onCreateView.
        this.setRetainInstance(true);

        // Has to come before the dialog's content is set, since Window.requestFeature is rejected
        // once content exists.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        sessionManager = new SessionManager(mContext);

        layout_faq = (LinearLayout)view.findViewById(R.id.layout_faq);
        layout_aboutus = (LinearLayout)view.findViewById(R.id.layout_aboutus);
        layout_terms_conditions = (LinearLayout)view.findViewById(R.id.layout_terms_conditions);
        layout_pricacy_policy = (LinearLayout)view.findViewById(R.id.layout_pricacy_policy);
        layout_refund_cancellation = (LinearLayout)view.findViewById(R.id.layout_refund_cancellation);


        layout_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.isOnline(getActivity())) {
                    // The FAQ row is gated on GlobalConfiguration.FAQStatus being exactly "1"
                    // rather than on its link being non-empty, unlike the other link rows; any
                    // other status, including "0", shows "No link exists".
                    if(GlobalConfiguration.FAQStatus.equals("1")) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("PAGE_NAME", "FAQ");
                        intent.putExtra("WEB_URL", GlobalConfiguration.FAQlink);
                        startActivity(intent);
                        // The activity is started before the dialog is removed, and the removal
                        // allows state loss so it still commits if the activity has already saved
                        // its state.
                        getActivity().getFragmentManager().beginTransaction().remove(getActivity().getFragmentManager().findFragmentByTag("dialogutility")).commitAllowingStateLoss();

                    } else {
                        Toast.makeText(mContext, "No link exists", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        layout_aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // About needs neither a network check nor a link, so it always starts
                // AboutActivity and closes the dialog.
                Intent intent = new Intent(mContext, AboutActivity.class);
                startActivity(intent);
                getActivity().getFragmentManager().beginTransaction().remove(getActivity().getFragmentManager().findFragmentByTag("dialogutility")).commitAllowingStateLoss();

            }
        });
        layout_terms_conditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.isOnline(getActivity())) {
                    // An empty Config.terms_link counts as no link, so the row shows a toast
                    // instead of opening an empty page.
                    if(!Config.terms_link.equals("")) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("PAGE_NAME", "Terms & Conditions");
                        intent.putExtra("WEB_URL", Config.terms_link);
                        startActivity(intent);
                        getActivity().getFragmentManager().beginTransaction().remove(getActivity().getFragmentManager().findFragmentByTag("dialogutility")).commitAllowingStateLoss();

                    } else {
                        Toast.makeText(mContext, "No link exists", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        layout_pricacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.isOnline(getActivity())) {
                    // Same connectivity-then-link checks as the terms row, using
                    // Config.pricacy_link as both the test and the WEB_URL.
                    if(!Config.pricacy_link.equals("")) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("PAGE_NAME", "Privacy Policy");
                        intent.putExtra("WEB_URL", Config.pricacy_link);
                        startActivity(intent);
                        getActivity().getFragmentManager().beginTransaction().remove(getActivity().getFragmentManager().findFragmentByTag("dialogutility")).commitAllowingStateLoss();

                    } else {
                        Toast.makeText(mContext, "No link exists", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        layout_refund_cancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.isOnline(getActivity())) {
                    // Same connectivity-then-link checks again, with Config.refund_link.
                    if(!Config.refund_link.equals("")) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("PAGE_NAME", "Refund & Cancellation");
                        intent.putExtra("WEB_URL", Config.refund_link);
                        startActivity(intent);
                        getActivity().getFragmentManager().beginTransaction().remove(getActivity().getFragmentManager().findFragmentByTag("dialogutility")).commitAllowingStateLoss();

                    } else {
                        Toast.makeText(mContext, "No link exists", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


        return view;

    }
}
