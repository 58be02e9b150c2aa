/*
 * Builds a home screen with an image slider and a set of tiles. On creation it publishes the
 * slider through GlobalConfiguration, starts a profile fetch when online, and always starts a
 * slider-image fetch. It then wires the tiles: some start activities, while service options,
 * warranty options, utilities and customer care open as framework dialog fragments under fixed
 * tags. A separate helper can show a confirmation alert that starts FetchserviceCenterNetworkLink.
 */
package com.soltevo.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.daimajia.slider.library.SliderLayout;
import com.soltevo.AsynkTask.FetchserviceCenterNetworkLink;
import com.soltevo.AsynkTask.GetProfileDetailsAsyntask;
import com.soltevo.AsynkTask.GetSliderImageTask;
import com.soltevo.R;
import com.soltevo.activity.MyProductActivity;
import com.soltevo.activity.ProfileActivity;
import com.soltevo.activity.RegisterClaimWarrantyActivity;
import com.soltevo.activity.ServiceCenterNetworkActivity;
import com.soltevo.activity.TutorialActivity;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.SessionManager;

public class DashboardFragmentV2 extends Fragment {

    Context mContext;
    LinearLayout ll_service_request, ll_register, ll_faq, ll_purchase_warrenty,ll_tutorial, ll_customer_care, ll_my_product, ll_my_profile;
    TextView txtwarrenty, txttutorial,txtservicecenter,txtutility,txtcuscare ,txtservice, txtmyproduct, txtmyprofile;
    SessionManager mSessionManager;
    SliderLayout mDemoSlider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard_v2, container, false);
        // Set from the hosting activity. The casts to Activity in the click handlers below depend
        // on this.
        mContext = getActivity();

        mSessionManager = new SessionManager(getContext());
        mDemoSlider = (SliderLayout) rootView.findViewById(R.id.slider);
        // Stored in a static field so other code can reach the slider without a view reference. It
        // is overwritten each time this view is created, so it points at the latest slider.
        GlobalConfiguration.mDemoSlider = mDemoSlider;
        // Sizes the slider from the two dimensions passed, using mContext.
        GlobalConfiguration.setSliderImageRatio(mContext, mDemoSlider, 1080, 1200);


        ll_service_request = (LinearLayout) rootView.findViewById(R.id.ll_service_request);
        ll_register = (LinearLayout) rootView.findViewById(R.id.ll_register);
        ll_my_product = (LinearLayout) rootView.findViewById(R.id.ll_my_product);
        ll_purchase_warrenty = (LinearLayout) rootView.findViewById(R.id.ll_purchase_warrenty);
        ll_tutorial = (LinearLayout) rootView.findViewById(R.id.ll_tutorial);
        ll_my_profile = (LinearLayout) rootView.findViewById(R.id.ll_my_profile);
        ll_faq = (LinearLayout) rootView.findViewById(R.id.ll_faq);
        ll_customer_care = (LinearLayout) rootView.findViewById(R.id.ll_customer_care);


        txtservice = (TextView) rootView.findViewById(R.id.txtservice);
        txtmyproduct = (TextView) rootView.findViewById(R.id.txtmyproduct);
        txtwarrenty = (TextView) rootView.findViewById(R.id.txtwarrenty);
        txttutorial = (TextView) rootView.findViewById(R.id.txttutorial);
        txtmyprofile = (TextView) rootView.findViewById(R.id.txtmyprofile);
        txtcuscare = (TextView) rootView.findViewById(R.id.txtcuscare);
        txtutility = (TextView) rootView.findViewById(R.id.txtutility);
        txtservicecenter = (TextView) rootView.findViewById(R.id.txtservicecenter);


        txtservice.setTypeface(GlobalConfiguration.myTypeFace(getActivity(), "regular"));
        txtmyproduct.setTypeface(GlobalConfiguration.myTypeFace(getActivity(), "regular"));
        txtwarrenty.setTypeface(GlobalConfiguration.myTypeFace(getActivity(), "regular"));
        txttutorial.setTypeface(GlobalConfiguration.myTypeFace(getActivity(), "regular"));
        txtmyprofile.setTypeface(GlobalConfiguration.myTypeFace(getActivity(), "regular"));
        txtcuscare.setTypeface(GlobalConfiguration.myTypeFace(getActivity(), "regular"));
        txtutility.setTypeface(GlobalConfiguration.myTypeFace(getActivity(), "regular"));
        txtservicecenter.setTypeface(GlobalConfiguration.myTypeFace(getActivity(), "regular"));

        // Each task start sits in its own try, so a failure to launch one still lets the other
        // start and the listeners below be wired. Errors thrown later on the background thread are
        // not caught here.
        try {
            // Only the profile fetch is gated on connectivity; the slider fetch below runs
            // regardless.
            if (Config.isOnline(getActivity())) {
                new GetProfileDetailsAsyntask(mContext).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            new GetSliderImageTask(mContext).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ll_service_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds because mContext was set from getActivity() above.
                FragmentManager fragmentManager = ((Activity)mContext).getFragmentManager();
                ServiceOptionFragment serviceOptionFragment = new ServiceOptionFragment(mContext);
                serviceOptionFragment.show(fragmentManager, "dialogservice");
            }
        });

        ll_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RegisterClaimWarrantyActivity.class);
                startActivity(intent);
            }
        });

        ll_my_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyProductActivity.class);
                startActivity(intent);
            }
        });
        ll_purchase_warrenty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                // Calling setCancelable(true) before show lets a back press or an outside tap
                // dismiss the dialog. True is also DialogFragment's default.
                WarrantyOptionFragment  warrantyOptionFragment = new WarrantyOptionFragment(getActivity());
                warrantyOptionFragment.setCancelable(true);
                warrantyOptionFragment.show(fragmentManager,"dialogwarrenty");
            }
        });
        ll_tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TutorialActivity.class);
                startActivity(intent);
            }
        });
        ll_my_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProfileActivity.class);
                startActivity(intent);
            }
        });
        ll_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                UtilityFragment utilityFragment = new UtilityFragment(getActivity());
                utilityFragment.setCancelable(true);
                utilityFragment.show(fragmentManager,"dialogutility");
            }
        });

        // The listener sits on the text view itself rather than on a tile layout, so only taps on
        // that text open the activity.
        txtservicecenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ServiceCenterNetworkActivity.class);
                startActivity(intent);
            }
        });

        ll_customer_care.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fragmentManager = ((Activity) mContext).getFragmentManager();
                CustomerCareDFragment customerCareDFragment = new CustomerCareDFragment(mContext);
                // Shown under "dialogCCare", the tag that CustomerCareDFragment's close button
                // looks up to remove it, so the two strings must stay in sync.
                customerCareDFragment.show(fragmentManager,"dialogCCare");
                // Called after show(). Because show() commits its transaction asynchronously, the
                // flag is stored before the dialog is built and still applies.
                customerCareDFragment.setCancelable(true);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    String daiwa_site_link = "http://vendor-site.example/";

    /**
     * Builds an alert that cannot be cancelled, so a back press and outside taps are ignored and
     * only a button closes it. OK starts FetchserviceCenterNetworkLink with mContext.
     */
    private void showAlertToDownloadFile(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message).setTitle(title).setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new FetchserviceCenterNetworkLink(mContext).execute();
                    }
                }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    // Empty handler. The alert dismisses itself when either button is tapped, so
                    // Cancel needs no further action.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


}
