/*
 * Signs in, taps the hub's search button and opens SearchTenderActivity, then drives the tender
 * list, the search box and the details pane in search_frame. The counts and tender numbers it
 * expects come from the tenders the screen loads: four tenders, with WRD/2026/202 fourth. The
 * ActivityController is kept so a test can take the screen away and bring it back while a reply is
 * held.
 */
package com.peldenex.etf;

import static com.peldenex.etf.App.click;
import static com.peldenex.etf.App.shown;
import static com.peldenex.etf.App.tapRow;
import static com.peldenex.etf.App.text;
import static com.peldenex.etf.App.toast;
import static com.peldenex.etf.App.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.peldenex.etf.Activitys.HomeActivity;
import com.peldenex.etf.Activitys.SearchTenderActivity;
import com.peldenex.etf.tools.DBHelper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 8, and job 6 in the search's details. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Kept beside the activity because App.leave and App.comeBack take the controller, not the
     * activity.
     */
    ActivityController<SearchTenderActivity> screen;
    SearchTenderActivity search;

    @Before
    public void setUp() throws Exception {
        App.start();
        HomeActivity home = App.signIn("Meena", "9876500003");
        click(home.findViewById(R.id.btn_search));
        // The activity is opened from the home screen after the click, so the test follows the
        // same route as a user.
        screen = App.open(home, SearchTenderActivity.class);
        search = screen.get();
    }

    @Test
    public void theSearchButtonOpensTheTenderNumberTyped() {
        // The list and the box's suggestions hold the same four tenders in the same order, so
        // suggestion 3 is the fourth tender, WRD/2026/202.
        assertEquals(4, ((ListView) search.findViewById(R.id.search_tenders)).getAdapter().getCount());
        AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.search);
        assertEquals("WRD/2026/202", box.getAdapter().getItem(3));

        // An empty box is rejected with a toast, and a number that matches no tender gets "No
        // Tenders Available"; only then is a real number tried.
        click(search.findViewById(R.id.searchgo));
        assertEquals("Please Enter Tender Number", toast());
        type(box, "HD/2026/999");
        click(search.findViewById(R.id.searchgo));
        assertEquals("No Tenders Available", toast());

        type(box, "WRD/2026/202");
        click(search.findViewById(R.id.searchgo));
        // A matching number opens its details in search_frame, here with the description of
        // WRD/2026/202.
        assertEquals("Pump house repairs", text(shown(search, R.id.search_frame), R.id.tv_detail_desc));
        ListView list = (ListView) search.findViewById(R.id.search_tenders);
        // The list keeps all four rows after a search, and tapping row 0 replaces the searched
        // tender's details with PWD/2026/101.
        assertEquals(4, list.getAdapter().getCount());
        tapRow(list, 0);
        assertEquals("PWD/2026/101", text(shown(search, R.id.search_frame), R.id.tv_tender_number));
    }

    @Test
    public void aTenderAnsweredWhileTheUserIsAwayShowsOnReturn() {
        // The list from hold is taken before the tap and passed to answer only after leave, so the
        // check covers a reply that lands while the screen is away; row 1 is PWD/2026/102.
        List<Runnable> held = App.hold();
        tapRow((ListView) search.findViewById(R.id.search_tenders), 1);
        App.leave(screen);
        App.answer(held);
        App.comeBack(screen);
        assertEquals("PWD/2026/102", text(shown(search, R.id.search_frame), R.id.tv_tender_number));
    }

    @Test
    public void aRowOpensItsDetailsWhereTheStarsSaveAndRemoveIt() {
        tapRow((ListView) search.findViewById(R.id.search_tenders), 0);
        View details = shown(search, R.id.search_frame);
        assertEquals("PWD/2026/101", text(details, R.id.tv_tender_number));
        click(details.findViewById(R.id.fav));
        // This screen's wording differs from the tenders screen, which toasts "Added to favorite",
        // so each assertion matches its own screen.
        assertEquals("Saved to Favorite", toast());
        assertEquals(View.VISIBLE, details.findViewById(R.id.fav_gold).getVisibility());

        click(details.findViewById(R.id.fav_gold));
        // Removal goes through a confirmation dialog; the toast and the stored favourites are read
        // only after settle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.settle();
        assertEquals("Removed From Favorite", toast());
        assertFalse(new DBHelper(search).getAllCotacts().contains("PWD/2026/101"));
    }
}
