/*
 * Shows a list of districts passed in through the fragment's arguments. When a district is tapped,
 * it posts that district's id to the tender-list endpoint. Each row of the JSON reply becomes a
 * DataBeanTender, and the screen is replaced by OpenLiveFragment, which receives the list under
 * "arr_tender". A reply of exactly {"result":null} shows a toast and does not navigate.
 */
package com.peldenex.etf.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.peldenex.etf.DataBeansAdaptors.DataBeanDist;
import com.peldenex.etf.DataBeansAdaptors.DataBeanTender;
import com.peldenex.etf.DataBeansAdaptors.DistrictAdaptor;
import com.peldenex.etf.R;
import com.peldenex.etf.tools.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DivissionFramentFragment extends Fragment {

    /**
     * Root view, kept so the click listener and the response callback can reach its context long
     * after onCreateView returns.
     */
    View v;
    ListView lv_dist;
    DistrictAdaptor districtAdaptor;
    /**
     * Starts empty but is replaced by the list from the arguments, so clicks index into whatever
     * list the caller supplied.
     */
    ArrayList<DataBeanDist> arr_dist = new ArrayList<>();
    /**
     * One list is reused for every district tap; it is cleared before each parse so a second tap
     * does not append to the first district's tenders.
     */
    ArrayList<DataBeanTender> arr_tenders = new ArrayList<>();
    /**
     * Scratch holders for one JSON row; each loop iteration overwrites them before copying them
     * into the current bean.
     */
    String tenID, tenDeptId, tenDeptName, tenDeptShortName, tenDistId, tenDistName, tenSno, tenNumber, tenNumberOfbids, ten_discription,
            tenDivisionName, tenOfficeName, tenType, tenVendorClass, tenEstimateValue, tenBidValuePeriod, tenWorkComplition, tenRequiredPast,
            tenRequiredFinincial, tenReqBidCapacity, tenFees, tenEmd, tenBidSecurity, tenBidSubStartDate, tenBidDueDate, tenBidOpenDate,
            tenPhyDocSubEndDate, tenRefLink, tenTc, tenTenderCriteria, tenNewTenderFlag;

    /**
     * A new instance is made for each row, so every entry in arr_tenders is a distinct object even
     * though this field is shared.
     */
    DataBeanTender dbtender;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.fragment_divission_layout, container, false);

        lv_dist = (ListView) v.findViewById(R.id.lv_dist);


        Bundle args = getArguments();
        // Without arguments no adapter or click listener is set, and the fragment shows an empty
        // list.
        if (args != null) {
            // Unchecked cast: the caller must store an ArrayList of DataBeanDist under "arr_dist".
            arr_dist = (ArrayList<DataBeanDist>) args.getSerializable("arr_dist");

            districtAdaptor = new DistrictAdaptor(v.getContext(), R.layout.list_item_dist, arr_dist);

            lv_dist.setAdapter(districtAdaptor);

            lv_dist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // i is the tapped row's position, and it matches arr_dist because the same
                    // list backs the adapter.
                    String distId = arr_dist.get(i).getDistId();

                    HashMap<String, String> postData = new HashMap<String, String>();
                    postData.put("dist_id", distId);

                    PostResponseAsyncTask task1 = new PostResponseAsyncTask(v.getContext(), postData, new AsyncResponse() {
                        @Override
                        public void processFinish(String s) {
                            // The user may have left this screen before the reply came.
                            if (!isAdded()) {
                                return;
                            }

                            Log.d("JSON", s);
                            // Exact string match: only this literal text counts as "no tenders".
                            // Any other reply, including an empty "result" array, is parsed and
                            // still opens OpenLiveFragment, possibly with zero tenders.
                            if (!s.equals("{\"result\":null}")) {

                                try {
                                    JSONObject object = new JSONObject(s);
                                    // Throws JSONException if "result" is missing or is not an
                                    // array, which skips navigation entirely.
                                    JSONArray jsonArray = object.getJSONArray("result");
                                    arr_tenders.clear();
                                    for (int index = 0; index < jsonArray.length(); index++) {
                                        dbtender = new DataBeanTender();
                                        // Reuses the variable for the current row; the outer
                                        // object is no longer needed once the array has been
                                        // extracted.
                                        object = jsonArray.getJSONObject(index);
                                        // getString throws if any key is absent. That aborts the
                                        // loop, leaving arr_tenders partly filled and the screen
                                        // unchanged, so every key read below must exist in each
                                        // row.
                                        tenID = object.getString("tbl_tenders_id").toString();
                                        tenDeptId = object.getString("tbl_department_id").toString();
                                        tenDeptName = object.getString("tbl_department_name").toString();
                                        tenDeptShortName = object.getString("tbl_department_short_name").toString();
                                        tenDistId = object.getString("tbl_district_id").toString();
                                        tenDistName = object.getString("tbl_district_name").toString();
                                        tenSno = object.getString("tbl_tenders__sno").toString();
                                        tenNumber = object.getString("tbl_tenders_tender_number").toString();
                                        tenNumberOfbids = object.getString("tbl_tenders_number_of_bids").toString();
                                        ten_discription = object.getString("tbl_tenders__discription").toString();
                                        tenDivisionName = object.getString("tbl_tenders_division_name").toString();
                                        tenOfficeName = object.getString("tbl_tenders_office_name").toString();
                                        tenType = object.getString("tbl_tenders_tender_type").toString();
                                        tenVendorClass = object.getString("tbl_tenders_vendor_class").toString();
                                        tenEstimateValue = object.getString("tbl_tenders_estimate_value").toString();
                                        tenBidValuePeriod = object.getString("tbl_tenders_bidvalue_period").toString();
                                        tenWorkComplition = object.getString("tbl_tenders_work_complition").toString();
                                        tenRequiredPast = object.getString("tbl_tenders_required_past").toString();
                                        tenRequiredFinincial = object.getString("tbl_tenders_required_financial").toString();
                                        tenReqBidCapacity = object.getString("tbl_tenders_required_bid_capacity").toString();
                                        tenFees = object.getString("tbl_tenders_tender_fees").toString();
                                        tenEmd = object.getString("tbl_tenders_emd").toString();
                                        tenBidSecurity = object.getString("tbl_tenders_bid_security").toString();
                                        tenBidSubStartDate = object.getString("tbl_tenders_bid_submisstion_start_date").toString();
                                        tenBidDueDate = object.getString("tbl_tenders_bid_due_date").toString();
                                        tenBidOpenDate = object.getString("tbl_tenders_bid_open_date").toString();
                                        tenPhyDocSubEndDate = object.getString("tbl_tenders_physical_doc_submission_end_date").toString();
                                        tenRefLink = object.getString("tbl_tenders_referance_link").toString();
                                        tenTc = object.getString("tbl_tenders_tender_tc").toString();
                                        tenTenderCriteria = object.getString("tbl_tenders_tender_criteria").toString();
                                        tenNewTenderFlag = object.getString("tbl_tender_new_tender_flag").toString();

                                        // The setters copy the scratch values into this row's
                                        // bean, one field for each key read above.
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

                                        // The order of arr_tenders follows the order of the
                                        // server's array.
                                        arr_tenders.add(dbtender);
                                    }

                                    // Safe to call here only because the isAdded check above
                                    // ensures the fragment is still attached.
                                    FragmentManager fragmentManager = getFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.addToBackStack(null);
                                    OpenLiveFragment openLiveFragment = new OpenLiveFragment();
                                    // Replaces whatever occupies the full_frame container. This
                                    // fragment's own view is taken off screen, while back-stack
                                    // entries allow returning to it.
                                    fragmentTransaction.replace(R.id.full_frame, openLiveFragment);
                                    fragmentTransaction.addToBackStack(null);
                                    Bundle bundle = new Bundle();
                                    // The target fragment must read the list back with the key
                                    // "arr_tender".
                                    bundle.putSerializable("arr_tender", arr_tenders);
                                    // Arguments are set before the commit, so they are in place
                                    // when the transaction runs.
                                    openLiveFragment.setArguments(bundle);
                                    // Allows the commit even if the host's state was already
                                    // saved, since the reply can arrive late; the transaction may
                                    // then be lost if the state is restored.
                                    fragmentTransaction.commitAllowingStateLoss();
                                } catch (JSONException e) {
                                    // Parse failures are only printed to the log; the user gets no
                                    // message and stays on the district list.
                                    e.printStackTrace();
                                }


                            } else {

                                // Uses the root view's context, which is still valid because the
                                // fragment passed the isAdded check.
                                Toast.makeText(v.getContext(), "No Tenders Available", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    // Starts the request. The reply is handled later in processFinish, so a quick
                    // second tap can start another request whose reply also navigates.
                    task1.execute(HttpUrl.LIST_OF_TENDER_IN_DIST);


                }
            });
        }

        // Returns the inflated view whether or not arguments were present.
        return v;
    }
}
