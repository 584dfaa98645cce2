/*
 * Shows a list of departments handed in through the fragment arguments. When a department is
 * tapped, it posts that department's id to a tender-list endpoint, parses the JSON reply into
 * tender beans and opens OpenLiveFragment in the full_frame container with those beans as its
 * arguments. The click listener and the async reply callback share this fragment's fields: the
 * department list, the tender list, the current bean and the per-record strings that carry each
 * value from parsing to its setter. A reply that is exactly {"result":null} shows a toast instead
 * of opening the next screen.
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
import com.peldenex.etf.DataBeansAdaptors.DataBeanDept;
import com.peldenex.etf.DataBeansAdaptors.DataBeanTender;
import com.peldenex.etf.DataBeansAdaptors.DepartmentAdaptor;
import com.peldenex.etf.R;
import com.peldenex.etf.tools.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentFragment extends Fragment
{
    /**
     * Root view, kept as a field so the reply callback can still take a Context from it after
     * onCreateView has returned.
     */
    View v;
    ListView lv_dept;
    DepartmentAdaptor departmentAdaptor;
    /**
     * Replaced by the list from the arguments in onCreateView; the click listener indexes into
     * whichever list is held here.
     */
    ArrayList<DataBeanDept> arr_depts = new ArrayList<>();
    /**
     * One list reused across taps: it is cleared before each parse, and this same list object is
     * put into the next fragment's arguments.
     */
    ArrayList<DataBeanTender> arr_tenders = new ArrayList<>();
    DataBeanTender dbtender;


    /**
     * Scratch fields: each loop pass overwrites them with one record's values before copying them
     * into the bean, so after a loop they hold the last record only.
     */
    String tenID;
    String tenDeptId;
    String tenDeptName;
    String tenDeptShortName;
    String tenDistId;
    String tenDistName;
    String tenSno;
    String tenNumber;
    String tenNumberOfbids;
    String ten_discription;
    String tenDivisionName;
    String tenOfficeName;
    String tenType;
    String tenVendorClass;
    String tenEstimateValue;
    String tenBidValuePeriod;
    String tenWorkComplition;
    String tenRequiredPast;
    String tenRequiredFinincial;
    String tenReqBidCapacity;
    String tenFees;
    String tenEmd;
    String tenBidSecurity;
    String tenBidSubStartDate;
    String tenBidDueDate;
    String tenBidOpenDate;
    String tenPhyDocSubEndDate;
    String tenRefLink;
    String tenTc;
    String tenTenderCriteria;
    String tenNewTenderFlag;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        v = inflater.inflate(R.layout.fragment_department_layout, container, false);
        lv_dept = (ListView) v.findViewById(R.id.lv_department);

        // Without arguments no adapter or click listener is set, so the fragment shows an empty
        // list that does nothing.
        Bundle args = getArguments();
        if (args != null)
        {
            // Unchecked cast; the key "arr_dept" must match the one the caller used when building
            // the arguments.
            arr_depts = (ArrayList<DataBeanDept>) args.getSerializable("arr_dept");
            departmentAdaptor = new DepartmentAdaptor(v.getContext(), R.layout.list_item_dept, arr_depts);

            lv_dept.setAdapter(departmentAdaptor);
            lv_dept.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {

                    // The position lines up with arr_depts because the adapter was built from this
                    // same list.
                    String deptId = arr_depts.get(position).getDeptId();
                    //show All Tenders of Selected Department
                    HashMap<String,String> postData=new HashMap<>();
                    postData.put("dept_id",deptId);
                    // A new request is started on every tap; its reply is handled only in the
                    // callback below.
                    PostResponseAsyncTask task1=new PostResponseAsyncTask(v.getContext(), postData, new AsyncResponse()
                    {
                        @Override
                        public void processFinish(String s)
                        {
                            // The user may have left this screen before the reply came.
                            if (!isAdded())
                            {
                                return;
                            }
                            // Logs the raw reply under the tag "JSON".
                            Log.d("JSON",s);
                            // Exact string match, so a reply such as {"result": null} with a space
                            // skips this branch; getJSONArray then throws JSONException because
                            // null is not an array, and the catch below handles it.
                            if (!s.equals("{\"result\":null}"))
                            {
                                try
                                {
                                    JSONObject obj=new JSONObject(s);
                                    // The reply must hold a "result" array in which each element
                                    // is one tender record.
                                    JSONArray jsonarray=obj.getJSONArray("result");
                                    // Clearing here keeps tenders from an earlier tap out of the
                                    // list passed on.
                                    arr_tenders.clear();
                                    for(int i=0;i< jsonarray.length();i++)
                                    {
                                        // A fresh bean on each pass is needed because the list
                                        // stores the object itself; reusing one bean would leave
                                        // every entry showing the last record.
                                        dbtender=new DataBeanTender();
                                        JSONObject jobj_Results=jsonarray.getJSONObject(i);
                                        // getString throws JSONException when a key is missing,
                                        // which abandons the whole reply with no navigation;
                                        // numeric values come back as their string form, so 5
                                        // becomes "5".
                                        tenID=jobj_Results.getString("tbl_tenders_id").toString();
                                        tenDeptId=jobj_Results.getString("tbl_department_id").toString();
                                        tenDeptName=jobj_Results.getString("tbl_department_name").toString();
                                        tenDeptShortName=jobj_Results.getString("tbl_department_short_name").toString();
                                        tenDistId=jobj_Results.getString("tbl_district_id").toString();
                                        tenDistName=jobj_Results.getString("tbl_district_name").toString();
                                        tenSno=jobj_Results.getString("tbl_tenders__sno").toString();
                                        tenNumber=jobj_Results.getString("tbl_tenders_tender_number").toString();
                                        tenNumberOfbids=jobj_Results.getString("tbl_tenders_number_of_bids").toString();
                                        ten_discription=jobj_Results.getString("tbl_tenders__discription").toString();
                                        tenDivisionName=jobj_Results.getString("tbl_tenders_division_name").toString();
                                        tenOfficeName=jobj_Results.getString("tbl_tenders_office_name").toString();
                                        tenType=jobj_Results.getString("tbl_tenders_tender_type").toString();
                                        tenVendorClass=jobj_Results.getString("tbl_tenders_vendor_class").toString();
                                        tenEstimateValue=jobj_Results.getString("tbl_tenders_estimate_value").toString();
                                        tenBidValuePeriod=jobj_Results.getString("tbl_tenders_bidvalue_period").toString();
                                        tenWorkComplition=jobj_Results.getString("tbl_tenders_work_complition").toString();
                                        tenRequiredPast=jobj_Results.getString("tbl_tenders_required_past").toString();
                                        tenRequiredFinincial=jobj_Results.getString("tbl_tenders_required_financial").toString();
                                        tenReqBidCapacity=jobj_Results.getString("tbl_tenders_required_bid_capacity").toString();
                                        tenFees=jobj_Results.getString("tbl_tenders_tender_fees").toString();
                                        tenEmd=jobj_Results.getString("tbl_tenders_emd").toString();
                                        tenBidSecurity=jobj_Results.getString("tbl_tenders_bid_security").toString();
                                        tenBidSubStartDate=jobj_Results.getString("tbl_tenders_bid_submisstion_start_date").toString();
                                        tenBidDueDate=jobj_Results.getString("tbl_tenders_bid_due_date").toString();
                                        tenBidOpenDate=jobj_Results.getString("tbl_tenders_bid_open_date").toString();
                                        tenPhyDocSubEndDate=jobj_Results.getString("tbl_tenders_physical_doc_submission_end_date").toString();
                                        tenRefLink=jobj_Results.getString("tbl_tenders_referance_link").toString();
                                        tenTc=jobj_Results.getString("tbl_tenders_tender_tc").toString();
                                        tenTenderCriteria=jobj_Results.getString("tbl_tenders_tender_criteria").toString();
                                        tenNewTenderFlag=jobj_Results.getString("tbl_tender_new_tender_flag").toString();

                                        // Each setter takes the value read under the matching key
                                        // above; when adding or renaming a field, change both
                                        // blocks together.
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

                                        // Records keep the order of the reply array, so the next
                                        // screen shows them in server order.
                                        arr_tenders.add(dbtender);
                                    }
                                    // isAdded() was checked at the top of the callback, so the
                                    // fragment is attached here when the manager is fetched.
                                    FragmentManager fragmentManager=getFragmentManager();
                                    FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
                                    // Putting the transaction on the back stack lets Back reverse
                                    // the replace and bring back the department list.
                                    fragmentTransaction.addToBackStack(null);
                                    Fragment fragmentOpenLiveTenders=new OpenLiveFragment();
                                    // Swaps whatever is shown in full_frame for the tender list
                                    // screen.
                                    fragmentTransaction.replace(R.id.full_frame,fragmentOpenLiveTenders);
                                    fragmentTransaction.addToBackStack(null);
                                    //passing arraylist object to another fragment
                                    Bundle bundle=new Bundle();
                                    // OpenLiveFragment must read its list under this same key,
                                    // "arr_tender".
                                    bundle.putSerializable("arr_tender",arr_tenders);
                                    fragmentOpenLiveTenders.setArguments(bundle);
                                    // commitAllowingStateLoss lets the change go through even when
                                    // the reply arrives after the activity has saved its state,
                                    // where commit() would throw IllegalStateException; the
                                    // trade-off is that this transaction can be lost if the
                                    // activity is later restored.
                                    fragmentTransaction.commitAllowingStateLoss();

                                }
                                catch (JSONException e)
                                {
                                    // On a parse failure only a stack trace is printed: the user
                                    // stays on the department list with no message, and
                                    // arr_tenders may keep the records parsed before the failure.
                                    e.printStackTrace();
                                }
                            }
                            else
                                {
                                    // Reached only for the exact null-result string matched above.
                                    Toast.makeText(v.getContext(), "No Tenders Available", Toast.LENGTH_SHORT).show();
                                }
                        }
                    });
                    // Sends postData, holding dept_id, to the tender-list URL; processFinish above
                    // receives the reply body.
                    task1.execute(HttpUrl.LIST_OF_TENDER_IN_DEPT);
                }
            });
        }
        // Returns the same view that is kept in v, whether or not arguments were present.
        return v;
    }
}
