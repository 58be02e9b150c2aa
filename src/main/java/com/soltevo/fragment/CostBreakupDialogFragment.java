/*
 * Shows a title-less dialog with a cost breakdown and an approve button. On creation it binds the
 * amount views. When the device is online, it passes those views, the progress bar and the approve
 * button to GetCostBreakupDetailsAsyntask, which fills them in; offline, it only shows a toast.
 * Approve starts GetApproveTask with the same progress bar. The close button removes the fragment
 * found under the "dialog" tag, so callers must show this dialog with that tag.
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
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soltevo.AsynkTask.GetApproveTask;
import com.soltevo.AsynkTask.GetCostBreakupDetailsAsyntask;
import com.soltevo.R;
import com.soltevo.util.CheckConnectivity;
import com.soltevo.util.GlobalConfiguration;

public class CostBreakupDialogFragment extends DialogFragment {

    /**
     * Set by the one-argument constructor and again in onAttach. The system recreates fragments
     * through the no-argument constructor, so onAttach is what keeps this set after a restore.
     */
    Context mContext;
    ImageButton btn_cancel;
    TextView tv_servicecharge,tv_parttotalcost,tv_travel,tv_expenses,tv_discountamount,tv_netpayable,tv_total,cost_breakup_b,title_b,amount_b;
    CheckConnectivity checkConnectivity;
    ProgressBar progressBar;
    Button btn_approve;

    public CostBreakupDialogFragment() {
    }

    public CostBreakupDialogFragment(Context context) {
        this.mContext=context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.cost_breakup_dialog_fragment, container, false);
        // Must run before the dialog's content is added, which DialogFragment does only after
        // onCreateView returns. Requesting a window feature after content exists throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        btn_cancel = (ImageButton) rootView.findViewById(R.id.btn_cancel);
        tv_servicecharge=(TextView) rootView.findViewById(R.id.servicecharge);
        tv_parttotalcost=(TextView)rootView.findViewById(R.id.parttotalcost);
        tv_travel=(TextView)rootView.findViewById(R.id.travel);
        tv_expenses=(TextView)rootView.findViewById(R.id.expenses);
        tv_discountamount=(TextView)rootView.findViewById(R.id.discountamount);
        tv_total=(TextView)rootView.findViewById(R.id.total);
        tv_netpayable=(TextView)rootView.findViewById(R.id.netpayable);
        tv_netpayable=(TextView)rootView.findViewById(R.id.netpayable);

        cost_breakup_b=(TextView)rootView.findViewById(R.id.cost_breakup_b);
        title_b=(TextView)rootView.findViewById(R.id.title_b);
        amount_b=(TextView)rootView.findViewById(R.id.amount_b);

        progressBar=(ProgressBar)rootView.findViewById(R.id.progressBar);
        btn_approve=(Button)rootView.findViewById(R.id.approve);
        checkConnectivity=new CheckConnectivity();

        // Reads mContext, which onAttach has already set by the time onCreateView runs.
        cost_breakup_b.setTypeface(GlobalConfiguration.myTypeFace(mContext,"regular"));
        title_b.setTypeface(GlobalConfiguration.myTypeFace(mContext,"regular"));
        amount_b.setTypeface(GlobalConfiguration.myTypeFace(mContext,"regular"));


        btn_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is built on every tap, because an AsyncTask instance can execute only
                // once and a second execute on the same one would throw.
                new GetApproveTask(mContext,progressBar).execute();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state. The removal may then be lost if that state is restored.
                getActivity().getFragmentManager().beginTransaction()
                        .remove(getActivity().getFragmentManager().findFragmentByTag("dialog")).commitAllowingStateLoss();
            }

        });

        // Connectivity is checked once, when the view is created. Going online or offline later
        // does not retrigger the fetch.
        if (checkConnectivity.isOnline(mContext))
        {
            new GetCostBreakupDetailsAsyntask(mContext,tv_servicecharge,tv_parttotalcost,tv_travel,tv_expenses,tv_discountamount,tv_total,tv_netpayable,progressBar,btn_approve).execute();
        }
        else
        {
            Toast.makeText(mContext, "No Internet Connection ", Toast.LENGTH_SHORT).show();

        }

        return rootView;

    }
}
