/*
 * Feeds symptoms from the caller's list into an AdapterView. Each row shows a symptom description
 * and its symptom id.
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
import com.soltevo.model.SysmptomTypeSetGet;

import java.util.ArrayList;

public class GetSysmptomListAdapter  extends BaseAdapter {

    Context context;
    ArrayList<SysmptomTypeSetGet> symptomlist;

    public GetSysmptomListAdapter(Context context, ArrayList<SysmptomTypeSetGet> symptomlist) {
        // Holds the caller's list rather than a copy, so later changes to it show up in the count
        // and the rows.
        this.symptomlist = symptomlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return symptomlist.size();
    }
    @Override
    public Object getItem(int position) {
        // Offers no row object: null here, and 0 from getItemId, for every position.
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

        // Inflates a new row each call instead of reusing convertView. The description goes into
        // the symptom_code view and the id into symptom_id.
        View vi = mInflater.inflate(R.layout.symptomtypelist, parent, false);
        TextView symptomcode = vi.findViewById(R.id.symptom_code);
        TextView symptomcodetid = vi.findViewById(R.id.symptom_id);
        symptomcode.setText(symptomlist.get(position).getSymptom_desc());
        symptomcodetid.setText(symptomlist.get(position).getSymptom_id());
        // The description alone is reset to the default typeface in plain style; the id view keeps
        // its layout styling.
        symptomcode.setTypeface(null, Typeface.NORMAL);
        return vi;
    }
}
