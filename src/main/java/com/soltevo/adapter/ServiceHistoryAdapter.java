/*
 * Binds each service request record to one row of a history list and wires that row's taps. The
 * constructor keeps the caller's list and a session store. onCreateViewHolder inflates the row,
 * and DataObjectHolder looks up its views once. onBindViewHolder then fills the text, stars, panel
 * visibility and fonts for the record at that position. Tapping the feedback text or button opens
 * a feedback dialog seeded with the record's feedback fields and service id. Tapping the row
 * stores the service id in the session store and opens the details screen.
 */
package com.soltevo.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.R;
import com.soltevo.activity.ServiceDetailsActivity;
import com.soltevo.fragment.FeedbackDialogFragment;
import com.soltevo.model.StatusDetailsSetGet;
import com.soltevo.util.GlobalConfiguration;
import com.soltevo.util.SessionManager;

import java.util.ArrayList;

public class ServiceHistoryAdapter extends RecyclerView.Adapter<ServiceHistoryAdapter.DataObjectHolder> {
    /**
     * Held by reference, so the row count and contents follow the caller's list; the empty
     * initializer is replaced in the constructor.
     */
    private ArrayList<StatusDetailsSetGet> mDataset = new ArrayList<>();
    private Context context;
    /**
     * Session store where a row tap leaves the chosen service id just before the details screen is
     * started.
     */
    SessionManager mSessionManager;
    public ServiceHistoryAdapter(Context context, ArrayList<StatusDetailsSetGet> mDataset) {
        this.mDataset = mDataset;
        this.context = context;
        mSessionManager = new SessionManager(context);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemlist_status_new, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(v);
        return dataObjectHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final DataObjectHolder holder,final int position) {

        // An exception in any step below is caught at the end and ends binding silently, so the
        // views after the failing step keep what the holder showed before.
        try {
            holder.tv_jobid.setText(mDataset.get(position).getJobid());
            holder.tv_date.setText(mDataset.get(position).getLast_update());
            holder.tv_status.setText(mDataset.get(position).getStatus());
            holder.requestdate.setText(mDataset.get(position).getRequestdate());
            holder.closed_date.setText(mDataset.get(position).getCloseddate());
            try {
                // A rating string such as "3.5" shows three and a half stars; text that does not
                // parse, such as an empty string, throws NumberFormatException and falls back to
                // zero stars.
                holder.ratingBar.setRating(Float.parseFloat(mDataset.get(position).getFeedback_rating()));
            } catch (NumberFormatException e) {
                holder.ratingBar.setRating(0);
            }
            holder.tv_feedback.setText(mDataset.get(position).getFeedback_comment());
            holder.tv_serialno.setText(mDataset.get(position).getSerialno());

            // Both panels are made visible first so a rebound holder does not keep a panel hidden
            // for an earlier record; the checks below hide what this record should not show.
            holder.ll_rating.setVisibility(View.VISIBLE);
            holder.ll_feedback_button.setVisibility(View.VISIBLE);
            // Any status id other than the string "7" hides both the stars and the feedback
            // button; a null status id throws here and ends binding.
            if (!mDataset.get(position).getStatusid().equals("7")){
                holder.ll_rating.setVisibility(View.GONE);
                holder.ll_feedback_button.setVisibility(View.GONE);
            }

            // For a status "7" row this keeps one panel: feedback status "0" keeps only the
            // button, any other value keeps only the stars. Example: status "7" with feedback "1"
            // shows the rating panel and hides the button. A row that is not status "7" already
            // has both panels hidden.
            if ("0".equals(mDataset.get(position).getFeedback_status())){
                holder.ll_rating.setVisibility(View.GONE);
            }else{
                holder.ll_feedback_button.setVisibility(View.GONE);
            }


            // An empty closed date is shown as "-" instead of blank text.
            if (mDataset.get(position).getCloseddate().equals("")){
                holder.closed_date.setText("-");
            }else{
                holder.closed_date.setText(mDataset.get(position).getCloseddate());
            }

            // Every label, value and the button in the row gets the "regular" face on each bind.
            holder.jobno_b.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.serialno_b.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.last_update_b.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.status_b.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.requestdate_b.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.cloase_date_b.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));

            holder.btn_feedback.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.tv_jobid.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.tv_date.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.tv_status.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.requestdate.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.closed_date.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.tv_feedback.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.tv_serialno.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));

            // Both feedback listeners read the record at the position captured at bind time, not
            // the holder's current position.
            holder.tv_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast runs on tap, outside the try above, so the context must be an
                    // Activity or the tap throws uncaught.
                    FragmentManager fm = ((Activity) context).getFragmentManager();
                    FeedbackDialogFragment dialog = new FeedbackDialogFragment(context,
                            mDataset.get(position).getFeedback_status(),
                            mDataset.get(position).getFeedback_comment(),
                            mDataset.get(position).getFeedback_rating(),
                            mDataset.get(position).getService_id()
                    );
                    dialog.show(fm, "dialog");

                }
            });

            // Opens the same dialog with the same four values, from the button that stays visible
            // only for status "7" rows with feedback status "0".
            holder.btn_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentManager fm = ((Activity)context).getFragmentManager();
                    FeedbackDialogFragment dialog = new FeedbackDialogFragment(context,
                            mDataset.get(position).getFeedback_status(),
                            mDataset.get(position).getFeedback_comment(),
                            mDataset.get(position).getFeedback_rating(),
                            mDataset.get(position).getService_id()
                    );
                    dialog.show(fm, "dialog");
                }
            });

            holder.status_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is stored before the activity starts, and the intent carries no
                    // extras, so the session store is the only place this tap leaves the id.
                    mSessionManager.setServiceId(mDataset.get(position).getService_id());
                    Intent serviceIntent = new Intent(context, ServiceDetailsActivity.class);
                    context.startActivity(serviceIntent);
                }
            });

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
        // Keeps RecyclerView's default, which gives no stable id.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder goes back only to the same
        // position, and onCreateViewHolder runs for each new position.
        return position;
    }
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView tv_jobid,tv_serialno,tv_date,tv_status,requestdate,closed_date,tv_feedback;
        Button btn_feedback;
        RatingBar ratingBar;
        LinearLayout status_layout,ll_rating, ll_feedback_button, feedback_layout;
        TextView jobno_b,serialno_b,last_update_b,status_b,requestdate_b,cloase_date_b;


        /**
         * Looks up every child view once per inflated row so binding does not search the tree; an
         * id the layout lacks leaves that field null.
         */
        public DataObjectHolder(View itemView) {
            super(itemView);
            tv_jobid = (TextView) itemView.findViewById(R.id.jobid);
            tv_serialno = (TextView) itemView.findViewById(R.id.serialno);
            tv_date = (TextView) itemView.findViewById(R.id.date);
            tv_status = (TextView) itemView.findViewById(R.id.status);
            requestdate = (TextView) itemView.findViewById(R.id.requestdate);
            closed_date = (TextView) itemView.findViewById(R.id.closed_date);

            tv_feedback = (TextView) itemView.findViewById(R.id.tv_feedback);
            btn_feedback = (Button) itemView.findViewById(R.id.btn_feedback);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            status_layout = (LinearLayout)itemView.findViewById(R.id.status_layout);
            ll_rating =(LinearLayout)itemView.findViewById(R.id.ll_rating);
            ll_feedback_button = (LinearLayout)itemView.findViewById(R.id.ll_feedback_button);

            jobno_b =(TextView)itemView.findViewById(R.id.jobno_b) ;
            serialno_b = (TextView)itemView.findViewById(R.id.serialno_b);
            last_update_b =(TextView)itemView.findViewById(R.id.last_update_b);
            status_b = (TextView)itemView.findViewById(R.id.status_b);
            requestdate_b =(TextView)itemView.findViewById(R.id.requestdate_b);
            cloase_date_b = (TextView)itemView.findViewById(R.id.cloase_date_b);

        }
    }
}
