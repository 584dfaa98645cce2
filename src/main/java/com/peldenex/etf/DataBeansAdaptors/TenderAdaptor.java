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
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_item_tender, null);
        }
        DataBeanTender dbItemsDist = objects.get(position);
        if (dbItemsDist != null) {

            TextView distname = (TextView) v.findViewById(R.id.deptName);
            TextView deptShortName = (TextView) v.findViewById(R.id.deptShortName);
            TextView tenderNumber = (TextView) v.findViewById(R.id.tenderNumber);
            TextView divisionName = (TextView) v.findViewById(R.id.divisionName);
            TextView estimateValue = (TextView) v.findViewById(R.id.estimateValue);
            TextView startDate = (TextView) v.findViewById(R.id.startDate);
            TextView endDate = (TextView) v.findViewById(R.id.endDate);
            TextView newTender = (TextView) v.findViewById(R.id.newTenderFlag);

                if(dbItemsDist.getTenderNewTenderFlag().equals("0")){
                newTender.setVisibility(View.INVISIBLE);
            }else {

                    newTender.setVisibility(View.VISIBLE);
                }


            distname.setText(dbItemsDist.getTenderDeptName());
            deptShortName.setText("("+dbItemsDist.getTenderDeptShortName()+")");
            tenderNumber.setText(dbItemsDist.getTenderNumber());
            divisionName.setText(dbItemsDist.getTenderDivisionName());
            estimateValue.setText(dbItemsDist.getTenderEstimateValue());
            startDate.setText(dbItemsDist.getTenderBidSubStartDate());
            endDate.setText(dbItemsDist.getTenderBidDueDate());
        }
        return v;
    }
}
