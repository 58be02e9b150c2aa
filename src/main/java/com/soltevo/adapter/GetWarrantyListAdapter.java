/*
 * Feeds warranty types from the caller's list into an AdapterView. Each row shows the warranty
 * type name together with its warranty type id.
 */
package com.soltevo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltevo.R;
import com.soltevo.model.WarrantyTypeSetGet;

import java.util.ArrayList;

public class GetWarrantyListAdapter  extends BaseAdapter {
    Context context;
    ArrayList<WarrantyTypeSetGet> warrantytypelist;

    public GetWarrantyListAdapter(Context context, ArrayList<WarrantyTypeSetGet> warrantytypelist) {
        // Stores the caller's list reference, so getCount and getView read that list's current
        // contents.
        this.warrantytypelist = warrantytypelist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return warrantytypelist.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for any position, leaving the row's id text
        // view as the place the warranty type id appears.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; convertView is not reused.
        View vi = mInflater.inflate(R.layout.warrantytypelist, parent, false);
        TextView warrantytype = vi.findViewById(R.id.warranty_type);
        TextView warrantytypeid = vi.findViewById(R.id.warranty_type_id);
        warrantytype.setText(warrantytypelist.get(position).getWarrantytype());
        warrantytypeid.setText(warrantytypelist.get(position).getWarranty_type_id());
        // Only the warranty type name is reset to the default typeface in plain style; the id view
        // keeps the layout's own styling.
        warrantytype.setTypeface(null, Typeface.NORMAL);
        return vi;
    }
}
