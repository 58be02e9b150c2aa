/*
 * Feeds states from the caller's list into an AdapterView. Each row shows a state name next to its
 * state id.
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
import com.soltevo.model.StateTypeSetGet;

import java.util.ArrayList;

public class GetStateListAdapter  extends BaseAdapter {

    Context context;
    ArrayList<StateTypeSetGet> statetypelist;

    public GetStateListAdapter(Context context, ArrayList<StateTypeSetGet> statetypelist) {
        // The list is kept by reference, so its current size and contents drive getCount and
        // getView.
        this.statetypelist = statetypelist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return statetypelist.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so the row's own id text is
        // where a state's id can be read.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Builds a new row on every call, ignoring convertView, from the state at position.
        View vi = mInflater.inflate(R.layout.statetypelist, parent, false);
        TextView statetype = vi.findViewById(R.id.statename);
        TextView statetypetid = vi.findViewById(R.id.state_id);
        statetype.setText(statetypelist.get(position).getState_name());
        statetypetid.setText(statetypelist.get(position).getState_id());
        // Only the state name is reset to the default typeface in plain style.
        statetype.setTypeface(null, Typeface.NORMAL);
        return vi;
    }
}
