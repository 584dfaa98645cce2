/*
 * Turns a list of saved favourites into rows that each show the tender number, reusing a recycled
 * row view when one is passed and inflating one only when none is.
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

public class FavAdaptor extends ArrayAdapter<DataBeanFav> {
    private ArrayList<DataBeanFav> objects;

    public FavAdaptor(Context context, int textViewResourceId, ArrayList<DataBeanFav> objects) {
        super(context, textViewResourceId, objects);
        // The same list the superclass counts, so getView's position always falls inside it.
        this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_item_fav, null);
        }
        DataBeanFav dbItemsFav = objects.get(position);
        // A null entry returns the row with its number text left unset.
        if (dbItemsFav != null) {
            ((TextView) v.findViewById(R.id.fav_number)).setText(dbItemsFav.getTenderNumber());
        }
        return v;
    }
}
