/*
 * Shows a list of tenders handed in through the "arr_tender" fragment argument and opens a
 * DetailsFragment for the tapped row. onCreateView reads the user id from "LoginPrefs". Then, only
 * when arguments are present, it binds the list to a TenderAdaptor and installs the row click
 * handler. The handler swaps the full_frame container to the details screen, passing the whole
 * list, the tapped position and a "fav" flag of "0".
 */
package com.peldenex.etf.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peldenex.etf.DataBeansAdaptors.DataBeanTender;
import com.peldenex.etf.DataBeansAdaptors.TenderAdaptor;
import com.peldenex.etf.R;

import java.util.ArrayList;

public class OpenLiveFragment extends Fragment {
    View v;
    public static final String PREFS_NAME = "LoginPrefs";
    String uid;
    SharedPreferences sp_data;
    ListView lv_tend;
    TenderAdaptor tenderAdaptor;
    String fav;
    ArrayList<DataBeanTender> arr_tender=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_open_live_layout,container,false);

        lv_tend=(ListView)v.findViewById(R.id.lv_tend);
        sp_data=v.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        uid=sp_data.getString("id","");

        Bundle args = getArguments();
        // Without arguments no adapter is set, so the list shows nothing and rows cannot be
        // tapped.
        if(args!=null){
            // The cast is unchecked; the caller must store an ArrayList of DataBeanTender under
            // this key.
            arr_tender = (ArrayList<DataBeanTender>) args.getSerializable("arr_tender");

            tenderAdaptor=new TenderAdaptor(v.getContext(),R.layout.list_item_tender,arr_tender);
            lv_tend.setAdapter(tenderAdaptor);
            lv_tend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    DetailsFragment detailsFragment = new DetailsFragment();
                    // The details screen takes over the full_frame container, and the back-stack
                    // entry lets Back return to this list.
                    fragmentTransaction.replace(R.id.full_frame, detailsFragment);
                    fragmentTransaction.addToBackStack(null);
                    Bundle bundle = new Bundle();
                    // The whole list plus an index is passed instead of one item, so
                    // DetailsFragment looks the tender up itself; tapping the third row sends
                    // position 2.
                    bundle.putSerializable("arr_tender", arr_tender);
                    bundle.putInt("position", position);
                    // The flag is passed as the string "0", not a number, for the details screen
                    // to read.
                    bundle.putString("fav", "0");
                    detailsFragment.setArguments(bundle);
                    fragmentTransaction.commit();
                }
            });
        }
            return v;

    }

}
