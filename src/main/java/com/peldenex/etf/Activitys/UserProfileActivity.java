/*
 * Edits the signed-in user's profile. Fields are filled from the "LoginPrefs" preferences, a
 * department is picked from arrays passed in the intent, and the edited values are posted to
 * HttpUrl.UPDATE_USER. The stored preferences change only when the server answers "Saved", so a
 * failed update leaves the old profile for the next visit.
 */
package com.peldenex.etf.Activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.peldenex.etf.R;
import com.peldenex.etf.tools.HttpUrl;

import java.util.HashMap;

public class UserProfileActivity extends AppCompatActivity {
    Button update;
    EditText et_name, et_contact, et_email, et_state;
    EditText et_pincode;
    TextView et_dept;
    String str_name, str_contact, str_email, str_pincode, str_state, str_dept;
    SharedPreferences sp_data;
    /**
     * Preference file that also supplies uid, which identifies the user in the update request.
     */
    public static final String PREFS_NAME = "LoginPrefs";
    private String uName, uContact, uEmail, ustate, udept, uid, upincode;
    String[] dept_id, dept_array;
    int s_id;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Profile");
        // Every key defaults to "", so a missing value takes the same empty-or-"null" paths below
        // as a blank one.
        sp_data = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        uid = sp_data.getString("id", "");
        uName = sp_data.getString("name", "");
        uContact = sp_data.getString("contact", "");
        uEmail = sp_data.getString("email", "");
        ustate = sp_data.getString("state", "");
        udept = sp_data.getString("dept", "");
        upincode = sp_data.getString("pincode", "");
        // dept_id and dept_array are parallel arrays, and the dialog index selects the same
        // position in both.
        dept_id = getIntent().getStringArrayExtra("dept_id");
        dept_array = getIntent().getStringArrayExtra("dept_s_name");
        et_name = (EditText) findViewById(R.id.u_name);
        et_contact = (EditText) findViewById(R.id.u_mobile);
        et_email = (EditText) findViewById(R.id.u_email);
        et_state = (EditText) findViewById(R.id.ustate);
        et_dept = (TextView) findViewById(R.id.udept);
        update = (Button) findViewById(R.id.update);
        et_pincode = (EditText) findViewById(R.id.upincode);
        et_name.setText(uName);
        et_contact.setText(uContact);
        et_dept.setText(udept);
        // The literal string "null" is treated the same as an empty value.
        if (uEmail.equals("null") || uEmail.equals("")) {
            et_email.setHint("Enter Your Email Id");
        } else {
            et_email.setText(uEmail);
        }
        // A pin code starting with "0" also gets the hint, though its text may still be filled in
        // by the state branch below.
        if (upincode.equals("null") || upincode.equals("") || upincode.startsWith("0")) {
            et_pincode.setHint("Enter Your Area Pin Code");
        } else {
            et_pincode.setText(upincode);
        }
        // A stored state also fills in email and pin code as they are stored.
        if (ustate.equals("null") || ustate.equals("")) {
            et_state.setHint("Enter Your State Name");
        } else {
            et_pincode.setText(upincode);
            et_email.setText(uEmail);
            et_state.setText(ustate);
        }
        et_dept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No item is preselected (-1), and picking an item updates the label at once, so
                // the OK button only closes the dialog.
                new AlertDialog.Builder(UserProfileActivity.this).setTitle("Select Department").setSingleChoiceItems(dept_array, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Throws NumberFormatException if the id is not a decimal integer; s_id is
                        // only logged, and the request sends the label text.
                        s_id = Integer.parseInt(dept_id[i]);
                        et_dept.setText(dept_array[i]);
                        Log.e("Country", "" + s_id);
                    }
                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
            }
        });
        // Values are trimmed, so a field containing only spaces is sent as an empty string.
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_name = et_name.getText().toString().trim();
                str_contact = et_contact.getText().toString().trim();
                str_email = et_email.getText().toString().trim();
                str_state = et_state.getText().toString().trim();
                str_dept = et_dept.getText().toString().trim();
                str_pincode = et_pincode.getText().toString().trim();
                updateUser(str_name, str_contact, str_email, str_state, str_dept, str_pincode);
            }
        });
    }

    /**
     * The parameters are final so the response callback can write exactly the values that were
     * sent into the preferences.
     */
    private void updateUser(final String name, final String contact, final String email, final String state, final String dept, final String pincode) {
        HashMap<String, String> hss = new HashMap<>();
        hss.put("uid", uid);
        hss.put("name", name);
        hss.put("contact", contact);
        hss.put("email", email);
        hss.put("state", state);
        hss.put("dept", dept);
        hss.put("pincode", pincode);
        PostResponseAsyncTask up = new PostResponseAsyncTask(UserProfileActivity.this, hss, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d("result", s);
                // Only a body equal to "Saved", ignoring case, counts as success; any other reply
                // shows "Not Updated" and leaves the preferences unchanged.
                if (s.equalsIgnoreCase("Saved")) {
                    Toast.makeText(UserProfileActivity.this, "Updated Successfully", Toast.LENGTH_LONG).show();
                    SharedPreferences.Editor editor = sp_data.edit();
                    editor.putString("name", name);
                    editor.putString("contact", contact);
                    editor.putString("email", email);
                    editor.putString("state", state);
                    editor.putString("dept", dept);
                    editor.putString("pincode", pincode);
                    // commit writes synchronously, so the new values are stored before the
                    // callback returns.
                    editor.commit();
                } else {
                    Toast.makeText(UserProfileActivity.this, "Not Updated", Toast.LENGTH_LONG).show();
                }
            }
        });
        up.execute(HttpUrl.UPDATE_USER);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up always opens HomeActivity and closes this screen, whereas back only closes it.
        startActivity(new Intent(UserProfileActivity.this, HomeActivity.class));
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
