/*
 * Shows a list of envelopes that the caller hands over in the fragment's arguments under
 * "arr_envelop". The view is built once in onCreateView, and the list is attached to it only when
 * arguments exist.
 */
package com.peldenex.etf.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.peldenex.etf.DataBeansAdaptors.DataBeanEnvelop;
import com.peldenex.etf.DataBeansAdaptors.EnvelopAdaptor;
import com.peldenex.etf.R;

import java.util.ArrayList;

public class EnvelopFragment extends Fragment {
    ListView lv_envelop;
    EnvelopAdaptor envelopAdaptor;
    ArrayList<DataBeanEnvelop> arr_envelop = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_envelop_layout, container, false);
        lv_envelop = (ListView) v.findViewById(R.id.lv_envelop);

        Bundle args = getArguments();
        // Without arguments the list view gets no adapter and shows no rows.
        if (args != null) {
            // The list is the one the caller stored under "arr_envelop", replacing the empty one
            // the field starts with.
            arr_envelop = (ArrayList<DataBeanEnvelop>) args.getSerializable("arr_envelop");
            envelopAdaptor = new EnvelopAdaptor(v.getContext(), R.layout.list_item_envelop, arr_envelop);
            lv_envelop.setAdapter(envelopAdaptor);
        }
        return v;
    }
}
