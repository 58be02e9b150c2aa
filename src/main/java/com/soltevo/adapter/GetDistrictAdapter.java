/*
 * Feeds district names from the caller's list into an AdapterView, one row per DISTRICT, showing
 * only its name.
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
import com.soltevo.model.DISTRICT;

import java.util.ArrayList;

public class GetDistrictAdapter extends BaseAdapter {
	Context context;
	ArrayList<DISTRICT> arrList_Dist;
	public GetDistrictAdapter(Context context, ArrayList<DISTRICT> arrList_Dist) {
		this.arrList_Dist = arrList_Dist;
		this.context = context;
	}
	@Override
	public int getCount() {
		return arrList_Dist.size();
	}
	@Override
	public Object getItem(int position) {
		// No row object or id is offered: getItem returns null and getItemId returns 0 for every
		// position.
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; the recycled view passed in is not used.
		View vi = mInflater.inflate(R.layout.item_spinner_district, parent, false);
		TextView text = vi.findViewById(R.id.tv_dist_name);
		text.setText(arrList_Dist.get(position).getDist_name());
		// Resets the name to the default typeface in plain style, whatever the layout set.
		text.setTypeface(null, Typeface.NORMAL);
		return vi;
	}
}
