/*
 * Binds a list of envelope beans to list_item_envelop rows showing a running number, the envelope
 * name and the mandatory marker. The adapter keeps a reference to the same list it passes to
 * ArrayAdapter, and getView reads each row from it by position.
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

public class EnvelopAdaptor extends ArrayAdapter<DataBeanEnvelop> {
    private ArrayList<DataBeanEnvelop> objects;

    public EnvelopAdaptor(Context context, int textViewResourceId, ArrayList<DataBeanEnvelop> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row already has the layout, so inflation happens only when the list supplies
        // none.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_item_envelop, null);
        }
        DataBeanEnvelop dbItemsEnvelop = objects.get(position);
        if (dbItemsEnvelop != null) {

            TextView number = (TextView) v.findViewById(R.id.number);
            TextView data = (TextView) v.findViewById(R.id.data);
            TextView mand = (TextView) v.findViewById(R.id.mand);

            // Positions start at 0, so the first row shows "1"; appending "" makes it text, since
            // setText with an int would look up a string resource.
            int num=position+1;
            number.setText(num+"");
            data.setText(dbItemsEnvelop.getEnvelopName());
            mand.setText(dbItemsEnvelop.getEnvMandtory());
        }
        return v;
    }
}
