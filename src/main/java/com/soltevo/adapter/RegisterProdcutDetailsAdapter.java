/*
 * Lists the user's registered products as itemlist_register_product_details cards, one per
 * RegisterProductDetailsSetGet, each showing product, model, serial number, purchase date and
 * warranty status with three actions. The service-request action starts ServiceRequestNewActivity
 * with the row's product, model, invoice, warranty and customer location as extras. The tutorial
 * action records the model id in GlobalConfiguration.modelId and starts TutorialActivity. The
 * warranty action stores the serial number in Config.purchaseNewRegisterSerialId and shows
 * WarrantyOptionFragment. Each listener reads its row from mDataset by the position captured at
 * bind time.
 */
package com.soltevo.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.R;
import com.soltevo.activity.ServiceRequestNewActivity;
import com.soltevo.activity.TutorialActivity;
import com.soltevo.fragment.WarrantyOptionFragment;
import com.soltevo.model.RegisterProductDetailsSetGet;
import com.soltevo.util.Config;
import com.soltevo.util.GlobalConfiguration;

import java.util.ArrayList;

public class RegisterProdcutDetailsAdapter extends RecyclerView.Adapter<RegisterProdcutDetailsAdapter.DataObjectHolder> {
    private ArrayList<RegisterProductDetailsSetGet> mDataset = new ArrayList<>();
    private Context context;
    FragmentManager mFragmentManager;
    /**
     * All rows share these fields, and each bind overwrites them, so they hold the most recently
     * bound row's ids. The listeners below read mDataset directly instead.
     */
    String model_id, product_serial_id, product_serial_no, product_model_id;

    public class DataObjectHolder extends RecyclerView.ViewHolder {

        TextView tv_product, tv_modelno, tv_serialno, tv_dop, tv_warranty,
                tv_product_b, tv_modelno_b, tv_serialno_b, tv_dop_b, warranty_b;
        LinearLayout btn_serviceReq, btn_tutorial, btn_warranty;
        RelativeLayout rl_myproduct;

        public DataObjectHolder(View itemView) {
            super(itemView);
            tv_product = (TextView) itemView.findViewById(R.id.product);
            tv_modelno = (TextView) itemView.findViewById(R.id.modelno);
            tv_serialno = (TextView) itemView.findViewById(R.id.serialno);
            tv_dop = (TextView) itemView.findViewById(R.id.dop);
            tv_warranty = (TextView) itemView.findViewById(R.id.warranty);
            rl_myproduct = (RelativeLayout) itemView.findViewById(R.id.rl_myproduct);
            tv_product_b = (TextView) itemView.findViewById(R.id.product_b);
            tv_modelno_b = (TextView) itemView.findViewById(R.id.model_b);
            tv_serialno_b = (TextView) itemView.findViewById(R.id.serial_b);
            tv_dop_b = (TextView) itemView.findViewById(R.id.dop_b);
            warranty_b = (TextView) itemView.findViewById(R.id.warranty_b);
            /*button*/
            btn_serviceReq = (LinearLayout) itemView.findViewById(R.id.btn_serviceReq);
            btn_tutorial = (LinearLayout) itemView.findViewById(R.id.btn_tutorial);
            btn_warranty = (LinearLayout) itemView.findViewById(R.id.btn_warranty);

        }
    }

    public RegisterProdcutDetailsAdapter(Context context, ArrayList<RegisterProductDetailsSetGet> mDataset) {
        this.mDataset = mDataset;
        this.context = context;
        mFragmentManager = mFragmentManager;


    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_register_product_details, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        try {
            model_id = mDataset.get(position).getProduct_model_id();
            product_serial_id = mDataset.get(position).getProduct_serial_id();
            product_serial_no = mDataset.get(position).getSerial_no();
            product_model_id = mDataset.get(position).getProduct_model_id();

            // Only the exact string "active" turns the warranty text green (#27ae60), and other
            // values keep the layout's color. Because each position has its own view type, a green
            // holder is never reused for a different row.
            if ("active".equals(mDataset.get(position).getWarranty())) {
                holder.tv_warranty.setTextColor(Color.parseColor("#27ae60"));
            }

            holder.tv_product.setText(mDataset.get(position).getProduct());
            holder.tv_modelno.setText(mDataset.get(position).getProduct_model());
            holder.tv_serialno.setText(mDataset.get(position).getSerial_no());
            holder.tv_dop.setText(mDataset.get(position).getDop());
            holder.tv_warranty.setText(mDataset.get(position).getWarranty());

            // Each listener captures the final position from this bind and looks the row up again
            // on click, so a tap acts on whatever mDataset holds at that index when it is tapped.
            holder.btn_serviceReq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, ServiceRequestNewActivity.class);
                    intent.putExtra("product_serial_id", mDataset.get(position).getProduct_serial_id());
                    intent.putExtra("serial_no", mDataset.get(position).getSerial_no());
                    intent.putExtra("product_type_id", mDataset.get(position).getProduct_type_id());
                    intent.putExtra("product_model_id", mDataset.get(position).getProduct_model_id());
                    intent.putExtra("dop", mDataset.get(position).getDop());
                    intent.putExtra("myproduct", mDataset.get(position).getProduct());
                    intent.putExtra("mymodel", mDataset.get(position).getProduct_model());
                    intent.putExtra("myinvoice", mDataset.get(position).getInvoice_no());
                    intent.putExtra("myWarrantyId", mDataset.get(position).getWarranty_id());
                    intent.putExtra("myWarrantytype", mDataset.get(position).getWarranty_type());
                    intent.putExtra("cust_state",mDataset.get(position).getCustomer_state());
                    intent.putExtra("cust_state_id",mDataset.get(position).getCustomer_state_id());
                    intent.putExtra("cust_district",mDataset.get(position).getCustomer_district());

                    // NEW_TASK lets startActivity run from a non-Activity context. CLEAR_TOP
                    // closes any activities above an existing ServiceRequestNewActivity in the
                    // task instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            });

            holder.btn_tutorial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model id goes both into GlobalConfiguration.modelId and into the intent
                    // extra, so code reading either source sees the same value.
                    GlobalConfiguration.modelId = mDataset.get(position).getProduct_model_id();
                    Intent intent = new Intent(context, TutorialActivity.class);
                    intent.putExtra("product_model_id", mDataset.get(position).getProduct_model_id());
                    intent.putExtra("mymodel", mDataset.get(position).getProduct_model());
                    context.startActivity(intent);
                }
            });

            holder.btn_warranty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Set before the dialog opens, so it holds the serial number of the product
                    // whose warranty button was tapped last.
                    Config.purchaseNewRegisterSerialId = mDataset.get(position).getSerial_no();

                    // This runs at tap time, outside the bind's try block, so the adapter must be
                    // constructed with an Activity for the cast to succeed.
                    mFragmentManager = ((Activity) context).getFragmentManager();
                    WarrantyOptionFragment warranty = new WarrantyOptionFragment(context, mDataset.get(position).getProduct_model_id(),
                            mDataset.get(position).getProduct_serial_id(), mDataset.get(position).getSerial_no());
                    // Unlike the purchase confirmation dialog, this one can be dismissed with back
                    // or an outside tap.
                    warranty.setCancelable(true);
                    warranty.show(mFragmentManager, "dialogwarrenty");
                }
            });

            // The label views (the _b fields) and the value views all use the regular typeface,
            // fetched again for each view on every bind.
            holder.tv_product_b.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.tv_modelno_b.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.tv_serialno_b.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.tv_dop_b.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.warranty_b.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));

            holder.tv_product.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.tv_modelno.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.tv_serialno.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.tv_warranty.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));
            holder.tv_dop.setTypeface(GlobalConfiguration.myTypeFace(context, "regular"));

        } catch (Exception e) {

        }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public long getItemId(int position) {
        // Falls back to the base adapter's value, RecyclerView.NO_ID, so this adapter reports no
        // stable ids.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so RecyclerView recycles holders only within the same
        // position.
        return position;
    }

}
