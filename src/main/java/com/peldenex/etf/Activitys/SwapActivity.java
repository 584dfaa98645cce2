/*
 * Shows tender data in one content frame under three tabs: departments, divisions and open/live
 * tenders. Department and division lists arrive as intent extras and are handed to their
 * fragments, while the live tab downloads every tender through GetAllTenders before its fragment
 * is shown. The first department fragment is the only transaction put on the back stack, and the
 * back and up handlers rely on that to finish the activity instead of emptying the frame. The tab
 * handlers, the background task and hidePDialog share the list fields and the progress dialog held
 * by the activity.
 */
package com.peldenex.etf.Activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.peldenex.etf.DataBeansAdaptors.DataBeanDept;
import com.peldenex.etf.DataBeansAdaptors.DataBeanDist;
import com.peldenex.etf.DataBeansAdaptors.DataBeanTender;
import com.peldenex.etf.Fragments.DepartmentFragment;
import com.peldenex.etf.Fragments.DivissionFramentFragment;
import com.peldenex.etf.Fragments.OpenLiveFragment;
import com.peldenex.etf.R;
import com.peldenex.etf.tools.HttpUrl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwapActivity extends AppCompatActivity {
    /**
     * Tab labels; the selected tab is drawn black and the other two white, and every click handler
     * resets all three colours.
     */
    TextView tv_dept, tv_division, tv_live;
    /**
     * Both lists are replaced in onCreate by the intent extras, so the empty lists built here are
     * only defaults.
     */
    ArrayList<DataBeanDept> arr_depts = new ArrayList<DataBeanDept>();
    ArrayList<DataBeanDist> arr_dist = new ArrayList<DataBeanDist>();
    /**
     * tenNumbersary is rebuilt on every successful tender download, one tender number per JSON
     * element.
     */
    String[] tenNumbersary, tenNumberr;
    /**
     * arr_tender is what the department and division fragments receive.
     */
    ArrayList<DataBeanTender> arr_tender = new ArrayList<DataBeanTender>();
    /**
     * arr_tenders is filled by GetAllTenders and given to OpenLiveFragment; it is cleared before
     * each parse so repeated taps do not pile up entries.
     */
    ArrayList<DataBeanTender> arr_tenders = new ArrayList<DataBeanTender>();
    /**
     * Scratch fields overwritten for each JSON element during parsing; after the loop they hold
     * the last tender's values.
     */
    String tenID, tenDeptId, tenDeptName, tenDeptShortName, tenDistId,
            tenDistName, tenSno, tenNumber, tenNumberOfbids, ten_discription,
            tenDivisionName, tenOfficeName, tenType, tenVendorClass,
            tenEstimateValue, tenBidValuePeriod, tenWorkComplition,
            tenRequiredPast, tenRequiredFinincial, tenReqBidCapacity,
            tenFees, tenEmd, tenBidSecurity, tenBidSubStartDate,
            tenBidDueDate, tenBidOpenDate, tenPhyDocSubEndDate,
            tenRefLink, tenTc, tenTenderCriteria, tenNewTenderFlag;
    DataBeanTender dbtender;
    /**
     * Created in GetAllTenders.onPreExecute and dismissed and cleared by hidePDialog.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swap_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The casts are unchecked, and each field becomes null if the intent lacks that extra.
        arr_depts = (ArrayList<DataBeanDept>) getIntent().getSerializableExtra("arr_dept");
        arr_dist = (ArrayList<DataBeanDist>) getIntent().getSerializableExtra("arr_dist");
        tenNumberr = getIntent().getStringArrayExtra("tenNumbersary");
        tv_dept = (TextView) findViewById(R.id.dept);
        tv_division = (TextView) findViewById(R.id.division);
        tv_live = (TextView) findViewById(R.id.openlive);
        tv_dept.setTextColor(getResources().getColor(R.color.black));
        tv_division.setTextColor(getResources().getColor(R.color.white));
        tv_live.setTextColor(getResources().getColor(R.color.white));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Only this first transaction goes on the back stack, so the entry count is 1 from here
        // on; the back handlers use that count to finish the activity instead of popping the
        // entry, which would undo this replace.
        fragmentTransaction.addToBackStack(null);
        DepartmentFragment departmentFragment = new DepartmentFragment();
        fragmentTransaction.replace(R.id.content_frame1, departmentFragment);
        Bundle bundle = new Bundle();
        bundle.putSerializable("arr_dept", arr_depts);
        bundle.putSerializable("arr_tender", arr_tender);
        departmentFragment.setArguments(bundle);
        fragmentTransaction.commit();
        // Tab switches replace the fragment without adding to the back stack, so switching tabs
        // never raises the entry count above 1.
        tv_dept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_dept.setTextColor(getResources().getColor(R.color.black));
                tv_division.setTextColor(getResources().getColor(R.color.white));
                tv_live.setTextColor(getResources().getColor(R.color.white));
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                DepartmentFragment departmentFragment = new DepartmentFragment();
                fragmentTransaction.replace(R.id.content_frame1, departmentFragment);
                Bundle bundle = new Bundle();
                bundle.putSerializable("arr_dept", arr_depts);
                bundle.putSerializable("arr_tender", arr_tender);
                departmentFragment.setArguments(bundle);
                fragmentTransaction.commit();
            }
        });
        // Same as the department tab, but the fragment gets the district list under "arr_dist".
        tv_division.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_division.setTextColor(getResources().getColor(R.color.black));
                tv_dept.setTextColor(getResources().getColor(R.color.white));
                tv_live.setTextColor(getResources().getColor(R.color.white));
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                DivissionFramentFragment divissionFramentFragment = new DivissionFramentFragment();
                fragmentTransaction.replace(R.id.content_frame1, divissionFramentFragment);
                Bundle bundle = new Bundle();
                bundle.putSerializable("arr_dist", arr_dist);
                bundle.putSerializable("arr_tender", arr_tender);
                divissionFramentFragment.setArguments(bundle);
                fragmentTransaction.commit();
            }
        });
        // The live tab never reuses earlier results; each tap starts a new download and only swaps
        // in the fragment when the response parses.
        tv_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_live.setTextColor(getResources().getColor(R.color.black));
                tv_dept.setTextColor(getResources().getColor(R.color.white));
                tv_division.setTextColor(getResources().getColor(R.color.white));
                // The clicked view's context is used to build the progress dialog in onPreExecute.
                GetAllTenders task = new GetAllTenders(view.getContext());
                task.execute();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // With only the initial entry left, the activity finishes with a fade; with more entries,
        // the default back behaviour pops one.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Same rule as onSupportNavigateUp, without the fade animation.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs on the activity's fields: it shows pDialog, fetches HttpUrl.ALL_TENDERS off the main
     * thread, then on the main thread refills arr_tenders and tenNumbersary and swaps in
     * OpenLiveFragment.
     */
    public class GetAllTenders extends AsyncTask<String, String, String> {
        Context ctx;

        GetAllTenders(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog from an earlier tap still loading is dismissed before the field is reused.
            hidePDialog();
            // Assigned to the activity field so hidePDialog can dismiss it later.
            pDialog = new ProgressDialog(ctx, R.style.MyTheme);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Loading Please wait !");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                URL url = new URL(HttpUrl.ALL_TENDERS);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // A POST with output enabled, but nothing is written to the body before the
                // response is read.
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                InputStream inputStream = httpURLConnection.getInputStream();
                // The body is decoded as UTF-8, the charset of JSON text.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String s = "";
                String line = "";
                // readLine strips line breaks, so the lines are joined with no separator; this
                // does not matter for JSON, which ignores whitespace between tokens.
                while ((line = bufferedReader.readLine()) != null) {
                    s = s + line;
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return s;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after a logged exception; the null tells onPostExecute the request
            // failed.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed before the null check, so it closes on failure as well as on
            // success.
            hidePDialog();
            // The request failed; nothing to show
            if (s == null) {
                super.onPostExecute(s);
                return;
            }
            Log.d("ALL", s);
            try {
                JSONObject jobj = new JSONObject(s);
                // The response must be an object with a "result" array; anything else throws
                // JSONException, which is caught below, and the current fragment stays in place.
                JSONArray jsonArray = jobj.getJSONArray("result");
                arr_tenders.clear();
                // Sized to the element count; for example, 3 tenders give a 3-slot array filled at
                // indices 0 to 2.
                tenNumbersary = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    dbtender = new DataBeanTender();
                    JSONObject jo = jsonArray.getJSONObject(i);
                    // getString throws if a key is missing, which aborts the rest of the loop and
                    // leaves arr_tenders holding only the tenders parsed so far.
                    tenID = jo.getString("tbl_tenders_id").toString();
                    tenDeptId = jo.getString("tbl_department_id").toString();
                    tenDeptName = jo.getString("tbl_department_name").toString();
                    tenDeptShortName = jo.getString("tbl_department_short_name").toString();
                    tenDistId = jo.getString("tbl_district_id").toString();
                    tenDistName = jo.getString("tbl_district_name").toString();
                    tenSno = jo.getString("tbl_tenders__sno").toString();
                    tenNumber = jo.getString("tbl_tenders_tender_number").toString();
                    tenNumberOfbids = jo.getString("tbl_tenders_number_of_bids").toString();
                    ten_discription = jo.getString("tbl_tenders__discription").toString();
                    tenDivisionName = jo.getString("tbl_tenders_division_name").toString();
                    tenOfficeName = jo.getString("tbl_tenders_office_name").toString();
                    tenType = jo.getString("tbl_tenders_tender_type").toString();
                    tenVendorClass = jo.getString("tbl_tenders_vendor_class").toString();
                    tenEstimateValue = jo.getString("tbl_tenders_estimate_value").toString();
                    tenBidValuePeriod = jo.getString("tbl_tenders_bidvalue_period").toString();
                    tenWorkComplition = jo.getString("tbl_tenders_work_complition").toString();
                    tenRequiredPast = jo.getString("tbl_tenders_required_past").toString();
                    tenRequiredFinincial = jo.getString("tbl_tenders_required_financial").toString();
                    tenReqBidCapacity = jo.getString("tbl_tenders_required_bid_capacity").toString();
                    tenFees = jo.getString("tbl_tenders_tender_fees").toString();
                    tenEmd = jo.getString("tbl_tenders_emd").toString();
                    tenBidSecurity = jo.getString("tbl_tenders_bid_security").toString();
                    tenBidSubStartDate = jo.getString("tbl_tenders_bid_submisstion_start_date").toString();
                    tenBidDueDate = jo.getString("tbl_tenders_bid_due_date").toString();
                    tenBidOpenDate = jo.getString("tbl_tenders_bid_open_date").toString();
                    tenPhyDocSubEndDate = jo.getString("tbl_tenders_physical_doc_submission_end_date").toString();
                    tenRefLink = jo.getString("tbl_tenders_referance_link").toString();
                    tenTc = jo.getString("tbl_tenders_tender_tc").toString();
                    tenTenderCriteria = jo.getString("tbl_tenders_tender_criteria").toString();
                    tenNewTenderFlag = jo.getString("tbl_tender_new_tender_flag").toString();
                    // The tender numbers stay in the same order as the beans in arr_tenders.
                    tenNumbersary[i] = tenNumber;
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
                    // A new bean is created on each pass, so every list entry is a separate object
                    // even though dbtender is a field.
                    arr_tenders.add(dbtender);
                }
                // Runs only when all elements parsed; the live fragment gets the whole list under
                // "arr_tender" and is not added to the back stack. Allowing state loss lets a reply
                // that arrives after the user left the app still show.
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                OpenLiveFragment openLiveFragment = new OpenLiveFragment();
                fragmentTransaction.replace(R.id.content_frame1, openLiveFragment);
                Bundle bundle = new Bundle();
                bundle.putSerializable("arr_tender", arr_tenders);
                openLiveFragment.setArguments(bundle);
                fragmentTransaction.commitAllowingStateLoss();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(s);
        }
    }

    @Override
    protected void onDestroy() {
        // A download still running keeps no dialog on a screen that is gone.
        hidePDialog();
        super.onDestroy();
    }

    /**
     * The null check and reset make repeat calls harmless and keep a dismissed dialog from being
     * dismissed again.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
