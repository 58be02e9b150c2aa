/*
 * Feeds model entries from the caller's list into an AdapterView. Each row shows a model number
 * and its model id in two text views.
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
import com.soltevo.model.ModelTypeSetGet;

import java.util.ArrayList;

public class GetModelTypeListAdapter  extends BaseAdapter {

    Context context;
    ArrayList<ModelTypeSetGet> modeltypelist;
	public GetModelTypeListAdapter(Context context, ArrayList<ModelTypeSetGet> modeltypelist) {
		this.modeltypelist = modeltypelist;
		this.context = context;
	}

    @Override
    public int getCount() {
        return modeltypelist.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so the row's own text views are the only
        // place this adapter exposes a model's id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a new row on each call rather than reusing convertView, then fills both text
        // views from the entry at position.
        View vi = mInflater.inflate(R.layout.modeltypelist, parent, false);
        TextView modeltype = vi.findViewById(R.id.modeltype);
        TextView modeltypeid = vi.findViewById(R.id.tv_modeltypeid);
        modeltype.setText(modeltypelist.get(position).getModelno());
        modeltypeid.setText(modeltypelist.get(position).getModel_id());
        // Only the model number is reset to the default typeface in plain style; the id view keeps
        // the layout's styling.
        modeltype.setTypeface(null, Typeface.NORMAL);
        return vi;
    }
}
