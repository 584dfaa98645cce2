/*
 * Turns a list of districts into rows that each show the district name, reusing a recycled row
 * view when one is passed and inflating a new one only otherwise.
 */
package com.peldenex.etf.DataBeansAdaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peldenex.etf.R;

import java.util.ArrayList;

public class DistrictAdaptor extends ArrayAdapter<DataBeanDist> {
    private ArrayList<DataBeanDist> objects;

    public DistrictAdaptor(Context context, int textViewResourceId, ArrayList<DataBeanDist> objects) {
        super(context, textViewResourceId, objects);
        // The list kept here is the one the superclass counts, so position always indexes into the
        // shown list.
        this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflation happens only without a recycled view; a reused view just gets its name text
        // replaced.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_item_dist, null);
        }
        DataBeanDist dbItemsDist = objects.get(position);
        if (dbItemsDist != null) {
            ((TextView) v.findViewById(R.id.dist_name)).setText(dbItemsDist.getDistName());
        }
        return v;
    }
}
