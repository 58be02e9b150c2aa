/*
 * Supplies spinner rows for a list of models, each showing the model number and model id of the
 * record at that position. getView fills a passed-in row again, or inflates the row layout when
 * none is given.
 */
package com.soltevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltevo.R;
import com.soltevo.model.ALLMODEL;

import java.util.ArrayList;

public class SpinnerAllModelAdapter extends BaseAdapter {
    private ArrayList<ALLMODEL> arrList_AllModel;
    private Context mContext;
    public SpinnerAllModelAdapter(Context context, ArrayList<ALLMODEL> arrList_AllModel) {
        mContext = context;
        this.arrList_AllModel = arrList_AllModel;
    }

    @Override
    public int getCount() {
        return arrList_AllModel.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so a chosen model has to be read from the list by
        // index.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row is refilled rather than inflated again.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_spinner_allmodel, viewGroup, false);
        }

        TextView tv_model_name = (TextView) view.findViewById(R.id.model_name);
        TextView tv_model_id = (TextView) view.findViewById(R.id.model_id);

        tv_model_name.setText(arrList_AllModel.get(position).getModel_no());
        tv_model_id.setText(arrList_AllModel.get(position).getModel_id());

        return view;

    }
}
