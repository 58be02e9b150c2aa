/*
 * Feeds a spinner of registered product serial numbers, putting each record's serial number and
 * product serial id into the two text views of the row layout. getView inflates a fresh row on
 * every call and ignores convertView.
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
import com.soltevo.model.RegisterProductDetailsSetGet;

import java.util.ArrayList;

public class SpinnerSerialNoAdapter extends BaseAdapter {
    Context context;
    ArrayList<RegisterProductDetailsSetGet> serial_no_list;
    public SpinnerSerialNoAdapter(Context context, ArrayList<RegisterProductDetailsSetGet> serial_no_list) {
        this.context = context;
        this.serial_no_list = serial_no_list;
    }

    @Override
    public int getCount() {
        return serial_no_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so a selected record is read from the list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //inflating spinner view
        LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.statetypelist, parent, false);

        TextView spinner_list_item = (TextView) v.findViewById(R.id.statename);
        TextView spinner_serial_id = (TextView) v.findViewById(R.id.state_id);

        spinner_list_item.setText(serial_no_list.get(position).getSerial_no());
        spinner_serial_id.setText(serial_no_list.get(position).getProduct_serial_id());

        // Sets the normal style on the serial text, overriding any bold or italic style from the
        // layout.
        spinner_list_item.setTypeface(null, Typeface.NORMAL);
        return v;
    }
}
