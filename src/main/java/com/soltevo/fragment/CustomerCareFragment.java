/*
 * Shows a title-less dialog offering two ways to reach support: a phone call and a chat message.
 * The call tile places a direct call only when CALL_PHONE is already granted and otherwise asks
 * for that permission. The chat tile goes through openWhatsApp, which builds a prefilled text
 * share aimed at one messaging app package and shows a toast instead when that package is not
 * installed.
 */
package com.soltevo.fragment;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.soltevo.R;
import com.soltevo.util.SessionManager;

public class CustomerCareFragment extends DialogFragment {

    /**
     * Reassigned in onAttach, so it is set even when the fragment is recreated through the
     * no-argument constructor.
     */
    Context mContext;
    LinearLayout ll_callcenter,ll_chat;
    SessionManager sessionManager;
    public CustomerCareFragment() {
    }

    public CustomerCareFragment(Context context) {
        this.mContext=context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_customer_care, container, false);
        // Keeps this fragment instance across configuration changes such as rotation instead of
        // recreating it.
        setRetainInstance(true);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        sessionManager=new SessionManager(mContext);
        ll_callcenter=(LinearLayout)rootView.findViewById(R.id.ll_callcenter);
        ll_chat=(LinearLayout)rootView.findViewById(R.id.ll_chat);

        ll_callcenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent callIntent = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:18005550100"));
                // ACTION_CALL dials without a confirmation screen and needs the runtime
                // permission. Starting it without the grant would throw a SecurityException.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                } else
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        });

        ll_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openWhatsApp();

            }
        });
        return rootView;
    }

    /**
     * Looks up the target package first, then opens a chooser for a plain-text send restricted to
     * that package.
     */
    private void openWhatsApp() {
        PackageManager pm=mContext.getPackageManager();
        try {

            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");


            // Works purely as an existence check. It throws NameNotFoundException when the package
            // is absent, which skips straight to the toast, so setPackage never targets a missing
            // app.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then code
            //in catch block will be called
            waIntent.setPackage("com.whatsapp");

            waIntent.putExtra(Intent.EXTRA_TEXT, "Brandco Customer Here :: ");
            // stripSeparators removes formatting characters from the number before the address
            // suffix is appended.
            waIntent.putExtra("jid", PhoneNumberUtils.stripSeparators("910000000000")+"@s.whatsapp.net");
            startActivity(Intent.createChooser(waIntent, "Share with"));


        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(mContext, "WhatsApp not Installed", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
