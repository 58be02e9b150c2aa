/*
 * Lists service jobs and their feedback in a RecyclerView. Each row shows the job id, serial
 * number, last update, status, request and closed dates, feedback comment and a star rating. The
 * feedback status decides whether the row shows the rating section or the feedback button. Tapping
 * either the comment text or the button opens a FeedbackDialogFragment, built from that row's
 * status, comment, rating and service id, on the hosting Activity's fragment manager. The Context
 * must be an Activity, since the click handlers cast it to one.
 */
package com.soltevo.adapter;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.R;
import com.soltevo.fragment.FeedbackDialogFragment;
import com.soltevo.model.FeedbackDetailsSetGet;
import com.soltevo.util.GlobalConfiguration;

import java.util.ArrayList;

public class FeedbackListAdapter extends RecyclerView.Adapter<FeedbackListAdapter.DataObjectHolder>{
    private Context context;
    /**
     * Refers to the caller's list, not a copy, so item count and binding follow later changes to
     * it.
     */
    private ArrayList<FeedbackDetailsSetGet> mDataset  = new ArrayList<>();

    public FeedbackListAdapter(Context context, ArrayList<FeedbackDetailsSetGet> myDataset) {
        mDataset = myDataset;
        this.context=context;

    }
    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_feedback, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }
    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        try {
            // Both sections are first made visible so that exactly one is hidden afterwards,
            // whatever an earlier bind left. Status "0" hides the rating and keeps the button. Any
            // other status, null included, hides the button and keeps the rating.
            holder.ll_rating.setVisibility(View.VISIBLE);
            holder.ll_feedback_button.setVisibility(View.VISIBLE);
            if("0".equals(mDataset.get(position).getFeedback_status())){
                holder.ll_rating.setVisibility(View.GONE);
            }else
                holder.ll_feedback_button.setVisibility(View.GONE);


            holder.tv_jobid.setText(mDataset.get(position).getJobid());
            holder.tv_status.setText(mDataset.get(position).getStatus());
            holder.tv_request_date.setText(mDataset.get(position).getRequestdate());
            holder.tv_closed_date.setText(mDataset.get(position).getCloseddate());
            holder.tv_feedback.setText(mDataset.get(position).getFeedback_comment());
            holder.tv_lastupdate.setText(mDataset.get(position).getLast_update());
            holder.tv_serialno.setText(mDataset.get(position).getSerialno());
            try {
                // The rating string is parsed as a float, so "3.5" shows three and a half stars. A
                // non-numeric string such as "" throws NumberFormatException and shows zero stars.
                holder.ratingBar.setRating(Float.parseFloat(mDataset.get(position).getFeedback_rating()));
            } catch (NumberFormatException e) {
                holder.ratingBar.setRating(0);
            }

            // Labels and values all get the same face from GlobalConfiguration.myTypeFace with
            // "regular", looked up again for every view on every bind.
            holder.jobno_b.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.serialno_b.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.last_update_b.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.status_b.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.requestdate_b.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.cloase_date_b.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.btn_feedback.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));

            holder.tv_jobid.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.tv_status.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.tv_request_date.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.tv_closed_date.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.tv_feedback.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.tv_lastupdate.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.tv_serialno.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));



            // The comment text and the button open the same dialog with the same four values. Each
            // handler reads mDataset at the bound position when clicked, so it uses whatever entry
            // sits at that index at click time.
            holder.tv_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fm = ((Activity) context).getFragmentManager();
                    DialogFragment dialogFragment = new FeedbackDialogFragment(context,mDataset.get(position).getFeedback_status(), mDataset.get(position).getFeedback_comment(),mDataset.get(position).getFeedback_rating(),mDataset.get(position).getService_id());
                    dialogFragment.show(fm, "dialog");
                }
            });
            holder.btn_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fm = ((Activity) context).getFragmentManager();
                    DialogFragment dialogFragment = new FeedbackDialogFragment(context,mDataset.get(position).getFeedback_status(), mDataset.get(position).getFeedback_comment(),mDataset.get(position).getFeedback_rating(), mDataset.get(position).getService_id());
                    dialogFragment.show(fm, "dialog");
                }
            });
        }catch (Exception e){}
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public long getItemId(int position) {
        // Defers to RecyclerView.Adapter, which returns NO_ID, so rows carry no stable ids.
        return super.getItemId(position);
    }
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the row at the same
        // position.
        return position;
    }

    /**
     * Holds the row's views, found once when the holder is created. The fields ending in _b only
     * receive a typeface here, never text.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tv_jobid, tv_status, tv_request_date, tv_closed_date, tv_feedback, tv_lastupdate, tv_serialno,
        jobno_b,serialno_b, last_update_b,status_b,requestdate_b,cloase_date_b;
        Button btn_feedback;
        RatingBar ratingBar;
        LinearLayout ll_rating,ll_feedback_button;
        public DataObjectHolder(View itemView) {
            super(itemView);
            tv_jobid = itemView.findViewById(R.id.jobid);
            tv_serialno = itemView.findViewById(R.id.serialno);
            tv_lastupdate = itemView.findViewById(R.id.lastupdate);
            tv_status = itemView.findViewById(R.id.status);
            tv_request_date = itemView.findViewById(R.id.requestdate);
            tv_closed_date = itemView.findViewById(R.id.closed_date);
            tv_feedback = itemView.findViewById(R.id.tv_feedback);
            btn_feedback = itemView.findViewById(R.id.btn_feedback);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            ll_rating = itemView.findViewById(R.id.ll_rating);
            ll_feedback_button = itemView.findViewById(R.id.ll_feedback_button);

            jobno_b = itemView.findViewById(R.id.jobno_b);
            serialno_b = itemView.findViewById(R.id.serialno_b);
            last_update_b = itemView.findViewById(R.id.last_update_b);
            status_b = itemView.findViewById(R.id.status_b);
            requestdate_b = itemView.findViewById(R.id.requestdate_b);
            cloase_date_b = itemView.findViewById(R.id.cloase_date_b);

        }
    }
}
