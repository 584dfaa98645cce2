/*
 * Shows a form for a buy-equipment enquiry, checks the input when submit is tapped, and posts it
 * to the server. onCreateView reads the logged-in user id from preferences and wires the button;
 * the click handler copies the trimmed inputs into the str_ fields and, if they pass the checks,
 * hands them to SendEnq. SendEnq sends them together with the fixed "Buy" tag through
 * PostResponseAsyncTask and reacts to the server's reply once it arrives.
 */
package com.peldenex.etf.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.peldenex.etf.Activitys.HomeActivity;
import com.peldenex.etf.R;
import com.peldenex.etf.tools.HttpUrl;

import java.util.HashMap;

public class BuyEquipmentFragment extends Fragment {
    View v;
    EditText et_name,et_company_name,et_location,et_cont_info,et_desc;
    Button btn_submit;
String uid;
    public static final String PREFS_NAME = "LoginPrefs";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.fragment_buy_equipment_layout,container,false);

        // uid is read once when the view is created and falls back to an empty string if no "id"
        // was stored; it is sent with every enquiry from this view.
        SharedPreferences settings = v.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        uid=settings.getString("id","");

        et_name=(EditText)v.findViewById(R.id.et_name);
        et_company_name=(EditText)v.findViewById(R.id.et_company_name);
        et_location=(EditText)v.findViewById(R.id.et_location);
        et_cont_info=(EditText)v.findViewById(R.id.et_cont_info);
        et_desc=(EditText)v.findViewById(R.id.et_desc);


        btn_submit=(Button)v.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means input of only spaces counts as empty in the check below.
                str_name=et_name.getText().toString().trim();
                str_company_name=et_company_name.getText().toString().trim();
                str_location=et_location.getText().toString().trim();
                str_cont_info=et_cont_info.getText().toString().trim();
                str_desc=et_desc.getText().toString().trim();

                // Name, company, location and contact are required; the description may be left
                // blank and is sent as is.
                if(TextUtils.isEmpty(str_name) || TextUtils.isEmpty(str_company_name) || TextUtils.isEmpty(str_location) ||  TextUtils.isEmpty(str_cont_info)){
                    Toast.makeText(getActivity(),"Please Fill All Fields..", Toast.LENGTH_LONG).show();
                }else if(str_cont_info.length()<10  || str_cont_info.equals("1234567890")
                        || str_cont_info.startsWith("1") || str_cont_info.startsWith("2") || str_cont_info.startsWith("3")
                        || str_cont_info.startsWith("4") || str_cont_info.startsWith("5") || str_cont_info.startsWith("6")
                        || str_cont_info.equals("7777777777") || str_cont_info.equals("8888888888") || str_cont_info.equals("9999999999")
                        || str_cont_info.equals("0000000000")){
                            // Contact must be at least 10 characters, must not start with 1 to 6,
                            // and must not be one of the listed repeated-digit strings:
                            // "9876543210" passes, while "6123456789" or "98765" is rejected here.
                            et_cont_info.setError("Please Enter Valid Contact Number");
                        }else{
                    SendEnq(str_name,str_company_name,str_location,str_cont_info,str_desc);
                }
            }
        });



        return v;
    }

    String str_name;
    String str_company_name;
    String str_location;
    String str_cont_info;
    String str_desc;
    private void SendEnq(String str_name, String str_company_name, String str_location, String str_cont_info, String str_desc) {
        // Fixed tag that marks this enquiry as a purchase in the posted map.
        String str_buy_hire="Buy";
        HashMap<String, String> hss = new HashMap<String, String>();
        hss.put("UID", uid);
        hss.put("str_name", str_name);
        hss.put("str_company_name", str_company_name);
        hss.put("str_location", str_location);
        hss.put("str_cont_info", str_cont_info);
        hss.put("str_buy_hire", str_buy_hire);
        hss.put("str_desc", str_desc);


        PostResponseAsyncTask cont = new PostResponseAsyncTask(getActivity(), hss, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                // The user may have left this screen before the reply came.
                if (!isAdded()) {
                    return;
                }

                // Only a reply equal to "Saved", ignoring case, counts as success; the toast
                // echoes the reply, so "saved" shows "saved Successfully" before going to
                // HomeActivity.
                if(s.equalsIgnoreCase("Saved")){
                    Toast.makeText(getActivity(),s+" Successfully",Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getActivity(),HomeActivity.class));
                }else{
                    Toast.makeText(getActivity(),"Not Saved",Toast.LENGTH_LONG).show();
                }

            }
        });
        cont.execute(HttpUrl.MANAGE_EQUIPMENT);
    }
}
