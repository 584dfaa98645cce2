package com.peldenex.etf;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.peldenex.etf.Activitys.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void hubShowsItsButtons() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertEquals("Tenders", ((Button) home.findViewById(R.id.btn_tenders)).getText().toString());
        assertEquals("Favourites", ((Button) home.findViewById(R.id.btn_fav)).getText().toString());
    }
}
