package com.peldenex.etf;

import static com.peldenex.etf.App.click;
import static com.peldenex.etf.App.next;
import static com.peldenex.etf.App.shown;
import static com.peldenex.etf.App.text;
import static com.peldenex.etf.App.toast;
import static com.peldenex.etf.App.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.peldenex.etf.Activitys.AppointmentActivity;
import com.peldenex.etf.Activitys.HomeActivity;
import com.peldenex.etf.Activitys.UserProfileActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import portal.PortalStub;

/** Jobs 10 to 12: the profile, the appointment request and the equipment enquiries. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {
    HomeActivity home;
    /**
     * The same preferences file the app writes on sign-in, read here to check what a screen
     * stored.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        App.start();
        // Signing in again for every test starts each one from the hub with Sunil's record stored.
        home = App.signIn("Sunil", "9876500006");
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void theProfileShowsTheUserAndStoresASavedEdit() {
        UserProfileActivity profile = profile();
        assertEquals("Sunil", text(profile.findViewById(android.R.id.content), R.id.u_name));
        assertEquals("9876500006", text(profile.findViewById(android.R.id.content), R.id.u_mobile));

        click(profile.findViewById(R.id.udept));
        // Item 1 is the second department in the dialog, which must be the one with short name
        // "WRD".
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("WRD", text(profile.findViewById(android.R.id.content), R.id.udept));
        type(profile.findViewById(R.id.ustate), "Maharashtra");
        click(profile.findViewById(R.id.update));
        assertEquals("Updated Successfully", toast());
        assertEquals("WRD", prefs.getString("dept", ""));
        assertEquals("Maharashtra", prefs.getString("state", ""));
        // The update must be posted with the signed-in user's stored id.
        assertEquals(prefs.getString("id", ""), last("update_user.php").get("uid"));
    }

    @Test
    public void aProfileEditThePortalDoesNotSaveIsNotStored() {
        // With the id set to "0", the update is one the portal does not save, so the stored name
        // must stay "Sunil".
        prefs.edit().putString("id", "0").commit();
        UserProfileActivity profile = profile();
        type(profile.findViewById(R.id.u_name), "Someone Else");
        click(profile.findViewById(R.id.update));
        assertEquals("Not Updated", toast());
        assertEquals("Sunil", prefs.getString("name", ""));
    }

    @Test
    public void aProfileWithNoStateKeepsItsEmailAndPinCode() {
        // Email and pin code are stored before the profile opens, so the screen must show them and
        // an update that leaves the state empty must keep them.
        prefs.edit().putString("email", "sunil@example.in").putString("pincode", "411001").commit();
        UserProfileActivity profile = profile();
        assertEquals("sunil@example.in", text(profile.findViewById(android.R.id.content), R.id.u_email));
        assertEquals("411001", text(profile.findViewById(android.R.id.content), R.id.upincode));
        click(profile.findViewById(R.id.update));
        assertEquals("Updated Successfully", toast());
        assertEquals("sunil@example.in", prefs.getString("email", ""));
        assertEquals("411001", prefs.getString("pincode", ""));
    }

    @Test
    public void anAppointmentNeedsItsFieldsAndIsPosted() {
        click(home.findViewById(R.id.btn_appointment));
        AppointmentActivity appointment = next(home, AppointmentActivity.class);
        type(appointment.findViewById(R.id.ap_name), "Sunil");
        type(appointment.findViewById(R.id.ap_vacancy), "Site Engineer");
        // The count before the tap lets the next check prove that the refused submit posted
        // nothing.
        int posted = PortalStub.posted("appointment.php").size();
        click(appointment.findViewById(R.id.btn_submit));
        // The qualification is still empty here, so the submit must be refused with a toast.
        assertEquals("Please Fill All Fields..", toast());
        assertEquals(posted, PortalStub.posted("appointment.php").size());

        type(appointment.findViewById(R.id.ap_qualification), "B.E. Civil");
        click(appointment.findViewById(R.id.btn_submit));
        assertEquals("Saved Successfully", toast());
        // A saved appointment must open the hub; next fails if it opened another screen.
        next(appointment, HomeActivity.class);
        assertEquals("B.E. Civil", last("appointment.php").get("appoint_qualification"));
        assertEquals(prefs.getString("id", ""), last("appointment.php").get("UID"));
    }

    @Test
    public void eachEquipmentFormPostsItsEnquiry() {
        int[] tabs = {R.id.buy, R.id.hire, R.id.sell, R.id.let_out};
        // Parallel to tabs: each tab's enquiry must be posted with the kind at the same index, so
        // the let-out tab sends "Sublet".
        String[] kinds = {"Buy", "Hire", "Sell", "Sublet"};
        for (int i = 0; i < tabs.length; i++) {
            View form = equipment(tabs[i], "9876500006");
            type(form.findViewById(R.id.et_desc), "Excavator " + kinds[i]);
            click(form.findViewById(R.id.btn_submit));
            assertEquals("Saved Successfully", toast());
            Map<String, String> enquiry = last("manage_equipment.php");
            assertEquals(kinds[i], enquiry.get("str_buy_hire"));
            assertEquals("Excavator " + kinds[i], enquiry.get("str_desc"));
            assertEquals("Acme", enquiry.get("str_company_name"));
            assertEquals(prefs.getString("id", ""), enquiry.get("UID"));
        }
        // After the loop the last enquiry is the let-out one, so this checks that its form carried
        // the manufacture year typed by equipment.
        assertEquals("2019", last("manage_equipment.php").get("str_manu_year"));
    }

    @Test
    public void anEnquiryAnsweredAfterTheUserSwitchedTabsOpensNothing() {
        for (int tab : new int[]{R.id.buy, R.id.hire, R.id.sell, R.id.let_out}) {
            View form = equipment(tab, "9876500006");
            // From here the requests are held, so the submit's reply cannot arrive before the tab
            // switch.
            List<Runnable> held = App.hold();
            click(form.findViewById(R.id.btn_submit));
            // Switching to another tab replaces the form that sent the enquiry; the buy tab
            // switches to hire and every other tab to buy.
            click(home.findViewById(tab == R.id.buy ? R.id.hire : R.id.buy));
            // The held reply now arrives for a form no longer shown, and it must not start any
            // screen.
            App.answer(held);
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void theEquipmentFormsRefuseBadContactNumbersAndEmptyFields() {
        for (int tab : new int[]{R.id.buy, R.id.hire, R.id.sell, R.id.let_out}) {
            // A five-digit number, a ten-digit one starting with 6, and two made of one repeated
            // digit, each of which must be refused.
            for (String number : new String[]{"98765", "6876543210", "8888888888", "0000000000"}) {
                int posted = PortalStub.posted("manage_equipment.php").size();
                // Each number gets a freshly opened form, since equipment taps the tab again and
                // the frame gets a new fragment.
                View form = equipment(tab, number);
                click(form.findViewById(R.id.btn_submit));
                // The number is the failure message, so a failing case names the number it was
                // checked with.
                assertEquals(number, "Please Enter Valid Contact Number", ((EditText) form.findViewById(R.id.et_cont_info)).getError());
                assertEquals(number, posted, PortalStub.posted("manage_equipment.php").size());
            }
            View form = equipment(tab, "9876500006");
            // With a valid number and the location emptied, the form must give the fields toast
            // and leave no error on the contact field.
            type(form.findViewById(R.id.et_location), "");
            click(form.findViewById(R.id.btn_submit));
            assertEquals("Please Fill All Fields..", toast());
            assertNull(((EditText) form.findViewById(R.id.et_cont_info)).getError());
        }
    }

    private UserProfileActivity profile() {
        click(home.findViewById(R.id.btn_profile));
        return next(home, UserProfileActivity.class);
    }

    /** Opens an equipment tab and fills its form, with this contact number. */
    private View equipment(int tab, String contact) {
        click(home.findViewById(tab));
        View form = shown(home, R.id.home_frame);
        type(form.findViewById(R.id.et_name), "Sunil");
        // Some forms name their company field et_company and others et_company_name; whichever
        // this form has gets "Acme".
        type(form.findViewById(form.findViewById(R.id.et_company) != null ? R.id.et_company : R.id.et_company_name), "Acme");
        type(form.findViewById(R.id.et_location), "Pune");
        type(form.findViewById(R.id.et_cont_info), contact);
        // Only forms with a model field also get model, year and price, so every form is filled in
        // full whatever fields it has.
        if (form.findViewById(R.id.et_model_no) != null) {
            type(form.findViewById(R.id.et_model_no), "EX200");
            type(form.findViewById(R.id.et_manu_year), "2019");
            type(form.findViewById(R.id.et_price), "2500000");
        }
        return form;
    }

    private static Map<String, String> last(String page) {
        // The most recent form posted to the page; a page with nothing posted makes get(-1) throw,
        // so the calling test fails.
        List<Map<String, String>> forms = PortalStub.posted(page);
        return forms.get(forms.size() - 1);
    }
}
