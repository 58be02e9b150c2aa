/*
 * Shows a warranty offer in a dialog; on confirm it charges through PaymentGateway.pay and records
 * a successful payment with AddTransactionTask. The argument constructor copies the offer details
 * into both the fields and the arguments Bundle. onAttach reads them back from the Bundle, so a
 * copy rebuilt through the no-argument constructor gets the same values. onCreateView fills the
 * views and starts FetchTermsAndConditionsAsyncTask for the terms text. Both buttons remove the
 * fragment tagged "dialog", so the dialog must have been shown under that tag.
 */
package com.soltevo.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.soltevo.AsynkTask.AddTransactionTask;
import com.soltevo.AsynkTask.FetchTermsAndConditionsAsyncTask;
import com.soltevo.R;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;

import paymentgateway.PaymentGateway;

public class ConfirmationWarrantyDialogFragment extends DialogFragment {

    Context mContext;
    String title, message, warranty_id, warranty_validity, warranty_cost, cost, product_serial_id, product_serial_no, model_no;
    TextView tv_title, tv_message, tv_price, tv_terms;
    Button btn_cancel, btn_confirm;

    /**
     * Android rebuilds fragments through this public no-argument constructor, and the values then
     * come only from the arguments Bundle.
     */
    public ConfirmationWarrantyDialogFragment() {
    }

    public ConfirmationWarrantyDialogFragment(Context context, String title, String message, String warranty_id,
                                              String warranty_validity, String warranty_cost, String cost,
                                              String product_serial_id, String product_serial_no, String model_no) {
        this.mContext = context;
        this.title = title;
        this.message = message;
        this.warranty_id = warranty_id;
        this.warranty_validity = warranty_validity;
        this.warranty_cost = warranty_cost;
        this.cost = cost;
        this.product_serial_id = product_serial_id;
        this.product_serial_no = product_serial_no;
        this.model_no = model_no;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("warranty_id", warranty_id);
        args.putString("warranty_validity", warranty_validity);
        args.putString("warranty_cost", warranty_cost);
        args.putString("cost", cost);
        args.putString("product_serial_id", product_serial_id);
        args.putString("product_serial_no", product_serial_no);
        args.putString("model_no", model_no);
        // setArguments must run before the fragment is attached, and that holds because it is
        // called inside the constructor.
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is replaced with the attaching one, so a rebuilt fragment gets a live
        // context instead of the null left by the empty constructor.
        mContext = context;
        if (getArguments() != null) {
            title = getArguments().getString("title");
            message = getArguments().getString("message");
            warranty_id = getArguments().getString("warranty_id");
            warranty_validity = getArguments().getString("warranty_validity");
            warranty_cost = getArguments().getString("warranty_cost");
            cost = getArguments().getString("cost");
            product_serial_id = getArguments().getString("product_serial_id");
            product_serial_no = getArguments().getString("product_serial_no");
            model_no = getArguments().getString("model_no");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.confirmation_warranty_dialog_fragment, container, false);
        // Removes the dialog's title bar so that only the inflated layout shows.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_message = (TextView) rootView.findViewById(R.id.tv_message);
        tv_price = (TextView) rootView.findViewById(R.id.tv_price);
        tv_terms = (TextView) rootView.findViewById(R.id.tv_terms);
        btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) rootView.findViewById(R.id.btn_confirm);

        tv_title.setTypeface(GlobalConfiguration.myTypeFace(mContext, "regular"));
        tv_message.setTypeface(GlobalConfiguration.myTypeFace(mContext, "regular"));
        tv_price.setTypeface(GlobalConfiguration.myTypeFace(mContext, "regular"));
        tv_terms.setTypeface(GlobalConfiguration.myTypeFace(mContext, "regular"));

        tv_title.setText(title);
        tv_message.setText(message);
        // The price shown here is warranty_cost, while the amount sent to the gateway on confirm
        // is cost; they are separate arguments.
        tv_price.setText(warranty_cost);

        new FetchTermsAndConditionsAsyncTask(mContext, warranty_validity, tv_terms, model_no).execute();

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where a plain commit would throw.
                getActivity().getFragmentManager().beginTransaction()
                        .remove(getActivity().getFragmentManager().findFragmentByTag("dialog")).commitAllowingStateLoss();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id is "ORDER" followed by the current time in milliseconds, and the
                // result is used right away within this click.
                PaymentGateway.Result payment = PaymentGateway.pay("ORDER" + System.currentTimeMillis(), cost);
                // Only a paid result records a transaction; the gateway's ids, amount and bank
                // name are passed on exactly as returned.
                if (payment.paid) {
                    new AddTransactionTask(mContext, warranty_id, product_serial_id, product_serial_no, payment.txn_id,
                            payment.bank_txn_id, payment.order_id, payment.amount, payment.bank_name).execute();
                } else {
                    Config.showToast(mContext, "The payment did not go through. Nothing was purchased.", "long");
                }
                // This runs after either outcome, so the dialog closes whether or not the payment
                // went through.
                getActivity().getFragmentManager().beginTransaction()
                        .remove(getActivity().getFragmentManager().findFragmentByTag("dialog")).commitAllowingStateLoss();
            }
        });

        return rootView;
    }
}
