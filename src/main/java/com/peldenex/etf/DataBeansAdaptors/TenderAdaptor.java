/*
 * Turns each tender bean into a list_item_tender row for a ListView. getView reuses the row handed
 * back by the list when there is one, then copies seven tender properties into its text views and
 * sets the new-tender marker from the bean's flag.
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

public class TenderAdaptor extends ArrayAdapter<DataBeanTender> {
    private ArrayList<DataBeanTender> objects;

    public TenderAdaptor(Context context, int textViewResourceId, ArrayList<DataBeanTender> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflation happens only for a fresh row; reused rows keep their earlier views and state.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_item_tender, null);
        }
        DataBeanTender dbItemsTender = objects.get(position);
        if (dbItemsTender != null) {

            TextView deptName = (TextView) v.findViewById(R.id.deptName);
            TextView deptShortName = (TextView) v.findViewById(R.id.deptShortName);
            TextView tenderNumber = (TextView) v.findViewById(R.id.tenderNumber);
            TextView divisionName = (TextView) v.findViewById(R.id.divisionName);
            TextView estimateValue = (TextView) v.findViewById(R.id.estimateValue);
            TextView startDate = (TextView) v.findViewById(R.id.startDate);
            TextView endDate = (TextView) v.findViewById(R.id.endDate);
            TextView newTender = (TextView) v.findViewById(R.id.newTenderFlag);

                // The flag must be non-null here. Both branches are needed because a recycled row
                // keeps the visibility set for its previous tender; INVISIBLE still reserves the
                // marker's space, so rows keep the same layout whether or not the tender is new.
                if(dbItemsTender.getTenderNewTenderFlag().equals("0")){
                newTender.setVisibility(View.INVISIBLE);
            }else {

                    newTender.setVisibility(View.VISIBLE);
                }


            deptName.setText(dbItemsTender.getTenderDeptName());
            // Parentheses are added here, so a short name "PWD" shows as "(PWD)".
            deptShortName.setText("("+dbItemsTender.getTenderDeptShortName()+")");
            tenderNumber.setText(dbItemsTender.getTenderNumber());
            divisionName.setText(dbItemsTender.getTenderDivisionName());
            estimateValue.setText(dbItemsTender.getTenderEstimateValue());
            startDate.setText(dbItemsTender.getTenderBidSubStartDate());
            endDate.setText(dbItemsTender.getTenderBidDueDate());
        }
        return v;
    }
}
