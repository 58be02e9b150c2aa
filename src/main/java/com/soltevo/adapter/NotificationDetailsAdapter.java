/*
 * Shows a list of notifications in a RecyclerView, one inflated itemlist_notification_v2 row per
 * NotificationDetailsSetGet entry. onCreateViewHolder inflates the row, and DataObjectHolder looks
 * up its title, date, message and image views once. onBindViewHolder then fills those views from
 * the entry at the bound position, sets the title in GlobalConfiguration's bold typeface and loads
 * any image through Picasso.
 */
package com.soltevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.R;
import com.soltevo.model.NotificationDetailsSetGet;
import com.soltevo.util.GlobalConfiguration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NotificationDetailsAdapter extends RecyclerView.Adapter<NotificationDetailsAdapter.DataObjectHolder> {
    /**
     * Holds the caller's list itself, not a copy, so getItemCount and every bind read that list's
     * current contents.
     */
    private ArrayList<NotificationDetailsSetGet> mDataset = new ArrayList<>();
    private Context context;
    RecyclerView mASRecyclerView;
    ProgressBar progressbar;
    TextView tv_no_data;

    public class DataObjectHolder extends RecyclerView.ViewHolder {

        TextView tv_title, tv_date, tv_message;
        ImageView iv_notification_image;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_message = (TextView) itemView.findViewById(R.id.tv_message);
            iv_notification_image = (ImageView) itemView.findViewById(R.id.iv_notification_image);
        }
    }

    public NotificationDetailsAdapter(Context context, ArrayList<NotificationDetailsSetGet> mDataset, RecyclerView recyclerView, ProgressBar progressBar, TextView tv_no_data) {
        this.mDataset = mDataset;
        this.context = context;
        this.progressbar = progressBar;
        this.tv_no_data = tv_no_data;
        mASRecyclerView = recyclerView;


    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_notification_v2, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a recycled holder is only reused for the same
        // position, and views a bind leaves untouched still show that row's earlier data.
        return position;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        // An exception anywhere in the bind is caught and dropped, and whatever was already set
        // before it stays in place.
        try {
            holder.tv_title.setText(mDataset.get(position).getTitle());
            holder.tv_date.setText(mDataset.get(position).getDate());
            holder.tv_message.setText(mDataset.get(position).getMessage());

            holder.tv_title.setTypeface(GlobalConfiguration.myTypeFace(context, "bold"));
            // An empty image string skips Picasso, so the ImageView keeps its layout default.
            // Otherwise the loading drawable shows while the image is fetched and also stays if
            // the load fails.
            if (!mDataset.get(position).getImage().equals("")) {
                Picasso.with(context).load(mDataset.get(position).getImage()).placeholder(R.drawable.loading).error(R.drawable.loading).into(holder.iv_notification_image);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
