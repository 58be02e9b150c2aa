/*
 * Shows customer care numbers in a RecyclerView, one number per row. Tapping a number places a
 * phone call at once if CALL_PHONE is already granted, then closes the fragment tagged dialogCCare
 * on the hosting Activity. Otherwise it asks for the permission, and the user must tap again to
 * call. The Context must be an Activity, because both paths cast it to one.
 */
package com.soltevo.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.R;
import com.soltevo.model.CUSTOMERCARE;

import java.util.ArrayList;

public class CustomerCareAdapter extends RecyclerView.Adapter<CustomerCareAdapter.MyViewHolder> {

    private Context context;
    /**
     * Holds the caller's list itself, not a copy. The constructor replaces this empty list.
     */
    private ArrayList<CUSTOMERCARE> arrList_cCare = new ArrayList<>();

    public CustomerCareAdapter(Context context, ArrayList<CUSTOMERCARE> arrList_cCare) {
        this.context = context;
        this.arrList_cCare = arrList_cCare;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_customercare, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(CustomerCareAdapter.MyViewHolder holder, final int position) {
        try {
            holder.tv_ccare_no.setText(arrList_cCare.get(position).getCcare_no());
            holder.tv_ccare_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // With the permission granted, ACTION_CALL dials the number straight away.
                        // Without it, the else branch requests CALL_PHONE with request code 1 and
                        // places no call on this tap.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            String uri = "tel:" + arrList_cCare.get(position).getCcare_no();
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse(uri));
                            context.startActivity(intent);
                            Activity activity = (Activity) context;
                            Fragment prev = activity.getFragmentManager().findFragmentByTag("dialogCCare");
                            // The dialog is removed only after the call has started.
                            // commitAllowingStateLoss lets the removal go through even if the
                            // Activity has already saved its state. Any failure here, such as a
                            // non-Activity Context, is swallowed by the catch below.
                            activity.getFragmentManager().beginTransaction().remove(prev).commitAllowingStateLoss();
                        } else
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    } catch (Exception ignored) {

                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrList_cCare.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is reused only for the same position.
        return position;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ccare_no;

        public MyViewHolder(View view) {
            super(view);
            tv_ccare_no = view.findViewById(R.id.tv_ccare_no);
        }
    }
}
