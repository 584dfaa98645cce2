/*
 * Shows an appointment request form, checks that name, qualification and vacancy are filled in,
 * and posts the four fields plus the stored user id to the appointment endpoint. The user id is
 * read once in onCreate from the "LoginPrefs" preferences. A missing login therefore sends an
 * empty UID rather than blocking the request. The click handler trims the inputs and calls
 * SendEnq, whose async task reports back through processFinish. A "Saved" reply opens HomeActivity
 * and anything else shows a failure toast. Up reopens HomeActivity and finishes; back only
 * finishes; both fade out.
 */
package com.peldenex.etf.Activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.peldenex.etf.R;
import com.peldenex.etf.tools.HttpUrl;

import java.util.HashMap;

public class AppointmentActivity extends AppCompatActivity {
    EditText ap_name, ap_qualification, ap_vacancy, ap_comment;
    Button btn_submit;
    String str_name, str_qualification, str_vacancy, str_comment, uid;
    /**
     * FavoriteAvtivity reads the same file name, so both screens see one stored id.
     */
    public static final String PREFS_NAME = "LoginPrefs";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apointment_layout);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        SharedPreferences sp_data = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Falls back to an empty string when no id was stored, and the request is still sent with
        // that value.
        uid = sp_data.getString("id", "");

        ap_name = (EditText) findViewById(R.id.ap_name);
        ap_qualification = (EditText) findViewById(R.id.ap_qualification);
        ap_vacancy = (EditText) findViewById(R.id.ap_vacancy);
        ap_comment = (EditText) findViewById(R.id.ap_comment);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_name = ap_name.getText().toString().trim();
                str_qualification = ap_qualification.getText().toString().trim();
                str_vacancy = ap_vacancy.getText().toString().trim();
                str_comment = ap_comment.getText().toString().trim();
                // The comment field is optional: an empty comment passes this check and is sent as
                // an empty string.
                if (TextUtils.isEmpty(str_name) || TextUtils.isEmpty(str_qualification) || TextUtils.isEmpty(str_vacancy)) {
                    Toast.makeText(AppointmentActivity.this, "Please Fill All Fields..", Toast.LENGTH_LONG).show();
                } else {
                    SendEnq(str_name, str_qualification, str_vacancy, str_comment);
                }
            }
        });
    }

    /**
     * Builds the POST body from the stored uid and the already trimmed arguments. The map keys are
     * the field names posted to HttpUrl.APPOINT_REG.
     */
    private void SendEnq(String str_name, String str_qualification, String str_vacancy, String str_comment) {
        HashMap<String, String> hss = new HashMap<>();
        hss.put("UID", uid);
        hss.put("appoint_name", str_name);
        hss.put("appoint_qualification", str_qualification);
        hss.put("appoint_vacancy", str_vacancy);
        hss.put("appoint_comment", str_comment);
        PostResponseAsyncTask cont = new PostResponseAsyncTask(this, hss, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                // Success is only the text Saved in any letter case. For example, the reply
                // "saved" shows "saved Successfully". Any other reply, including an error body,
                // shows Not Saved.
                if (s.equalsIgnoreCase("Saved")) {
                    Toast.makeText(AppointmentActivity.this, "" + s + " Successfully", Toast.LENGTH_LONG).show();
                    // This screen is not finished here, so it stays beneath HomeActivity and back
                    // from Home returns to it.
                    startActivity(new Intent(AppointmentActivity.this, HomeActivity.class));
                } else {
                    Toast.makeText(AppointmentActivity.this, "Not Saved", Toast.LENGTH_LONG).show();
                }
            }
        });
        cont.execute(HttpUrl.APPOINT_REG);
    }

    @Override
    public boolean onSupportNavigateUp() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
        // Called after finish so the fade replaces the default exit animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Returning true marks the up action as handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
