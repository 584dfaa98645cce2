/*
 * The launcher: signs the user in. A user who has an id in the "LoginPrefs" preferences goes
 * straight to HomeActivity. Otherwise the name and mobile number are posted to HttpUrl.LOGIN_URL,
 * and the user's record in the reply is stored under the keys the other screens read. A reply
 * without a record stores nothing.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.peldenex.etf.R;
import com.peldenex.etf.tools.HttpUrl;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    EditText et_name, et_mobile;
    Button btn_login;
    SharedPreferences sp_data;
    /**
     * The same file name is read by the other screens and by the tests; under another name no
     * stored id is found, so every user would sign in again.
     */
    public static final String PREFS_NAME = "LoginPrefs";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp_data = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The empty default makes a missing id and a stored empty one both count as signed out.
        if (!sp_data.getString("id", "").equals("")) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            // Returning before setContentView means the sign-in views are never built for a stored
            // user, so nothing below runs for them.
            return;
        }
        setContentView(R.layout.login_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Sign In");
        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        btn_login = (Button) findViewById(R.id.btn_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_name = et_name.getText().toString().trim();
                String str_mobile = et_mobile.getText().toString().trim();
                // Trimming comes first, so a field of spaces alone counts as empty: "  " for the
                // name shows the toast and sends no request.
                if (TextUtils.isEmpty(str_name) || TextUtils.isEmpty(str_mobile)) {
                    Toast.makeText(LoginActivity.this, "Please Fill All Fields..", Toast.LENGTH_LONG).show();
                } else {
                    login(str_name, str_mobile);
                }
            }
        });
    }

    private void login(String name, String mobile) {
        HashMap<String, String> hss = new HashMap<>();
        hss.put("name", name);
        hss.put("contact", mobile);
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, hss, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                Log.d("JSON", s);
                try {
                    // Only the first record of "result" is used; an empty array, a missing
                    // "result" or a body that is not JSON throws here, shows "Not Signed In" and
                    // stores nothing.
                    JSONObject user = new JSONObject(s).getJSONArray("result").getJSONObject(0);
                    SharedPreferences.Editor editor = sp_data.edit();
                    editor.putString("id", user.getString("uid"));
                    // Each key is copied under its own name; a record missing any of them throws
                    // before commit, so the values already put are dropped and nothing at all is
                    // stored.
                    for (String key : new String[]{"name", "contact", "email", "state", "dept", "pincode"}) {
                        editor.putString(key, user.getString(key));
                    }
                    // commit writes before returning, so HomeActivity and the screens it opens
                    // read the new values as soon as they start.
                    editor.commit();
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    // Finishing takes the sign-in screen out of the back stack, so Back from the
                    // hub does not return to it.
                    finish();
                } catch (JSONException e) {
                    Toast.makeText(LoginActivity.this, "Not Signed In", Toast.LENGTH_LONG).show();
                }
            }
        });
        task.execute(HttpUrl.LOGIN_URL);
    }
}
