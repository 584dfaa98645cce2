/*
 * The hub of the app. On start it loads the departments and the districts, which SwapActivity
 * lists and the profile's department dialog offers; its buttons open every other screen, and its
 * four tabs show the equipment enquiry forms in a frame of its own.
 */
package com.peldenex.etf.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.peldenex.etf.DataBeansAdaptors.DataBeanDept;
import com.peldenex.etf.DataBeansAdaptors.DataBeanDist;
import com.peldenex.etf.Fragments.BuyEquipmentFragment;
import com.peldenex.etf.Fragments.HireEquipmentFragment;
import com.peldenex.etf.Fragments.LetOutEquipmentFragment;
import com.peldenex.etf.Fragments.SellEquipmentFragment;
import com.peldenex.etf.R;
import com.peldenex.etf.tools.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hub keeps the department and district lists for the whole visit; both start empty and fill
 * only when their replies arrive, so the tenders and profile taps hand on whatever has arrived by
 * the time of the tap.
 */
public class HomeActivity extends AppCompatActivity {
    Button btn_tenders, btn_search, btn_fav, btn_profile, btn_appointment;
    TextView tv_buy, tv_hire, tv_sell, tv_let_out;
    /**
     * Filled only by the departments reply, in the order the portal lists them; a later reply
     * replaces its contents rather than adding to them.
     */
    ArrayList<DataBeanDept> arr_dept = new ArrayList<>();
    /**
     * Filled only by the districts reply, in the portal's order, and replaced in the same way by a
     * later reply.
     */
    ArrayList<DataBeanDist> arr_dist = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        btn_tenders = (Button) findViewById(R.id.btn_tenders);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_fav = (Button) findViewById(R.id.btn_fav);
        btn_profile = (Button) findViewById(R.id.btn_profile);
        btn_appointment = (Button) findViewById(R.id.btn_appointment);
        tv_buy = (TextView) findViewById(R.id.buy);
        tv_hire = (TextView) findViewById(R.id.hire);
        tv_sell = (TextView) findViewById(R.id.sell);
        tv_let_out = (TextView) findViewById(R.id.let_out);

        // Both requests start before any listener is set and are not waited for, so the hub shows
        // and takes taps while the lists may still be empty.
        getDepartments();
        getDistricts();

        btn_tenders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, SwapActivity.class);
                // The lists go as they stand at the tap: a tap before the replies come back sends
                // them empty to SwapActivity.
                intent.putExtra("arr_dept", arr_dept);
                intent.putExtra("arr_dist", arr_dist);
                startActivity(intent);
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, SearchTenderActivity.class));
            }
        });
        btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, FavoriteAvtivity.class));
            }
        });
        btn_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parallel arrays: the department picked in the profile's dialog has the same
                // position in both.
                String[] dept_id = new String[arr_dept.size()];
                String[] dept_s_name = new String[arr_dept.size()];
                // Both arrays are sized at the tap, so before the departments arrive they are
                // empty; with three departments loaded, index 1 of each holds the second
                // department's id and short name.
                for (int i = 0; i < arr_dept.size(); i++) {
                    dept_id[i] = arr_dept.get(i).getDeptId();
                    dept_s_name[i] = arr_dept.get(i).getDeptShortName();
                }
                Intent intent = new Intent(HomeActivity.this, UserProfileActivity.class);
                intent.putExtra("dept_id", dept_id);
                intent.putExtra("dept_s_name", dept_s_name);
                startActivity(intent);
            }
        });
        btn_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, AppointmentActivity.class));
            }
        });
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEquipment(new BuyEquipmentFragment());
            }
        });
        tv_hire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEquipment(new HireEquipmentFragment());
            }
        });
        tv_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEquipment(new SellEquipmentFragment());
            }
        });
        tv_let_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEquipment(new LetOutEquipmentFragment());
            }
        });
    }

    private void showEquipment(Fragment fragment) {
        // Replace swaps out whichever form the frame shows, so a tab's typed text is lost when
        // another tab opens, and with no back stack entry Back leaves the hub instead of returning
        // to the last form. The commit runs on a later pass of the main loop, so the new form is
        // not in the frame the moment this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_frame, fragment).commit();
    }

    private void getDepartments() {
        // The request posts no form fields; processFinish gets the whole reply body as one string.
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, new HashMap<String, String>(), new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d("JSON", s);
                try {
                    // Parsing comes before the clear, so a reply that is not an object with a
                    // "result" array is logged and leaves the earlier list as it was.
                    JSONArray jsonArray = new JSONObject(s).getJSONArray("result");
                    arr_dept.clear();
                    // A row missing any of the three keys throws there, keeping the rows before it
                    // and dropping it and every row after.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        DataBeanDept dbDept = new DataBeanDept();
                        dbDept.setDeptId(jo.getString("tbl_department_id"));
                        dbDept.setDeptName(jo.getString("tbl_department_name"));
                        dbDept.setDeptShortName(jo.getString("tbl_department_short_name"));
                        arr_dept.add(dbDept);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute(HttpUrl.ALL_DEPARTMENT);
    }

    private void getDistricts() {
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, new HashMap<String, String>(), new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d("JSON", s);
                try {
                    // As for departments: a malformed reply is caught before the clear and leaves
                    // the earlier districts in place.
                    JSONArray jsonArray = new JSONObject(s).getJSONArray("result");
                    arr_dist.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        DataBeanDist dbDist = new DataBeanDist();
                        // Each row needs both "tbl_district_id" and "tbl_district_name"; the first
                        // row without them ends the loop through the catch.
                        dbDist.setDistId(jo.getString("tbl_district_id"));
                        dbDist.setDistName(jo.getString("tbl_district_name"));
                        arr_dist.add(dbDist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        task.execute(HttpUrl.ALL_DISTRICT);
    }
}
