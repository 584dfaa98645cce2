/*
 * Checks sign-in from LoginActivity, starting from App.start in each test. A successful sign-in
 * stores an id and the contact in the "LoginPrefs" preferences and lands on HomeActivity with its
 * Tenders and Favourites buttons. A fresh LoginActivity then forwards to HomeActivity and
 * finishes, and a form with a field left empty shows a toast and opens nothing.
 */
package com.peldenex.etf;

import static com.peldenex.etf.App.click;
import static com.peldenex.etf.App.text;
import static com.peldenex.etf.App.toast;
import static com.peldenex.etf.App.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldenex.etf.Activitys.HomeActivity;
import com.peldenex.etf.Activitys.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        App.start();
    }

    @Test
    public void signInStoresTheUserAndOpensTheHub() {
        HomeActivity home = App.signIn("Asha", "9876500001");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        // The id is only checked for being non-empty, so the test does not depend on which id is
        // handed out.
        assertTrue(prefs.getString("id", "").length() > 0);
        assertEquals("9876500001", prefs.getString("contact", ""));
        assertEquals("Tenders", text(home.getWindow().getDecorView(), R.id.btn_tenders));
        assertEquals("Favourites", text(home.getWindow().getDecorView(), R.id.btn_fav));

        // Built after the sign-in above, this LoginActivity is expected to finish at once and
        // start HomeActivity instead of asking again.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyFieldSignsNobodyIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only the name is typed, so the contact field stays empty.
        type(login.findViewById(R.id.et_name), "Asha");
        click(login.findViewById(R.id.btn_login));
        assertEquals("Please Fill All Fields..", toast());
        // A null next activity means the failed sign-in started no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
