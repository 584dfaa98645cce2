/*
 * Signs in, taps the hub's Tenders button and opens SwapActivity, then walks its lists. The
 * departments list, the district list (behind the division button) and the live list each lead to
 * tender rows; a live row leads to details, which lead to sharing, favourites and envelope
 * documents. Lists appear in content_frame1 and follow-on screens in full_frame, read through
 * App.shown. Several tests hold replies with App.hold and release them with App.answer after
 * leaving, recreating or destroying the screen, or after backing out, to check what a late reply
 * may still show.
 */
package com.peldenex.etf;

import static com.peldenex.etf.App.click;
import static com.peldenex.etf.App.rowText;
import static com.peldenex.etf.App.shown;
import static com.peldenex.etf.App.tapRow;
import static com.peldenex.etf.App.text;
import static com.peldenex.etf.App.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.peldenex.etf.Activitys.HomeActivity;
import com.peldenex.etf.Activitys.SwapActivity;
import com.peldenex.etf.tools.DBHelper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2 to 7: the tenders screen, from the hub's Tenders button. */
@RunWith(RobolectricTestRunner.class)
public class TendersTest {
    /**
     * Kept so tests can pause, leave, recreate or destroy the screen, which the activity alone
     * cannot do.
     */
    ActivityController<SwapActivity> screen;
    SwapActivity swap;

    @Before
    public void setUp() throws Exception {
        App.start();
        HomeActivity home = App.signIn("Ravi", "9876500002");
        click(home.findViewById(R.id.btn_tenders));
        screen = App.open(home, SwapActivity.class);
        swap = screen.get();
    }

    @Test
    public void aDepartmentListsItsTenders() {
        ListView departments = (ListView) swap.findViewById(R.id.lv_department);
        // Three departments are listed with Public Works Department first; it has two tenders, and
        // the short name is shown in parentheses.
        assertEquals(3, departments.getAdapter().getCount());
        assertEquals("Public Works Department", rowText(departments, 0, R.id.dept_name));
        tapRow(departments, 0);
        ListView tenders = (ListView) shown(swap, R.id.full_frame).findViewById(R.id.lv_tend);
        assertEquals(2, tenders.getAdapter().getCount());
        assertEquals("PWD/2026/101", rowText(tenders, 0, R.id.tenderNumber));
        assertEquals("(PWD)", rowText(tenders, 1, R.id.deptShortName));

        // Back pops the tender list so the departments list can be tapped again; department 2 has
        // no tenders, which gives the toast instead of a list.
        swap.onBackPressed();
        tapRow(departments, 2);
        assertEquals("No Tenders Available", toast());
    }

    @Test
    public void aDistrictListsItsTenders() {
        // The division button swaps content_frame1 to the district list.
        click(swap.findViewById(R.id.division));
        ListView districts = (ListView) shown(swap, R.id.content_frame1).findViewById(R.id.lv_dist);
        assertEquals("Pune", rowText(districts, 0, R.id.dist_name));
        tapRow(districts, 0);
        ListView tenders = (ListView) shown(swap, R.id.full_frame).findViewById(R.id.lv_tend);
        assertEquals(2, tenders.getAdapter().getCount());
        // Pune's second tender is WRD/2026/201, so a district's list takes in tenders of more than
        // one department.
        assertEquals("WRD/2026/201", rowText(tenders, 1, R.id.tenderNumber));

        swap.onBackPressed();
        tapRow(districts, 2);
        assertEquals("No Tenders Available", toast());
    }

    @Test
    public void aDistrictsTendersAnsweredWhileTheUserIsAwayShowOnReturn() {
        click(swap.findViewById(R.id.division));
        ListView districts = (ListView) shown(swap, R.id.content_frame1).findViewById(R.id.lv_dist);
        // The hold comes before the tap and the answer after leave, so the two tenders must still
        // show once the screen comes back.
        List<Runnable> held = App.hold();
        tapRow(districts, 0);
        App.leave(screen);
        App.answer(held);
        App.comeBack(screen);
        assertEquals(2, ((ListView) shown(swap, R.id.full_frame).findViewById(R.id.lv_tend)).getAdapter().getCount());

        swap.onBackPressed();
        // Here the reply is released after the screen is destroyed; no assertion follows, so the
        // test only requires that a late reply for a destroyed screen does not throw.
        held = App.hold();
        tapRow(districts, 1);
        screen.pause().stop().destroy();
        App.answer(held);
    }

    @Test
    public void theLiveTabListsAllTendersAndFlagsNewOnes() {
        ListView tenders = live();
        assertEquals(4, tenders.getAdapter().getCount());
        // getView with a null convertView builds a fresh row each time; row 0 hides the new flag
        // and row 1 shows it.
        assertEquals(View.INVISIBLE, tenders.getAdapter().getView(0, null, tenders).findViewById(R.id.newTenderFlag).getVisibility());
        assertEquals(View.VISIBLE, tenders.getAdapter().getView(1, null, tenders).findViewById(R.id.newTenderFlag).getVisibility());
    }

    @Test
    public void theLiveDownloadOutlastsTheUserLeavingOrTurningTheScreen() {
        List<Runnable> held = App.hold();
        click(swap.findViewById(R.id.openlive));
        App.leave(screen);
        App.answer(held);
        App.comeBack(screen);
        // The live download is started before leaving and answered while away, and all four
        // tenders must show on return.
        assertEquals(4, ((ListView) shown(swap, R.id.content_frame1).findViewById(R.id.lv_tend)).getAdapter().getCount());

        held = App.hold();
        click(swap.findViewById(R.id.openlive));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Recreating while the loading dialog shows must dismiss it; the held reply is released
        // only after, into the recreated screen.
        screen.recreate();
        assertFalse(loading.isShowing());
        App.answer(held);
    }

    @Test
    public void detailsShowTheTenderAndShareItsNumberAndDueDate() {
        View details = details(0);
        assertEquals("PWD/2026/101", text(details, R.id.tv_tender_number));
        assertEquals("Public Works Department", text(details, R.id.tv_dept_name));
        assertEquals("Pune Division", text(details, R.id.tv_division_name));
        // The estimated value is expected as the raw number, 4500000, with no grouping or
        // currency.
        assertEquals("4500000", text(details, R.id.tv_estimated_value));
        assertEquals("2027-01-12", text(details, R.id.tv_sub_date));

        click(details.findViewById(R.id.share));
        Intent share = shadowOf(swap).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the start of the share text is checked: the tender number line, then the due date
        // line, each ending in a newline.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Tender Number :PWD/2026/101\nTender Due Date :2027-01-11\n"));

        click(details.findViewById(R.id.details));
        // The details button shows the tender's full description as a toast, not on a new screen.
        assertEquals("Road resurfacing, Pune ring road, 12 km", toast());
    }

    @Test
    public void theStarSavesAFavouriteAndTheGoldStarRemovesIt() {
        View details = details(1);
        // Before saving, the plain star shows; after saving, the gold star shows and PWD/2026/102
        // is in the local database.
        assertEquals(View.VISIBLE, details.findViewById(R.id.fav).getVisibility());
        click(details.findViewById(R.id.fav));
        assertEquals("Added to favorite", toast());
        assertEquals(View.VISIBLE, details.findViewById(R.id.fav_gold).getVisibility());
        assertTrue(new DBHelper(swap).getAllCotacts().contains("PWD/2026/102"));

        click(details.findViewById(R.id.fav_gold));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.settle();
        assertEquals("Removed from favorite", toast());
        assertFalse(new DBHelper(swap).getAllCotacts().contains("PWD/2026/102"));

        // Reopening the same tender after removal must show the plain star again and hide the gold
        // one, so the details read the saved state afresh.
        swap.onBackPressed();
        details = details(1);
        assertEquals(View.VISIBLE, details.findViewById(R.id.fav).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.fav_gold).getVisibility());
    }

    @Test
    public void repliesThatComeAfterTheUserLeftTheDetailsOpenNothing() {
        View details = details(0);
        // Both the favourite save and the envelope A fetch are held, then the user backs out
        // before they are answered.
        List<Runnable> held = App.hold();
        click(details.findViewById(R.id.fav));
        click(details.findViewById(R.id.tv_envelopA));
        swap.onBackPressed();
        App.answer(held);
        // The save still completes and toasts, but the envelope reply must open nothing, leaving
        // full_frame empty.
        assertEquals("Added to favorite", toast());
        assertTrue(new DBHelper(swap).getAllCotacts().contains("PWD/2026/101"));
        assertNull(swap.getSupportFragmentManager().findFragmentById(R.id.full_frame));
    }

    @Test
    public void anEnvelopeListsItsDocuments() {
        View details = details(0);
        // Envelope C of this tender has no documents, which gives a toast instead of a list.
        click(details.findViewById(R.id.tv_envelopC));
        assertEquals("No Details Available", toast());

        click(details.findViewById(R.id.tv_envelopA));
        ListView documents = (ListView) shown(swap, R.id.full_frame).findViewById(R.id.lv_envelop);
        // Envelope A has two documents; the second, EMD receipt, is marked mandatory "Yes".
        assertEquals(2, documents.getAdapter().getCount());
        assertEquals("EMD receipt", rowText(documents, 1, R.id.data));
        assertEquals("Yes", rowText(documents, 1, R.id.mand));
    }

    /**
     * Clicks openlive on every call, so each call reloads the live list.
     */
    private ListView live() {
        click(swap.findViewById(R.id.openlive));
        return (ListView) shown(swap, R.id.content_frame1).findViewById(R.id.lv_tend);
    }

    /**
     * Opens a tender from the live list by row; row 0 is PWD/2026/101 and row 1 is PWD/2026/102.
     */
    private View details(int row) {
        tapRow(live(), row);
        return shown(swap, R.id.full_frame);
    }
}
