package com.soltevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.R;
import com.soltevo.model.ServiceStatusDetailsSetGet;
import com.soltevo.util.GlobalConfiguration;

import java.util.ArrayList;

/**
 * Lists ServiceStatusDetailsSetGet entries as a bold date followed by the status text.
 */
public class ServiceStatusListAdapter extends RecyclerView.Adapter<ServiceStatusListAdapter.DataObjectHolder> {
    private ArrayList<ServiceStatusDetailsSetGet> mDataset = new ArrayList<>();
    private Context context;
    public ServiceStatusListAdapter(Context context, ArrayList<ServiceStatusDetailsSetGet> mDataset) {
        this.mDataset = mDataset;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemlist_service_status, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(v);
        return dataObjectHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final DataObjectHolder holder,final int position) {

        // Exceptions are swallowed, which can leave the row showing text from an earlier bind.
        try {
            holder.tv_date.setTypeface(GlobalConfiguration.myTypeFace(context, "bold"));
            holder.tv_service_status.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));

            // The date gets " :" appended, so "A" shows as "A :". A null date shows as "null :"
            // under Java string concatenation.
            holder.tv_date.setText(mDataset.get(position).getDate() + " :");
            holder.tv_service_status.setText(mDataset.get(position).getStatusDetails());
        }catch (Exception e){

        }


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // With one view type per position, holders are never shared between positions.
        return position;
    }
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tv_date,tv_service_status;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.date);
            tv_service_status = (TextView) itemView.findViewById(R.id.service_status);

        }
    }
}
