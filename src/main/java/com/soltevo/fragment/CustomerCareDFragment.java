/*
 * Shows a title-less dialog listing customer care entries. It sets up a vertical RecyclerView and
 * passes it, with the empty-state text view, to GetCCareListATask, which loads and displays the
 * list. The close icon removes the fragment registered as "dialogCCare", which is the tag
 * DashboardFragmentV2 uses when showing it.
 */
package com.soltevo.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.AsynkTask.GetCCareListATask;
import com.soltevo.R;

public class CustomerCareDFragment extends DialogFragment {

    /**
     * Reassigned in onAttach, so it stays set when the system recreates the fragment through the
     * no-argument constructor.
     */
    private Context mContext;
    private TextView tv_noData_ccare;
    private ImageView iv_ccare_close;
    private RecyclerView rv_ccare;

    public CustomerCareDFragment() {
    }

    public CustomerCareDFragment(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dfragment_customercare, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        iv_ccare_close = (ImageView) rootView.findViewById(R.id.iv_ccare_close);
        tv_noData_ccare = (TextView) rootView.findViewById(R.id.tv_noData_ccare);

        rv_ccare = (RecyclerView) rootView.findViewById(R.id.rv_ccare);
        // Declares that the RecyclerView's own size does not depend on its contents, so adapter
        // changes need not relayout its parent.
        rv_ccare.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_ccare.setLayoutManager(mLayoutManager);
        rv_ccare.setItemAnimator(new DefaultItemAnimator());

        // Started on every view creation, so the list is fetched again whenever the dialog's view
        // is rebuilt.
        new GetCCareListATask(getActivity(),rv_ccare,tv_noData_ccare).execute();

        iv_ccare_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getFragmentManager().beginTransaction()
                        .remove(getActivity().getFragmentManager().findFragmentByTag("dialogCCare")).commitAllowingStateLoss();
            }
        });
        return rootView;
    }
}
