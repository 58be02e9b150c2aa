/*
 * Feeds product types from the caller's list into an AdapterView. Each row shows the product type
 * name beside its type id.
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
import com.soltevo.model.ProductTypeSetGet;

import java.util.ArrayList;

public class GetPeoductTypeListAdapter extends BaseAdapter {

    Context context;
    ArrayList<ProductTypeSetGet> producttypelist;

    public GetPeoductTypeListAdapter(Context context, ArrayList<ProductTypeSetGet> producttypelist) {
        // Keeps the caller's list reference, so the count and rows follow later changes to that
        // list.
        this.producttypelist = producttypelist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return producttypelist.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives no row object; callers get null here and 0 from getItemId, whatever the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every call inflates a fresh row and ignores convertView, then copies the name and id of
        // the entry at position.
        View vi = mInflater.inflate(R.layout.producttypelist, parent, false);
        TextView producttype = vi.findViewById(R.id.producttype);
        TextView producttypetid = vi.findViewById(R.id.tv_producttypeid);
        producttype.setText(producttypelist.get(position).getProduct_type());
        producttypetid.setText(producttypelist.get(position).getType_id());
        // Only the name is set back to the default typeface, plain style.
        producttype.setTypeface(null, Typeface.NORMAL);
        return vi;
    }
}
