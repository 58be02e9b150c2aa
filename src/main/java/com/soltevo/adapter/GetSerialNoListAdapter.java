/*
 * Feeds serial numbers from the caller's list into an AdapterView. Each row pairs a serial number
 * with its serial id.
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
import com.soltevo.model.SerialNoTypeSetGet;

import java.util.ArrayList;

public class GetSerialNoListAdapter  extends BaseAdapter {

    Context context;
    ArrayList<SerialNoTypeSetGet> seriallist;
    public GetSerialNoListAdapter(Context context, ArrayList<SerialNoTypeSetGet> seriallist) {
        this.seriallist = seriallist;
        this.context = context;
    }
    @Override
    public int getCount() {
        return seriallist.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0, so the id is reachable only
        // through the row's second text view.
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is never reused.
        View vi = mInflater.inflate(R.layout.serialidlist, parent, false);
        TextView serialno = vi.findViewById(R.id.serialno);
        TextView serialid = vi.findViewById(R.id.serialid);
        serialno.setText(seriallist.get(position).getSerial_no());
        serialid.setText(seriallist.get(position).getSerial_id());
        // Resets just the serial number text to the default typeface in plain style; the id view
        // is left as the layout defines it.
        serialno.setTypeface(null, Typeface.NORMAL);
        return vi;
    } }
