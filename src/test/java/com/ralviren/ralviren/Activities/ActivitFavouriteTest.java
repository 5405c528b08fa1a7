/*
 * Tests for the favourites screen. Each test seeds rows through DatabaseHelper, builds
 * ActivitFavourite and checks what the list shows. They also check that a tap opens ActivityDetail
 * through the ad gate, that delete asks for confirmation, and that the empty view appears when
 * there are no rows. The last test exercises DatabaseHelper's add, delete and count directly, with
 * no screen involved.
 */
package com.ralviren.ralviren.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralviren.ralviren.AppTest;
import com.ralviren.ralviren.DataHelper.DatabaseHelper;
import com.ralviren.ralviren.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ActivitFavouriteTest extends AppTest {
    /**
     * Stored as the image column of every seeded favourite, so delete matches have to repeat it
     * exactly.
     */
    private static final String IMAGE = "http://127.0.0.1:8732/tip.png";

    /**
     * Rows are bound after setup returns, so this waits until the recycler has laid out at least
     * one child before the caller reads children by index.
     */
    private RecyclerView favourites(ActivitFavourite screen) throws InterruptedException {
        RecyclerView recycler = screen.findViewById(R.id.recyclerviewList_fav);
        waitUntil(() -> recycler.getChildCount() > 0);
        return recycler;
    }

    @Test
    public void favouritesListTheSavedTipsAndATapOpensItsDetail() throws Exception {
        DatabaseHelper database = new DatabaseHelper(app);
        // The positions stored here drive the rest of the test: the row stored with position 2
        // shows "2" and writes "2" when tapped.
        database.addToFavourite("Daily routine", IMAGE, 1);
        database.addToFavourite("Advanced tricks", IMAGE, 2);
        ActivitFavourite screen = Robolectric.buildActivity(ActivitFavourite.class).setup().get();
        RecyclerView recycler = favourites(screen);
        assertEquals(View.GONE, screen.findViewById(R.id.line_empty_favourite).getVisibility());
        View second = recycler.getChildAt(1);
        assertEquals("2", ((TextView) second.findViewById(R.id.content_count)).getText().toString());
        assertEquals("Advanced tricks", ((TextView) second.findViewById(R.id.content_title)).getText().toString());

        second.findViewById(R.id.cardview_fav).performClick();
        // The tap stores the tip's saved position, not the row index, under ExtraPositions in
        // datasharedpref. ActivityDetailTest's tip helper writes the same key to choose a tip.
        assertEquals("2", app.getSharedPreferences("datasharedpref", Context.MODE_PRIVATE).getString("ExtraPositions", null));
        // throughTheGate follows the ad gate to the detail screen, whose first content block must
        // be the text of tip 2 in the stub guide.
        ViewGroup content = throughTheGate(ActivityDetail.class).findViewById(R.id.content);
        waitUntil(() -> content.getChildCount() > 0);
        assertEquals("Combine the tips you saved for the best results.", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void deleteAsksAndOnlyYesRemovesTheFavourite() throws Exception {
        DatabaseHelper database = new DatabaseHelper(app);
        database.addToFavourite("Getting started", IMAGE, 0);
        RecyclerView recycler = favourites(Robolectric.buildActivity(ActivitFavourite.class).setup().get());

        recycler.getChildAt(0).findViewById(R.id.delete_favourit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The first tap answers No: the dialog closes and the single row survives. The second tap
        // answers Yes and removes the row from both the database and the adapter.
        ask.findViewById(R.id.btn_no).performClick();
        assertFalse(ask.isShowing());
        assertEquals(1, database.numberOfRows());

        recycler.getChildAt(0).findViewById(R.id.delete_favourit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(0, database.numberOfRows());
        assertEquals(0, recycler.getAdapter().getItemCount());
    }

    @Test
    public void emptyViewShowsWhenThereAreNoFavourites() {
        ActivitFavourite screen = Robolectric.buildActivity(ActivitFavourite.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.line_empty_favourite).getVisibility());
    }

    @Test
    public void databaseAddsDeletesOnlyTheMatchingRowAndCounts() {
        DatabaseHelper database = new DatabaseHelper(app);
        database.addToFavourite("Getting started", IMAGE, 0);
        database.addToFavourite("Daily routine", IMAGE, 1);
        assertEquals(2, database.numberOfRows());
        // Deletion matches title, image and position together. "Daily routine" with position 0
        // matches nothing and returns 0; with position 1 it removes exactly one row.
        assertEquals(0, (int) database.deleteFromFavourite("Daily routine", IMAGE, 0));
        assertEquals(1, (int) database.deleteFromFavourite("Daily routine", IMAGE, 1));
        assertEquals(1, database.numberOfRows());
        // getAllString joins title, image and position with no separator, so the surviving row
        // reads as one run-together string ending in "0".
        assertEquals("Getting started" + IMAGE + "0", database.getAllFavouriteRows().get(0).getAllString());
    }
}
