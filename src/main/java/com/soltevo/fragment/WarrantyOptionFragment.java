/*
 * Shows a dialog with two choices, claiming a warranty or purchasing one, for a product identified
 * by a model id, a serial id and a serial number. The three-id constructor stores these both in
 * fields and in the fragment's arguments bundle, and onAttach reloads the fields from that bundle,
 * so they come back when the framework recreates the fragment through the no-argument constructor.
 * Each choice sets its static status flag in Config to 1, starts its activity with the three ids
 * as extras, and then removes the dialog found under the tag "dialogwarrenty".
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

import com.soltevo.R;
import com.soltevo.activity.ClaimWarrantyActivity;
import com.soltevo.activity.PurchaseWarrantyActivity;
import com.soltevo.util.Config;
import com.soltevo.util.SessionManager;

public class WarrantyOptionFragment extends DialogFragment  {

    Context mContext;
    String model_id,product_serial_no,product_serial_id;
    SessionManager sessionManager;
    LinearLayout ll_claim,ll_purchase_warranty;


    public WarrantyOptionFragment() {
    }

    public WarrantyOptionFragment(Context mContext){
        this.mContext = mContext;
    }

    public WarrantyOptionFragment(Context mContext, String model_id,String product_serial_id,String product_serial_no) {
        this.mContext = mContext;
        this.model_id = model_id;
        this.product_serial_id = product_serial_id;
        this.product_serial_no = product_serial_no;

        // Storing the ids as arguments, not only in fields, lets them outlive recreation;
        // setArguments must be called before the fragment is added, which holds because it runs in
        // the constructor.
        Bundle args = new Bundle();
        args.putString("model_id", model_id);
        args.putString("product_serial_id", product_serial_id);
        args.putString("product_serial_no", product_serial_no);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Arguments are null when the fragment was built through a constructor other than the
        // three-id one, and the id fields then stay null.
        if (getArguments() != null) {
            model_id = getArguments().getString("model_id");
            product_serial_id = getArguments().getString("product_serial_id");
            product_serial_no = getArguments().getString("product_serial_no");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_warranty_option, container, false);
        this.setRetainInstance(true);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        sessionManager = new SessionManager(mContext);

        ll_claim = (LinearLayout)view.findViewById(R.id.ll_claim);
        ll_purchase_warranty = (LinearLayout)view.findViewById(R.id.ll_purchase_warranty);


        ll_claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the activity starts, so it already holds 1 when
                // ClaimWarrantyActivity is created.
                Config.claim_warranty_status = 1;
                Intent intent = new Intent(mContext, ClaimWarrantyActivity.class);
                intent.putExtra("model_id", model_id);
                intent.putExtra("product_serial_id", product_serial_id);
                intent.putExtra("product_serial_no", product_serial_no);
                startActivity(intent);
                // Removal comes after startActivity and allows state loss, so it still commits if
                // the activity has already saved its state.
                getActivity().getFragmentManager().beginTransaction().remove(getActivity().getFragmentManager().findFragmentByTag("dialogwarrenty")).commitAllowingStateLoss();

            }
        });
        ll_purchase_warranty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the claim row with purchase_warranty_status and
                // PurchaseWarrantyActivity; the ids passed along are null if the fragment was
                // built without them.
                Config.purchase_warranty_status = 1;
                Intent intent = new Intent(mContext, PurchaseWarrantyActivity.class);
                intent.putExtra("model_id", model_id);
                intent.putExtra("product_serial_id", product_serial_id);
                intent.putExtra("product_serial_no", product_serial_no);
                startActivity(intent);
                getActivity().getFragmentManager().beginTransaction().remove(getActivity().getFragmentManager().findFragmentByTag("dialogwarrenty")).commitAllowingStateLoss();
            }
        });

        return view;

    }
}
