/*
 * Lists service-center branches with their name, address and phone number, and places a phone call
 * to a branch when its call icon is tapped. onBindViewHolder fills the row from the
 * SERVICECENTERNETWORK entry and sets the branch name in the bold typeface. The call listener
 * checks the CALL_PHONE permission at tap time and then either dials or asks the hosting Activity
 * for the permission.
 */
package com.soltevo.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.R;
import com.soltevo.model.SERVICECENTERNETWORK;
import com.soltevo.util.GlobalConfiguration;

import java.util.ArrayList;

public class ServiceCenterNetworkAdapter extends RecyclerView.Adapter<ServiceCenterNetworkAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<SERVICECENTERNETWORK> arrList_ServiceCenter = new ArrayList<>();

    public ServiceCenterNetworkAdapter(Context context, ArrayList<SERVICECENTERNETWORK> arrList_ServiceCenter) {
        this.context = context;
        this.arrList_ServiceCenter = arrList_ServiceCenter;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_center_network, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        try {

            holder.tv_scenter_name.setText(arrList_ServiceCenter.get(position).getBranch_name());
            holder.tv_scenter_address.setText(arrList_ServiceCenter.get(position).getBranch_address());
            holder.tv_scenter_phone.setText(arrList_ServiceCenter.get(position).getBranch_number());

            // Only the name gets the bold typeface; the address and phone keep the layout's font.
            holder.tv_scenter_name.setTypeface(GlobalConfiguration.myTypeFace(context, "bold"));


            holder.iv_call_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exceptions raised in the click, such as a failed cast of a non-Activity
                    // context, are caught and dropped, so the tap does nothing.
                    try {

                        // The permission is checked on each tap rather than at bind, so granting
                        // it later takes effect on the next tap without rebinding.
                        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

                            // A branch number "12345" becomes the URI tel:12345, and ACTION_CALL
                            // dials it directly instead of opening the dialer.
                            String uri = "tel:" + arrList_ServiceCenter.get(position).getBranch_number();
                            Intent t = new Intent(Intent.ACTION_CALL);
                            t.setData(Uri.parse(uri));
                            context.startActivity(t);

                        } else {

                            // Only requests the permission, under request code 1, which the
                            // hosting Activity's result callback receives. No call is placed on
                            // this tap, so the user must tap again after granting.
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                    } catch (Exception e) {

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrList_ServiceCenter.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes whenever rows are inserted or removed before
        // it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_scenter_name, tv_scenter_address, tv_scenter_phone;
        ImageView iv_call_btn;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_scenter_name = (TextView) itemView.findViewById(R.id.tv_scenter_name);
            tv_scenter_address = (TextView) itemView.findViewById(R.id.tv_scenter_address);
            tv_scenter_phone = (TextView) itemView.findViewById(R.id.tv_scenter_phone);
            iv_call_btn = (ImageView) itemView.findViewById(R.id.iv_call_btn);
        }
    }
}
