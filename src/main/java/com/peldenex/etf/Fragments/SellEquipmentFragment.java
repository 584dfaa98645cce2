/*
 * Collects a sell-equipment listing from a form, checks the required fields and the contact
 * number, and posts it with the stored user id to the equipment endpoint. The submit handler trims
 * each field into the str_ fields, validates them, then calls SendEnq, whose async callback
 * returns to HomeActivity when the reply is "Saved".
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

public class SellEquipmentFragment extends Fragment
{
    View v;
    EditText et_name,et_company,et_model_no,et_manu_year,et_price,et_location,et_cont_info,et_desc;
    Button btn_submit;
    /**
     * Hold the last trimmed form values read by the submit handler.
     */
    String str_name,str_company_name,str_model_no,str_manu_year,str_price,str_location,str_cont_info,str_desc;
    String uid;
    public static final String PREFS_NAME = "LoginPrefs";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        v = inflater.inflate(R.layout.fragment_sell_equipment_layout, container, false);

        SharedPreferences sp_data = v.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Empty string when no login id is stored, and it is sent as-is under UID.
        uid= sp_data.getString("id", "");
        et_name= (EditText) v.findViewById(R.id.et_name);
        et_company= (EditText) v.findViewById(R.id.et_company);
        et_model_no= (EditText) v.findViewById(R.id.et_model_no);
        et_manu_year= (EditText) v.findViewById(R.id.et_manu_year);
        et_price= (EditText) v.findViewById(R.id.et_price);
        et_location= (EditText) v.findViewById(R.id.et_location);
        et_cont_info= (EditText) v.findViewById(R.id.et_cont_info);
        et_desc= (EditText) v.findViewById(R.id.et_desc);

        btn_submit= (Button) v.findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Trimming makes a field holding only spaces count as empty in the check below.
                str_name=et_name.getText().toString().trim();

                str_company_name=et_company.getText().toString().trim();

                str_model_no=et_model_no.getText().toString().trim();

                str_manu_year=et_manu_year.getText().toString().trim();

                str_price=et_price.getText().toString().trim();

                str_location=et_location.getText().toString().trim();

                str_cont_info=et_cont_info.getText().toString().trim();

                str_desc=et_desc.getText().toString().trim();

                // Only name, company, location and contact are required. Model, year, price and
                // description may be empty and are still sent.
                if (!TextUtils.isEmpty(str_name)&& !TextUtils.isEmpty(str_company_name)&&!TextUtils.isEmpty(str_location)&&!TextUtils.isEmpty(str_cont_info))
                {
                    // Contact must be at least 10 characters, must not start with 1 through 6, and
                    // must not be one of the listed repeated-digit values. For example, 9876543210
                    // passes, 5551234567 fails on its first digit, and 9999999999 fails as a
                    // listed value.
                    if(str_cont_info.length() >= 10 && !str_cont_info.equals("1234567890") && !str_cont_info.startsWith("1") && !str_cont_info.startsWith("2")
                            && !str_cont_info.startsWith("3") && !str_cont_info.startsWith("4") && !str_cont_info.startsWith("5")&& !str_cont_info.startsWith("6")
                            && !str_cont_info.equals("7777777777") && !str_cont_info.equals("8888888888") && !str_cont_info.equals("9999999999")
                            && !str_cont_info.equals("0000000000"))
                    {
                        SendEnq(str_name,str_company_name,str_model_no,str_manu_year,str_price,str_location,str_cont_info,str_desc);
                    }
                    else
                    {
                        // Marks the field inline and sends nothing.
                        et_cont_info.setError("Please Enter Valid Contact Number");
                    }
                }
                else
                {
                    Toast.makeText(getActivity(),"Please Fill All Fields..",Toast.LENGTH_LONG).show();
                }

            }
        });
        return v;
    }

    /**
     * Posts the listing fields plus the user id and a type marker, and reacts to the server reply.
     */
    private void SendEnq(String str_name, String str_company_name, String str_model_no, String str_manu_year, String str_price, String str_location, String str_cont_info, String str_desc)
    {
        // Type marker sent under str_buy_hire; this form always sends "Sell".
        String str_buy_hire="Sell";

        HashMap<String, String> hss = new HashMap<String, String>();
        hss.put("UID",uid);
        hss.put("str_name",str_name);
        hss.put("str_company_name",str_company_name);
        hss.put("str_model_no",str_model_no);
        hss.put("str_manu_year",str_manu_year);
        hss.put("str_price",str_price);
        hss.put("str_location",str_location);
        hss.put("str_cont_info",str_cont_info);
        hss.put("str_desc",str_desc);
        hss.put("str_buy_hire",str_buy_hire);


        PostResponseAsyncTask cont = new PostResponseAsyncTask(getActivity(), hss, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                // The user may have left this screen before the reply came.
                if (!isAdded())
                {
                    return;
                }

                // Compared ignoring case, so "saved" also counts; the toast echoes the reply
                // followed by " Successfully".
                if(s.equalsIgnoreCase("Saved"))
                {
                    Toast.makeText(getActivity(),""+s+" Successfully",Toast.LENGTH_LONG).show();
                    // Opens HomeActivity on success; the current activity is not finished here.
                    Intent i = new Intent(getActivity(), HomeActivity.class);
                    startActivity(i);
                }
                else
                {
                    Toast.makeText(getActivity(),"Not Saved",Toast.LENGTH_LONG).show();
                }

            }
        });
        cont.execute(HttpUrl.MANAGE_EQUIPMENT);
    }
}
