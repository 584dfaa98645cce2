/*
 * Lists the logged-in user's favourite tenders and, on a tap, fetches that tender's full record
 * and shows it in FavDetailsFragment. onCreate reads the user id from "LoginPrefs" and calls
 * getFavList, which posts the id to USER_FAV_DETAILS and keeps only each entry's tender number in
 * arr_favt. listViewData binds arr_favt to the list. Each click posts the tapped tender number to
 * LIST_OF_TENDER_IN_FAV, rebuilds arr_tenders from the reply and passes it to the fragment as an
 * argument. Both lists and the many ten* fields are activity state shared across callbacks, so
 * every reply overwrites what the previous one left.
 */
package com.peldenex.etf.Activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.peldenex.etf.DataBeansAdaptors.DataBeanFav;
import com.peldenex.etf.DataBeansAdaptors.DataBeanTender;
import com.peldenex.etf.DataBeansAdaptors.FavAdaptor;
import com.peldenex.etf.Fragments.FavDetailsFragment;
import com.peldenex.etf.R;
import com.peldenex.etf.tools.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteAvtivity extends AppCompatActivity {
    ListView lv_fav;
    /**
     * A scratch holder, reassigned for each parsed favourite. After parsing it points at the last
     * one.
     */
    DataBeanFav dbf;
    /**
     * A scratch holder, reassigned for each parsed tender row and then added to arr_tenders.
     */
    DataBeanTender dbtender;
    FavAdaptor favAdaptor;
    /**
     * Backs the adapter. Click positions index straight into it, so it must hold exactly what the
     * list shows.
     */
    ArrayList<DataBeanFav> arr_favt = new ArrayList<>();
    /**
     * Reused across taps and cleared before each refill, then handed to the detail fragment.
     */
    ArrayList<DataBeanTender> arr_tenders = new ArrayList<>();
    SharedPreferences sp_data;
    String uid;
    /**
     * Temporary strings filled field by field while one JSON tender is parsed. Afterwards they
     * still hold the last row's values; they are read only by the copy into dbtender.
     */
    String tenID, tenDeptId, tenDeptName, tenDeptShortName, tenDistId, tenDistName, tenSno, tenNumber, tenNumberOfbids, ten_discription,
            tenDivisionName, tenOfficeName, tenType, tenVendorClass, tenEstimateValue, tenBidValuePeriod, tenWorkComplition, tenRequiredPast,
            tenRequiredFinincial, tenReqBidCapacity, tenFees, tenEmd, tenBidSecurity, tenBidSubStartDate, tenBidDueDate, tenBidOpenDate,
            tenPhyDocSubEndDate, tenRefLink, tenTc, tenTenderCriteria, tenNewTenderFlag;
    /**
     * Same file name as AppointmentActivity.PREFS_NAME.
     */
    public static final String PREFS_NAMEs = "LoginPrefs";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_layout);
        lv_fav = (ListView) findViewById(R.id.lvFav);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);//find id of the layout
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // An empty title keeps the activity label off the toolbar.
        setTitle("");

        sp_data = getSharedPreferences(PREFS_NAMEs, Context.MODE_PRIVATE);
        // Empty when no id was stored; the favourites request is still sent with it.
        uid = sp_data.getString("id", "");
        // Runs on every creation of the activity, so the list is fetched again each time the
        // activity is recreated.
        getFavList();
    }

    /**
     * Expects a JSON object whose "result" array holds objects that each carry
     * "tbl_tenders_tender_number". Any other shape throws JSONException, which is only logged, and
     * the list is then never bound.
     */
    private void getFavList() {
        HashMap<String, String> postData = new HashMap<>();
        postData.put("user_id", uid);
        PostResponseAsyncTask task1;
        task1 = new PostResponseAsyncTask(this, postData, new AsyncResponse() {

            @Override
            public void processFinish(String s) {
                Log.d("JSON", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    JSONArray dataJsonArr = obj.getJSONArray("result");
                    // Cleared before refilling so a repeated call replaces the old entries instead
                    // of appending duplicates.
                    arr_favt.clear();
                    for (int i = 0; i < dataJsonArr.length(); i++) {
                        dbf = new DataBeanFav();
                        JSONObject jsonObjects = dataJsonArr.getJSONObject(i);

                        // Only the tender number is kept per favourite; the full details are
                        // fetched later, on click. A missing key throws and aborts the whole loop,
                        // so one bad entry drops the entire list.
                        tenNumber = jsonObjects.getString("tbl_tenders_tender_number").toString();

                        dbf.setTenderNumber(tenNumber);
                        arr_favt.add(dbf);
                    }
                    // The adapter is built only after the loop finishes. An empty "result" array
                    // still binds an empty list, while an exception mid-parse binds nothing.
                    listViewData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Starts the request; the callback above handles the reply text.
        task1.execute(HttpUrl.USER_FAV_DETAILS);
    }

    /**
     * Builds a new adapter on each call and sets a click listener that reads arr_favt at click
     * time, so it always sees the current contents.
     */
    private void listViewData() {
        favAdaptor = new FavAdaptor(this, R.layout.list_item_fav, arr_favt);
        lv_fav.setAdapter(favAdaptor);

        lv_fav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's tender number is the only key sent for the detail lookup.
                final String tenderNumber = arr_favt.get(position).getTenderNumber();
                HashMap<String, String> postData = new HashMap<>();
                postData.put("tender_number", tenderNumber);
                PostResponseAsyncTask task1;
                task1 = new PostResponseAsyncTask(FavoriteAvtivity.this, postData, new AsyncResponse() {

                    @Override
                    public void processFinish(String s) {
                        Log.d("JSON", s);
                        // A reply of exactly {"result":null} means no matching tender. It is
                        // compared as raw text, so any difference in spacing falls through to
                        // parsing, where getJSONArray on null throws and is only logged.
                        if (!s.equals("{\"result\":null}")) {
                            try {
                                JSONObject obj = new JSONObject(s);
                                JSONArray dataJsonArr = obj.getJSONArray("result");
                                // Cleared so the fragment receives only this tap's rows, not rows
                                // left from earlier taps.
                                arr_tenders.clear();
                                for (int i = 0; i < dataJsonArr.length(); i++) {

                                    dbtender = new DataBeanTender();
                                    JSONObject jsonObjects = dataJsonArr.getJSONObject(i);

                                    // Every key is required, and a missing one throws and skips
                                    // showing the fragment. A JSON null value comes back as the
                                    // text "null" rather than throwing.
                                    tenID = jsonObjects.getString("tbl_tenders_id").toString();
                                    tenDeptId = jsonObjects.getString("tbl_department_id").toString();
                                    tenDeptName = jsonObjects.getString("tbl_department_name").toString();
                                    tenDeptShortName = jsonObjects.getString("tbl_department_short_name").toString();
                                    tenDistId = jsonObjects.getString("tbl_district_id").toString();
                                    tenDistName = jsonObjects.getString("tbl_district_name").toString();
                                    tenSno = jsonObjects.getString("tbl_tenders__sno").toString();
                                    tenNumber = jsonObjects.getString("tbl_tenders_tender_number").toString();
                                    tenNumberOfbids = jsonObjects.getString("tbl_tenders_number_of_bids").toString();
                                    ten_discription = jsonObjects.getString("tbl_tenders__discription").toString();
                                    tenDivisionName = jsonObjects.getString("tbl_tenders_division_name").toString();
                                    tenOfficeName = jsonObjects.getString("tbl_tenders_office_name").toString();
                                    tenType = jsonObjects.getString("tbl_tenders_tender_type").toString();
                                    tenVendorClass = jsonObjects.getString("tbl_tenders_vendor_class").toString();
                                    tenEstimateValue = jsonObjects.getString("tbl_tenders_estimate_value").toString();
                                    tenBidValuePeriod = jsonObjects.getString("tbl_tenders_bidvalue_period").toString();
                                    tenWorkComplition = jsonObjects.getString("tbl_tenders_work_complition").toString();
                                    tenRequiredPast = jsonObjects.getString("tbl_tenders_required_past").toString();
                                    tenRequiredFinincial = jsonObjects.getString("tbl_tenders_required_financial").toString();
                                    tenReqBidCapacity = jsonObjects.getString("tbl_tenders_required_bid_capacity").toString();
                                    tenFees = jsonObjects.getString("tbl_tenders_tender_fees").toString();
                                    tenEmd = jsonObjects.getString("tbl_tenders_emd").toString();
                                    tenBidSecurity = jsonObjects.getString("tbl_tenders_bid_security").toString();
                                    tenBidSubStartDate = jsonObjects.getString("tbl_tenders_bid_submisstion_start_date").toString();
                                    tenBidDueDate = jsonObjects.getString("tbl_tenders_bid_due_date").toString();
                                    tenBidOpenDate = jsonObjects.getString("tbl_tenders_bid_open_date").toString();
                                    tenPhyDocSubEndDate = jsonObjects.getString("tbl_tenders_physical_doc_submission_end_date").toString();
                                    tenRefLink = jsonObjects.getString("tbl_tenders_referance_link").toString();
                                    tenTc = jsonObjects.getString("tbl_tenders_tender_tc").toString();
                                    tenTenderCriteria = jsonObjects.getString("tbl_tenders_tender_criteria").toString();
                                    tenNewTenderFlag = jsonObjects.getString("tbl_tender_new_tender_flag").toString();
                                    // Each value goes into a fresh DataBeanTender, so rows in
                                    // arr_tenders never share one object.
                                    dbtender.setTenderID(tenID);
                                    dbtender.setTenderDeptId(tenDeptId);
                                    dbtender.setTenderDeptName(tenDeptName);
                                    dbtender.setTenderDeptShortName(tenDeptShortName);
                                    dbtender.setTenderDistId(tenDistId);
                                    dbtender.setTenderDistName(tenDistName);
                                    dbtender.setTenderSno(tenSno);
                                    dbtender.setTenderNumber(tenNumber);
                                    dbtender.setTenderNumberOfbids(tenNumberOfbids);
                                    dbtender.setTender_discription(ten_discription);
                                    dbtender.setTenderDivisionName(tenDivisionName);
                                    dbtender.setTenderOfficeName(tenOfficeName);
                                    dbtender.setTenderType(tenType);
                                    dbtender.setTenderVendorClass(tenVendorClass);
                                    dbtender.setTenderEstimateValue(tenEstimateValue);
                                    dbtender.setTenderBidValuePeriod(tenBidValuePeriod);
                                    dbtender.setTenderWorkComplition(tenWorkComplition);
                                    dbtender.setTenderRequiredPast(tenRequiredPast);
                                    dbtender.setTenderRequiredFinincial(tenRequiredFinincial);
                                    dbtender.setTenderReqBidCapacity(tenReqBidCapacity);
                                    dbtender.setTenderFees(tenFees);
                                    dbtender.setTenderEmd(tenEmd);
                                    dbtender.setTenderBidSecurity(tenBidSecurity);
                                    dbtender.setTenderBidSubStartDate(tenBidSubStartDate);
                                    dbtender.setTenderBidDueDate(tenBidDueDate);
                                    dbtender.setTenderBidOpenDate(tenBidOpenDate);
                                    dbtender.setTenderPhyDocSubEndDate(tenPhyDocSubEndDate);
                                    dbtender.setTenderRefLink(tenRefLink);
                                    dbtender.setTenderTc(tenTc);
                                    dbtender.setTenderTenderCriteria(tenTenderCriteria);
                                    dbtender.setTenderNewTenderFlag(tenNewTenderFlag);
                                    arr_tenders.add(dbtender);
                                }

                                // The fragment is shown only after every row parsed; a parse error
                                // leaves the current view unchanged.
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.addToBackStack(null);
                                FavDetailsFragment favDetailsFragment = new FavDetailsFragment();
                                // Replacing the contents of fav_frame means only the latest tapped
                                // tender's details are on screen.
                                fragmentTransaction.replace(R.id.fav_frame, favDetailsFragment);
                                fragmentTransaction.addToBackStack(null);
                                Bundle args = new Bundle();
                                args.putSerializable("arr_tender", arr_tenders);
                                // Arguments are set before commit, so the fragment already has
                                // them when it is created.
                                favDetailsFragment.setArguments(args);
                                // Allowing state loss lets a reply that arrives after the user
                                // left the app still show.
                                fragmentTransaction.commitAllowingStateLoss();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Shown only for the exact null-result reply above.
                            Toast.makeText(FavoriteAvtivity.this, "No Tenders Available", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                // Starts the detail request; the callback above decides between showing the
                // fragment and the toast.
                task1.execute(HttpUrl.LIST_OF_TENDER_IN_FAV);
            }
        });
    }


    /**
     * Up reopens HomeActivity and finishes this screen, whereas back first leaves a detail fragment.
     */
    @Override
    public boolean onSupportNavigateUp() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }

    /**
     * While a detail fragment is showing, back pops it to return to the list; otherwise it closes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
