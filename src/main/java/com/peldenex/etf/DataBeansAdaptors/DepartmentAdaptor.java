/*
 * Turns a list of departments into rows that each show the full name and short name. A recycled
 * row view is refilled in place and a new one is inflated only when none is given, so scrolling
 * reuses a handful of views.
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

public class DepartmentAdaptor extends ArrayAdapter<DataBeanDept> {
    /**
     * The same list passed to the superclass, so rows read exactly what the adapter counts.
     */
    private ArrayList<DataBeanDept> objects;

    public DepartmentAdaptor(Context context, int textViewResourceId, ArrayList<DataBeanDept> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A new row is inflated only when no recycled view is passed; a recycled one keeps its
        // views and gets its texts overwritten below.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_item_dept, null);
        }
        DataBeanDept dbItemsDept = objects.get(position);
        // A null entry returns the row without setting either text.
        if (dbItemsDept != null) {
            TextView deptName = (TextView) v.findViewById(R.id.dept_name);
            TextView deptShortName = (TextView) v.findViewById(R.id.dept_short_name);
            deptName.setText(dbItemsDept.getDeptName());
            deptShortName.setText(dbItemsDept.getDeptShortName());
        }
        return v;
    }
}
