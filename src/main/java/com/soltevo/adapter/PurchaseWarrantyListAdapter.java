/*
 * Lists the warranty plans offered for one registered product and opens a purchase confirmation
 * when a plan is tapped. The constructor fixes the product's serial id, serial number and model id
 * for the whole adapter. Each bind looks up the model name in
 * GlobalConfiguration.arr_registered_product, shows the plan's validity and cost, and attaches a
 * click listener. That listener builds the confirmation text and passes the plan and product
 * details to ConfirmationWarrantyDialogFragment, which is shown through the Activity's
 * FragmentManager.
 */
package com.soltevo.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.R;
import com.soltevo.fragment.ConfirmationWarrantyDialogFragment;
import com.soltevo.model.PURCHASEWARRANTYSERIALLIST;
import com.soltevo.util.GlobalConfiguration;

import java.util.ArrayList;

public class PurchaseWarrantyListAdapter extends RecyclerView.Adapter<PurchaseWarrantyListAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<PURCHASEWARRANTYSERIALLIST> arrList_warrantySerial = new ArrayList<>();
    /**
     * All rows share these fields. model_no is rewritten on every bind and the warranty_* values
     * on every tap, so the dialog gets the model name from the latest bind.
     */
    String warranty_id, warranty_validity, warranty_cost, product_serial_id, product_serial_no, model_no, model_id;

    public PurchaseWarrantyListAdapter(Context context, ArrayList<PURCHASEWARRANTYSERIALLIST> arrList_warrantySerial, String product_serial_id,String product_serial_no,String model_id) {
        this.context = context;
        this.arrList_warrantySerial = arrList_warrantySerial;
        this.product_serial_id = product_serial_id;
        this.product_serial_no = product_serial_no;
        this.model_id = model_id;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_warranty, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        try {

            // Scans the whole registered-product list with no early exit, so if several entries
            // share model_id the last one's model name wins. With no match, model_no keeps its
            // previous value, which is null before any match.
            for (int i = 0; i < GlobalConfiguration.arr_registered_product.size(); i++) {
                if (GlobalConfiguration.arr_registered_product.get(i).getProduct_model_id().equals(model_id)) {
                    model_no = GlobalConfiguration.arr_registered_product.get(i).getProduct_model();

                }
            }

            // For a plan with validity 2 and cost 1500, the row reads "2 Years" and "1500/-".
            holder.tv_warranty_validity.setText(arrList_warrantySerial.get(position).getWarranty_serial_validity() + " Years");
            holder.tv_warranty_cost.setText(arrList_warrantySerial.get(position).getWarranty_serial_cost() + "/-");
            holder.layout_purchase_warranty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    warranty_id = arrList_warrantySerial.get(position).getWarranty_serial_id();
                    warranty_validity = arrList_warrantySerial.get(position).getWarranty_serial_validity();
                    // The same plan produces the message "...for 2 Year. You are going to pay Rs.
                    // 1500/-.". The raw cost 1500 is passed to the dialog separately from this
                    // formatted string.
                    warranty_cost = "Rs. " + arrList_warrantySerial.get(position).getWarranty_serial_cost() + "/-";
                    String smsg = "Are you sure you want to purchase warranty for " + warranty_validity + " Year. You are going to pay " + warranty_cost + ".";
                    // The listener runs at tap time, outside the surrounding try, so the adapter
                    // must be built with an Activity as its context for this cast to succeed.
                    FragmentManager fm = ((Activity) context).getFragmentManager();
                    ConfirmationWarrantyDialogFragment confirmationDialog = new ConfirmationWarrantyDialogFragment(context, "Purchase Warranty", smsg, warranty_id,
                            warranty_validity, warranty_cost, arrList_warrantySerial.get(position).getWarranty_serial_cost(),
                            product_serial_id, product_serial_no, model_no);
                    confirmationDialog.show(fm, "dialog");
                    // The dialog is made non-cancelable right after show, so back presses and
                    // outside taps don't dismiss it.
                    confirmationDialog.setCancelable(false);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrList_warrantySerial.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, matching the per-position view types below, where each position has
        // its own pool of recycled holders.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_warranty_validity, tv_warranty_cost;
        LinearLayout layout_purchase_warranty;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_warranty_validity = (TextView) itemView.findViewById(R.id.tv_warranty_validity);
            tv_warranty_cost = (TextView) itemView.findViewById(R.id.tv_warranty_cost);
            layout_purchase_warranty = (LinearLayout) itemView.findViewById(R.id.layout_purchase_warranty);

        }
    }
}
