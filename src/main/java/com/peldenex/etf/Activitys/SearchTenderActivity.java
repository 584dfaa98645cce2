/*
 * Shows a searchable list of tenders loaded from a server and opens one tender's details in a
 * fragment. On creation, GetAllTenders posts to HttpUrl.ALL_TENDERS while a progress dialog is
 * shown, then parses the "result" array into DataBeanTender objects and hands them to listDetails.
 * listDetails binds that list to the ListView and feeds the tender numbers to the
 * AutoCompleteTextView. A row click or the search button calls tenderDetails, which posts the
 * chosen tender number, builds a list of its own from the reply and passes it to
 * SearchDetailsFragment. The field arr_tenders is shared by the list adapter and the row click
 * handler, and the ten* fields are scratch slots that both parsers overwrite for every row.
 */
package com.peldenex.etf.Activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.peldenex.etf.DataBeansAdaptors.DataBeanTender;
import com.peldenex.etf.DataBeansAdaptors.TenderAdaptor;
import com.peldenex.etf.Fragments.SearchDetailsFragment;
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
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchTenderActivity extends AppCompatActivity {

    /**
     * Displays the tender rows; its adapter is created only after the first response has been
     * parsed.
     */
    ListView lstView;
    TenderAdaptor searchTenderAdaptor;
    /**
     * Tapping this view runs a lookup on whatever is typed into mAutoText.
     */
    TextView searchgo;
    /**
     * Holds the bean for the row currently being parsed; a new one is created for each JSON object
     * so the list never holds the same instance twice.
     */
    DataBeanTender dbtender;
    /**
     * Backing list for the ListView adapter, cleared and refilled by the full-list parser.
     */
    ArrayList<DataBeanTender> arr_tenders = new ArrayList<>();
    /**
     * Source for the autocomplete suggestions, filled in step with arr_tenders by the full-list
     * parser only.
     */
    ArrayList<String> arr_ten_number = new ArrayList<>();


    /******* TenderDetails *********/
    String tenID, tenDeptId, tenDeptName, tenDeptShortName, tenDistId, tenDistName, tenSno, tenNumber, tenNumberOfbids;
    String ten_discription, tenDivisionName, tenOfficeName, tenType, tenVendorClass, tenEstimateValue, tenBidValuePeriod;
    String tenWorkComplition, tenRequiredPast, tenRequiredFinincial, tenReqBidCapacity, tenFees, tenEmd, tenBidSecurity;
    String tenBidSubStartDate, tenBidDueDate, tenBidOpenDate, tenPhyDocSubEndDate, tenRefLink, tenTc, tenTenderCriteria, tenNewTenderFlag;
    String[] tenNumbersary;
    /**
     * Created in onPreExecute and dismissed and cleared by hidePDialog, so a null value means no
     * dialog is showing.
     */
    private ProgressDialog pDialog;

    private AutoCompleteTextView mAutoText;
    ArrayAdapter<String> mArrayAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_tender_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Together with the next line, shows the up arrow, whose press reaches
        // onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Search Tender");
        lstView = (ListView) findViewById(R.id.search_tenders);
        searchgo = (TextView) findViewById(R.id.searchgo);
        mAutoText = (AutoCompleteTextView) findViewById(R.id.search);

        // Starts the full load as soon as the views exist; the list and the suggestions stay empty
        // until onPostExecute runs.
        GetAllTenders getAllTenders = new GetAllTenders(SearchTenderActivity.this);
        getAllTenders.execute();

        searchgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means input made only of spaces counts as empty and only shows the
                // toast, with no request sent.
                String tenderNumber = mAutoText.getText().toString().trim();
                if (!tenderNumber.equals("")) {
                    tenderDetails(tenderNumber);
                } else {
                    Toast.makeText(SearchTenderActivity.this, "Please Enter Tender Number", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up always goes to HomeActivity and finishes this screen, even when a detail fragment is
        // open, rather than popping the back stack.
        startActivity(new Intent(SearchTenderActivity.this, HomeActivity.class));
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }
    @Override
    public void onBackPressed() {
        // With exactly one fragment entry on the back stack, back leaves for HomeActivity instead
        // of returning to the bare list; with zero entries super finishes the activity, and with
        // more it pops one entry.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            startActivity(new Intent(SearchTenderActivity.this, HomeActivity.class));
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs the full tender download off the UI thread; onPreExecute and onPostExecute run on the
     * UI thread, so the dialog and the views are touched only there.
     */
    public class GetAllTenders extends AsyncTask<String, String, String> {
        /**
         * The activity passed in from onCreate, used as the dialog's context.
         */
        Context ctx;

        GetAllTenders(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Assigning the shared pDialog field lets hidePDialog dismiss this exact dialog once
            // the result arrives.
            pDialog = new ProgressDialog(ctx, R.style.MyTheme);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Loading Please wait !");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The request is a POST with no body written; only the response body is used.
            String response = "";
            try {
                URL url = new URL(HttpUrl.ALL_TENDERS);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // Setting doOutput as well is what lets HttpURLConnection send this as a request
                // that may carry a body.
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                // For an HTTP error status this call throws an IOException, which ends in a null
                // result below.
                InputStream inputStream = httpURLConnection.getInputStream();
                // The body is decoded as UTF-8, the charset of JSON text.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line = "";
                // readLine drops line terminators, so a body of the two lines {"result": and
                // [...]} is joined into one string with nothing between them, which is still valid
                // JSON.
                while ((line = bufferedReader.readLine()) != null) {
                    response += line;
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                return response;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after an exception; onPostExecute treats null as nothing to list.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed before any early return, so it never stays on screen after a
            // failed request.
            hidePDialog();
            // The request failed, there is nothing to list
            if (s == null) {
                return;
            }
            // Logs the whole raw body, which can be long for a large tender list.
            Log.d("ALL", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // The body must be an object whose "result" key holds an array; otherwise a
                // JSONException ends parsing and listDetails is never called.
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // Clearing first means a repeated load replaces the rows rather than appending to
                // them.
                arr_tenders.clear();
                // Sized to the row count so slot i receives the tender number of row i; an empty
                // array gives a zero-length array and an empty list.
                tenNumbersary = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    dbtender = new DataBeanTender();
                    JSONObject jsnobject = jsonArray.getJSONObject(i);
                    // getString throws JSONException when a key is missing, so one row lacking any
                    // of these keys stops the loop and skips listDetails, leaving arr_tenders
                    // holding only the rows parsed before it.
                    tenID = jsnobject.getString("tbl_tenders_id").toString();
                    tenDeptId = jsnobject.getString("tbl_department_id").toString();
                    tenDeptName = jsnobject.getString("tbl_department_name").toString();
                    tenDeptShortName = jsnobject.getString("tbl_department_short_name").toString();
                    tenDistId = jsnobject.getString("tbl_district_id").toString();
                    tenDistName = jsnobject.getString("tbl_district_name").toString();
                    tenSno = jsnobject.getString("tbl_tenders__sno").toString();
                    tenNumber = jsnobject.getString("tbl_tenders_tender_number").toString();
                    tenNumberOfbids = jsnobject.getString("tbl_tenders_number_of_bids").toString();
                    ten_discription = jsnobject.getString("tbl_tenders__discription").toString();
                    tenDivisionName = jsnobject.getString("tbl_tenders_division_name").toString();
                    tenOfficeName = jsnobject.getString("tbl_tenders_office_name").toString();
                    tenType = jsnobject.getString("tbl_tenders_tender_type").toString();
                    tenVendorClass = jsnobject.getString("tbl_tenders_vendor_class").toString();
                    tenEstimateValue = jsnobject.getString("tbl_tenders_estimate_value").toString();
                    tenBidValuePeriod = jsnobject.getString("tbl_tenders_bidvalue_period").toString();
                    tenWorkComplition = jsnobject.getString("tbl_tenders_work_complition").toString();
                    tenRequiredPast = jsnobject.getString("tbl_tenders_required_past").toString();
                    tenRequiredFinincial = jsnobject.getString("tbl_tenders_required_financial").toString();
                    tenReqBidCapacity = jsnobject.getString("tbl_tenders_required_bid_capacity").toString();
                    tenFees = jsnobject.getString("tbl_tenders_tender_fees").toString();
                    tenEmd = jsnobject.getString("tbl_tenders_emd").toString();
                    tenBidSecurity = jsnobject.getString("tbl_tenders_bid_security").toString();
                    tenBidSubStartDate = jsnobject.getString("tbl_tenders_bid_submisstion_start_date").toString();
                    tenBidDueDate = jsnobject.getString("tbl_tenders_bid_due_date").toString();
                    tenBidOpenDate = jsnobject.getString("tbl_tenders_bid_open_date").toString();
                    tenPhyDocSubEndDate = jsnobject.getString("tbl_tenders_physical_doc_submission_end_date").toString();
                    tenRefLink = jsnobject.getString("tbl_tenders_referance_link").toString();
                    tenTc = jsnobject.getString("tbl_tenders_tender_tc").toString();
                    tenTenderCriteria = jsnobject.getString("tbl_tenders_tender_criteria").toString();
                    tenNewTenderFlag = jsnobject.getString("tbl_tender_new_tender_flag").toString();

                    tenNumbersary[i]=tenNumber;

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
                    // Each tender number is added to the suggestion source as well as to the bean
                    // list.
                    arr_ten_number.add(tenNumber);
                    arr_tenders.add(dbtender);

                }
                // Called once after the loop, so the adapter and the autocomplete are built from
                // the complete list.
                listDetails();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Creates a new adapter on each call instead of notifying an existing one, so the ListView
     * always shows the current arr_tenders.
     */
    private void listDetails() {
        searchTenderAdaptor = new TenderAdaptor(SearchTenderActivity.this, R.layout.list_item_search_tender, arr_tenders);
        lstView.setAdapter(searchTenderAdaptor);
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes arr_tenders directly, which works because the adapter was
                // built on that same list object.
                String tenderNumber = arr_tenders.get(i).getTenderNumber();
                tenderDetails(tenderNumber);
            }
        });


        String[] mStringArray = new String[arr_ten_number.size()];
        // toArray fills the presized array, giving a plain String[] that ArrayAdapter can take.
        mStringArray = arr_ten_number.toArray(mStringArray);

        // Only logs each suggestion; it does not change what is shown.
        for(int d = 0; d <mStringArray.length; d++) {
            Log.d("string is",mStringArray[d]);
        }

        // select_dialog_item is the platform layout used for each row of the suggestion dropdown.
        mArrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, mStringArray);
        // A threshold of 1 shows matching suggestions as soon as one character is typed.
        mAutoText.setThreshold(1);
        mAutoText.setAdapter(mArrayAdapter);
        mAutoText.setTextColor(Color.RED);
    }

    /**
     * Called from both the search button and a row click with a tender number; the work happens in
     * the async callback, so this returns before any result is shown.
     */
    private void tenderDetails(String tenderNumber) {
        HashMap<String, String> postData = new HashMap<String, String>();
        // The number is posted under the form key tender_number.
        postData.put("tender_number", tenderNumber);
        // PostResponseAsyncTask posts postData to the URL given to execute and delivers the
        // response body to processFinish on the UI thread.
        PostResponseAsyncTask task1 = new PostResponseAsyncTask(SearchTenderActivity.this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d("JSON", s);
                // An exact match on this text is treated as no tender found; any other way of
                // writing a null result reaches getJSONArray, which throws JSONException, so no
                // fragment and no toast are shown.
                if (!s.equals("{\"result\":null}")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        // A list of only the rows from this response, so the fragment receives
                        // just the matching tenders and the adapter keeps the full list.
                        ArrayList<DataBeanTender> arr_tenders = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // A fresh bean for each row keeps every entry in the list distinct.
                            dbtender = new DataBeanTender();

                            JSONObject jsnobject = jsonArray.getJSONObject(i);
                            // Same key set as the full-list parser; a missing key throws
                            // JSONException and the fragment is not opened.
                            tenID = jsnobject.getString("tbl_tenders_id").toString();
                            tenDeptId = jsnobject.getString("tbl_department_id").toString();
                            tenDeptName = jsnobject.getString("tbl_department_name").toString();
                            tenDeptShortName = jsnobject.getString("tbl_department_short_name").toString();
                            tenDistId = jsnobject.getString("tbl_district_id").toString();
                            tenDistName = jsnobject.getString("tbl_district_name").toString();
                            tenSno = jsnobject.getString("tbl_tenders__sno").toString();
                            tenNumber = jsnobject.getString("tbl_tenders_tender_number").toString();
                            tenNumberOfbids = jsnobject.getString("tbl_tenders_number_of_bids").toString();
                            ten_discription = jsnobject.getString("tbl_tenders__discription").toString();
                            tenDivisionName = jsnobject.getString("tbl_tenders_division_name").toString();
                            tenOfficeName = jsnobject.getString("tbl_tenders_office_name").toString();
                            tenType = jsnobject.getString("tbl_tenders_tender_type").toString();
                            tenVendorClass = jsnobject.getString("tbl_tenders_vendor_class").toString();
                            tenEstimateValue = jsnobject.getString("tbl_tenders_estimate_value").toString();
                            tenBidValuePeriod = jsnobject.getString("tbl_tenders_bidvalue_period").toString();
                            tenWorkComplition = jsnobject.getString("tbl_tenders_work_complition").toString();
                            tenRequiredPast = jsnobject.getString("tbl_tenders_required_past").toString();
                            tenRequiredFinincial = jsnobject.getString("tbl_tenders_required_financial").toString();
                            tenReqBidCapacity = jsnobject.getString("tbl_tenders_required_bid_capacity").toString();
                            tenFees = jsnobject.getString("tbl_tenders_tender_fees").toString();
                            tenEmd = jsnobject.getString("tbl_tenders_emd").toString();
                            tenBidSecurity = jsnobject.getString("tbl_tenders_bid_security").toString();
                            tenBidSubStartDate = jsnobject.getString("tbl_tenders_bid_submisstion_start_date").toString();
                            tenBidDueDate = jsnobject.getString("tbl_tenders_bid_due_date").toString();
                            tenBidOpenDate = jsnobject.getString("tbl_tenders_bid_open_date").toString();
                            tenPhyDocSubEndDate = jsnobject.getString("tbl_tenders_physical_doc_submission_end_date").toString();
                            tenRefLink = jsnobject.getString("tbl_tenders_referance_link").toString();
                            tenTc = jsnobject.getString("tbl_tenders_tender_tc").toString();
                            tenTenderCriteria = jsnobject.getString("tbl_tenders_tender_criteria").toString();
                            tenNewTenderFlag = jsnobject.getString("tbl_tender_new_tender_flag").toString();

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
                        // Show the tender details in a fragment
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        // The transaction is started after the loop, so the fragment is given the
                        // fully built list.
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.addToBackStack(null);
                        SearchDetailsFragment searchDetailsFragment = new SearchDetailsFragment();
                        // Replaces whatever occupies search_frame, so a second lookup swaps in a
                        // new detail fragment rather than stacking views in the frame.
                        fragmentTransaction.replace(R.id.search_frame, searchDetailsFragment);
                        fragmentTransaction.addToBackStack(null);
                        Bundle fragmentBundle = new Bundle();
                        // The fragment reads the list from its arguments under the key
                        // "arr_tender".
                        fragmentBundle.putSerializable("arr_tender", arr_tenders);
                        // Arguments are set before commit so the fragment has them by the time it
                        // is created.
                        searchDetailsFragment.setArguments(fragmentBundle);
                        // Schedules the transaction to run later on the main thread; allowing state
                        // loss lets a reply that arrives after the user left the app still show.
                        fragmentTransaction.commitAllowingStateLoss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Shown when the server reports no matching tender; the list and the current
                    // fragment stay as they were.
                    Toast.makeText(SearchTenderActivity.this, "No Tenders Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The endpoint is passed here, not in the constructor; the call returns at once and the
        // result arrives in processFinish.
        task1.execute(HttpUrl.LIST_OF_TENDER_IN_FAV);
    }

    @Override
    protected void onDestroy() {
        // A download still running keeps no dialog on a screen that is gone.
        hidePDialog();
        super.onDestroy();
    }

    /**
     * Calling this twice is harmless: the field is cleared after the first dismiss, so the second
     * call finds it null and does nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

}
