/*
 * Feeds service types from the caller's list into an AdapterView. Each row shows a service type
 * name together with its call type id.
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
import com.soltevo.model.ServiceTypeSetGet;

import java.util.ArrayList;

public class GetServiceTypeListAdapter  extends BaseAdapter {

    Context context;
    ArrayList<ServiceTypeSetGet> servicetypelist;

    public GetServiceTypeListAdapter(Context context, ArrayList<ServiceTypeSetGet> servicetypelist) {
        // Stores the given list itself, so the rows reflect whatever that list holds when the view
        // asks.
        this.servicetypelist = servicetypelist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return servicetypelist.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is returned, and getItemId gives 0 for any position, so the call type id
        // lives only in the row's text.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a fresh row per call without using convertView, then fills the name and call
        // type id from the entry at position.
        View vi = mInflater.inflate(R.layout.servicetypelist, parent, false);
        TextView servicetype = vi.findViewById(R.id.servicetype);
        TextView calltypetid = vi.findViewById(R.id.call_type_id);
        servicetype.setText(servicetypelist.get(position).getService_type());
        calltypetid.setText(servicetypelist.get(position).getCall_type_id());
        // The service type name is reset to the default typeface, plain style; the id view keeps
        // its layout styling.
        servicetype.setTypeface(null, Typeface.NORMAL);
        return vi;
    }
}
