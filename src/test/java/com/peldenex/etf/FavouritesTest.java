/*
 * Follows one favourite from the tender list into the favourites screen and out again. Kiran saves
 * the third live tender, then a second user signs in on the same device and sees no favourites,
 * and Kiran signing in again finds exactly that tender. Opening it and confirming removal must
 * show the toast and delete its number from the local table.
 */
package com.peldenex.etf;

import static com.peldenex.etf.App.click;
import static com.peldenex.etf.App.next;
import static com.peldenex.etf.App.rowText;
import static com.peldenex.etf.App.shown;
import static com.peldenex.etf.App.tapRow;
import static com.peldenex.etf.App.text;
import static com.peldenex.etf.App.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.peldenex.etf.Activitys.FavoriteAvtivity;
import com.peldenex.etf.Activitys.HomeActivity;
import com.peldenex.etf.Activitys.SwapActivity;
import com.peldenex.etf.tools.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 9, and job 6 in the favourite's details. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    @Before
    public void setUp() throws Exception {
        App.start();
    }

    @Test
    public void aSavedFavouriteIsListedForItsUserAloneAndOpensItsDetails() {
        HomeActivity home = App.signIn("Kiran", "9876500004");
        click(home.findViewById(R.id.btn_tenders));
        SwapActivity swap = next(home, SwapActivity.class);
        click(swap.findViewById(R.id.openlive));
        // Position 2 is the third row, which the assertions further down expect to be tender
        // "WRD/2026/201".
        tapRow((ListView) shown(swap, R.id.content_frame1).findViewById(R.id.lv_tend), 2);
        // The tap on fav in the details frame saves the tender as Kiran's favourite.
        click(shown(swap, R.id.full_frame).findViewById(R.id.fav));

        // Clearing the stored sign-in is needed before the next sign-in: with an id still stored,
        // LoginActivity would go straight to the hub and its sign-in form would never be set up.
        signOut();
        // The favourites screen must list nothing for a user who saved nothing.
        assertEquals(0, favourites(App.signIn("Lata", "9876500005")).getAdapter().getCount());
        signOut();
        ListView list = favourites(App.signIn("Kiran", "9876500004"));
        // Kiran's list must hold only the one tender saved before.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("WRD/2026/201", rowText(list, 0, R.id.fav_number));

        tapRow(list, 0);
        View details = shown((FavoriteAvtivity) list.getContext(), R.id.fav_frame);
        assertEquals("WRD/2026/201", text(details, R.id.tv_tender_number));
        click(details.findViewById(R.id.fav_gold));
        // The dialog button is clicked directly rather than through App.click, so the following
        // settle is what lets the removal and its toast run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.settle();
        assertEquals("Removed From Favorite", toast());
        // A new helper opens the same database file, so this reads what the favourites screen
        // deleted.
        assertFalse(new DBHelper(details.getContext()).getAllCotacts().contains("WRD/2026/201"));
    }

    private static ListView favourites(HomeActivity home) {
        click(home.findViewById(R.id.btn_fav));
        return (ListView) next(home, FavoriteAvtivity.class).findViewById(R.id.lvFav);
    }

    /** Another user on the device: the app has no sign-out of its own. */
    private static void signOut() {
        // Clears every key in the file LoginActivity reads, not only the id.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
