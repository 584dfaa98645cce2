/*
 * Shows one tender picked from a list passed in the fragment arguments, and lets the user share
 * it, mark or unmark it as a favourite, read its description and open its envelope lists.
 * Favourite state lives in two places: a local table behind DBHelper, checked at start to pick the
 * star icon, and a server list changed through POST requests. The fav and fav_gold icons are
 * swapped so that just one shows at a time. Envelope taps post the tender number and a type
 * letter, then parse the JSON reply into arr_envelop and pass it to EnvelopFragment.
 */
package com.peldenex.etf.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.peldenex.etf.DataBeansAdaptors.DataBeanEnvelop;
import com.peldenex.etf.DataBeansAdaptors.DataBeanTender;
import com.peldenex.etf.R;
import com.peldenex.etf.tools.DBHelper;
import com.peldenex.etf.tools.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavDetailsFragment extends Fragment {
    public static final String PREFS_NAME = "Fav";
    public final static String PREFS_NAMEs = "LoginPrefs";
    static ArrayList<String> sKey = new ArrayList<>();
    TextView details;
    /**
     * envName, envmandtory and dbe are overwritten for each row parsed in getEnvelop; they hold
     * the last row's values afterwards.
     */
    String envName;
    String envmandtory;
    DataBeanEnvelop dbe;
    SharedPreferences.Editor editor;
    SharedPreferences sp_data;
    /**
     * Index into arr_tender of the tender on screen; every click handler reads
     * arr_tender.get(position), so it must stay in range for the fragment's life.
     */
    int position;
    /**
     * Starts empty, so when no arguments are given the tender lookup after the argument block
     * throws IndexOutOfBoundsException at position 0.
     */
    ArrayList<DataBeanTender> arr_tender = new ArrayList<>();
    TextView tv_ten_number, tv_division, tv_office_name, tv_no_bids, tv_estimate_value, tv_tender_nit_type, tv_vedder_class, tv_detail_desc, tv_bid_vali_period, tv_req_past_tech_exp, req_fini_turnover, tv_bidcapicity, tv_ten_fees, tv_emd, tv_dd, tv_start_date, tv_due_date, tv_open_date, tv_sub_date;
    /**
     * One list object reused by every envelope tap; it is cleared and refilled on each successful
     * parse and then placed in the next fragment's arguments.
     */
    ArrayList<DataBeanEnvelop> arr_envelop = new ArrayList<>();
    TextView tv_envelopA, tv_envelopB, tv_envelopC;
    TextView tv_exp_cer;
    View v;
    SharedPreferences pref;
    String uid;

    private DBHelper mydb;
    ImageView share, fav_gold, fav;


    public FavDetailsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fav_details_layout, container, false);
        tv_ten_number = (TextView) v.findViewById(R.id.tv_tender_number);
        tv_division = (TextView) v.findViewById(R.id.tv_division_name);
        tv_office_name = (TextView) v.findViewById(R.id.tv_office_name);
        tv_no_bids = (TextView) v.findViewById(R.id.tv_no_bids);
        tv_estimate_value = (TextView) v.findViewById(R.id.tv_estimated_value);
        tv_tender_nit_type = (TextView) v.findViewById(R.id.tv_tender_nit_type);
        tv_vedder_class = (TextView) v.findViewById(R.id.tv_vedor_class);
        tv_detail_desc = (TextView) v.findViewById(R.id.tv_detail_desc);
        details = (TextView) v.findViewById(R.id.details);
        tv_bid_vali_period = (TextView) v.findViewById(R.id.tv_bid_vali_period);
        tv_req_past_tech_exp = (TextView) v.findViewById(R.id.tv_req_past_tech_exp);
        req_fini_turnover = (TextView) v.findViewById(R.id.req_fini_turnover);
        tv_bidcapicity = (TextView) v.findViewById(R.id.tv_bidcapicity);
        tv_ten_fees = (TextView) v.findViewById(R.id.tv_ten_fees);
        tv_emd = (TextView) v.findViewById(R.id.tv_emd);
        tv_dd = (TextView) v.findViewById(R.id.tv_dd);
        tv_start_date = (TextView) v.findViewById(R.id.tv_start_date);
        tv_due_date = (TextView) v.findViewById(R.id.tv_due_date);
        tv_open_date = (TextView) v.findViewById(R.id.tv_open_date);
        tv_sub_date = (TextView) v.findViewById(R.id.tv_sub_date);
        tv_envelopA = (TextView) v.findViewById(R.id.tv_envelopA);
        tv_envelopB = (TextView) v.findViewById(R.id.tv_envelopB);
        tv_envelopC = (TextView) v.findViewById(R.id.tv_envelopC);
        tv_exp_cer = (TextView) v.findViewById(R.id.tv_exp_cer);
        share = (ImageView) v.findViewById(R.id.share);
        fav = (ImageView) v.findViewById(R.id.fav);
        fav_gold = (ImageView) v.findViewById(R.id.fav_gold);
        // The "id" saved at login becomes the user_id of favourite requests; with no login it is
        // the empty string.
        sp_data = v.getContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        uid = sp_data.getString("id", "");
        // Local store of favourite tender numbers; it is read once below to choose the icon and
        // written by both favourite handlers.
        mydb = new DBHelper(v.getContext());

        Bundle args = getArguments();
        if (args != null) {
            // Unchecked cast: the caller must have stored an ArrayList<DataBeanTender> under
            // "arr_tender"; getInt falls back to 0 when "position" is missing.
            arr_tender = (ArrayList<DataBeanTender>) args.getSerializable("arr_tender");
            position = args.getInt("position");
            tv_ten_number.setText(arr_tender.get(position).getTenderNumber());
            tv_division.setText(arr_tender.get(position).getTenderDivisionName());
            tv_office_name.setText(arr_tender.get(position).getTenderOfficeName());
            tv_no_bids.setText(arr_tender.get(position).getTenderNumberOfbids());
            tv_estimate_value.setText(arr_tender.get(position).getTenderEstimateValue());
            tv_tender_nit_type.setText(arr_tender.get(position).getTenderType());
            tv_vedder_class.setText(arr_tender.get(position).getTenderVendorClass());
            tv_detail_desc.setText(arr_tender.get(position).getTender_discription());
            tv_bid_vali_period.setText(arr_tender.get(position).getTenderBidValuePeriod());
            tv_req_past_tech_exp.setText(arr_tender.get(position).getTenderRequiredPast());
            req_fini_turnover.setText(arr_tender.get(position).getTenderRequiredFinincial());
            tv_bidcapicity.setText(arr_tender.get(position).getTenderReqBidCapacity());
            tv_ten_fees.setText(arr_tender.get(position).getTenderFees());
            tv_emd.setText(arr_tender.get(position).getTenderEmd());
            tv_dd.setText(arr_tender.get(position).getTenderBidSecurity());
            tv_start_date.setText(arr_tender.get(position).getTenderBidSubStartDate());
            tv_due_date.setText(arr_tender.get(position).getTenderBidDueDate());
            tv_open_date.setText(arr_tender.get(position).getTenderBidOpenDate());
            tv_sub_date.setText(arr_tender.get(position).getTenderPhyDocSubEndDate());
        }

        // Picks the starting icon by matching the tender number against all locally stored numbers
        // with String equality; for example, if the table holds "T-12" and this tender is "T-12",
        // the gold star shows and the plain one hides.
        String tnum = arr_tender.get(position).getTenderNumber();
        ArrayList<String> array_list = mydb.getAllCotacts();
        if (array_list.contains(tnum)) {
            fav.setVisibility(View.GONE);
            fav_gold.setVisibility(View.VISIBLE);
        } else {
            fav.setVisibility(View.VISIBLE);
            fav_gold.setVisibility(View.GONE);
        }


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with text/plain lets the user choose any app that accepts shared
                // text; the message carries the tender number and due date.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Tender Number :" + arr_tender.get(position).getTenderNumber() + "\nTender Due Date :" + arr_tender.get(position).getTenderBidDueDate() + "\n"
                        + "for more details of any tender download the Tender Support from Play store\n"
                        + "https://play.google.com/store/apps/details?id=com.peldenex.etf");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        fav_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read once when the star is tapped, so the dialog's "yes" handler removes exactly
                // the tender that was on screen.
                String tendernumber = arr_tender.get(position).getTenderNumber();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Are you sure want to remove from favorite ?")
                        .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The local row is deleted before the request is sent and stays
                                // deleted whatever the server answers; only the icon swap waits
                                // for the reply.
                                mydb.deleteContact(tendernumber);
                                HashMap<String, String> postData = new HashMap<>();
                                postData.put("user_id", uid);
                                postData.put("tender_number", tendernumber);
                                PostResponseAsyncTask task1 = new PostResponseAsyncTask(getActivity(), postData,
                                        new AsyncResponse() {
                                            @Override
                                            public void processFinish(String s) {
                                                Log.d("JSON", s);
                                                // The reply must be exactly the JSON string
                                                // "removed" with its quotes; any other body, extra
                                                // whitespace included, is treated as a failure and
                                                // the icons stay unchanged.
                                                if (s.equals("\"removed\"")) {
                                                    Toast.makeText(fav.getContext(), "Removed From Favorite", Toast.LENGTH_SHORT).show();
                                                    fav.setVisibility(View.VISIBLE);
                                                    fav_gold.setVisibility(View.GONE);

                                                } else {
                                                    Toast.makeText(fav.getContext(), "Not Removed", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                task1.execute(HttpUrl.REMOVE_FAV);
                            }
                        })
                        .setNegativeButton("no", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Choosing "no" touches neither the database nor the server.
                                Toast.makeText(getActivity(), "Not Removed", Toast.LENGTH_SHORT).show();
                            }
                        });
                AlertDialog d = builder.create();
                d.setTitle("Favorite Alert !");
                d.show();
            }
        });

        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tnum = arr_tender.get(position).getTenderNumber();
                // The request is only sent when the local insert reports success; a false return
                // skips the server and shows "Not Saved".
                if (mydb.insertContact(tnum)) {
                    HashMap<String, String> postData = new HashMap<>();
                    postData.put("user_id", uid);
                    postData.put("tender_number", tnum);
                    PostResponseAsyncTask task1 = new PostResponseAsyncTask(getActivity(), postData,
                            new AsyncResponse() {
                                @Override
                                public void processFinish(String s) {
                                    Log.d("JSON", s);
                                    // Only the exact JSON string "submitted" counts as success;
                                    // anything else removes the row just inserted so the local
                                    // table does not mark a tender the server did not accept.
                                    if (s.equals("\"submitted\"")) {
                                        Toast.makeText(fav.getContext(), "Saved to Favorite", Toast.LENGTH_SHORT).show();
                                        fav.setVisibility(View.GONE);
                                        fav_gold.setVisibility(View.VISIBLE);
                                    } else {
                                        mydb.deleteContact(tnum);
                                        Toast.makeText(fav.getContext(), "Not Saved", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    task1.execute(HttpUrl.SAVE_FAV);
                } else {
                    Toast.makeText(getActivity(), "Not Saved", Toast.LENGTH_SHORT).show();
                }
            }
        });

        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the description into a String, so a null description
                // shows as "null".
                Toast.makeText(getActivity(), "" + arr_tender.get(position).getTender_discription(), Toast.LENGTH_LONG).show();
            }
        });

        tv_envelopA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three envelope labels differ only in the type letter sent as envType: "A",
                // "B" or "C".
                getEnvelop(arr_tender.get(position).getTenderNumber(), "A");
            }
        });

        tv_envelopB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEnvelop(arr_tender.get(position).getTenderNumber(), "B");
            }
        });

        tv_envelopC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEnvelop(arr_tender.get(position).getTenderNumber(), "C");
            }
        });


        return v;

    }

    /**
     * Posts the tender number and envelope type, and on a usable reply builds one DataBeanEnvelop
     * per element of "result" before replacing the fav_frame container with EnvelopFragment. The
     * reply arrives later on the UI thread, which is why the callback checks isAdded before using
     * the activity.
     */
    private void getEnvelop(String t_number, String envType) {
        HashMap<String, String> postData = new HashMap<>();
        postData.put("tender_number", t_number);
        postData.put("envType", envType);
        PostResponseAsyncTask task1 = new PostResponseAsyncTask(getActivity(), postData,
                new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        // The user may have left this screen before the reply came.
                        if (!isAdded()) {
                            return;
                        }
                        Log.d("JSON", s);
                        // An empty result arrives as this exact text; any other form of "nothing"
                        // falls through to the parser below.
                        if (s.equals("{\"result\":null}")) {
                            Toast.makeText(getActivity(), "No Details Available", Toast.LENGTH_SHORT).show();
                        } else {
                            JSONArray jsonArray;
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // getJSONArray throws JSONException when "result" is missing or
                                // not an array; the catch below only logs it, so the user sees no
                                // message and stays on this screen.
                                jsonArray = jsonObject.getJSONArray("result");
                                // Clearing first keeps rows from an earlier envelope tap out of
                                // the new list.
                                arr_envelop.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    dbe = new DataBeanEnvelop();
                                    JSONObject jobj = jsonArray.getJSONObject(i);
                                    // Both keys must be present in every row; a missing key throws
                                    // and abandons the whole reply, including rows already added.
                                    envName = jobj.getString("tbl_eneelop_details_data").toString();
                                    envmandtory = jobj.getString("tbl_eneelop_details_mandtory").toString();
                                    dbe.setEnvelopName(envName);
                                    dbe.setEnvMandtory(envmandtory);
                                    arr_envelop.add(dbe);
                                }
                                FragmentManager fragmentManager = getFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.addToBackStack(null);
                                EnvelopFragment envelopFragment = new EnvelopFragment();
                                // R.id.fav_frame must be a container in the hosting activity's
                                // layout, since replace targets that id through this fragment's
                                // manager.
                                fragmentTransaction.replace(R.id.fav_frame, envelopFragment);
                                fragmentTransaction.addToBackStack(null);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("arr_envelop", arr_envelop);
                                envelopFragment.setArguments(bundle);
                                // commitAllowingStateLoss lets the transaction run even when the
                                // reply lands after the activity saved its state; that transaction
                                // may then be lost if the activity is recreated.
                                fragmentTransaction.commitAllowingStateLoss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        task1.execute(HttpUrl.ENVELOP_DETAILS);
    }

}
