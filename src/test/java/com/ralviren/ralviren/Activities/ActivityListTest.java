/*
 * Tests for ActivityList. The screen loads the guide, lists every tip and opens the chosen tip
 * through the ad gate. It toggles favourites with the heart and falls back to the cached guide
 * when the host is unreachable. The tests also cover its loading, failed and no-connection
 * dialogs, and check through pendingOn that its poll stops when the screen is destroyed.
 */
package com.ralviren.ralviren.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralviren.ralviren.AppController;
import com.ralviren.ralviren.AppTest;
import com.ralviren.ralviren.DataHelper.DatabaseHelper;
import com.ralviren.ralviren.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ActivityListTest extends AppTest {

    private RecyclerView loadedList(ActivityList list) throws InterruptedException {
        RecyclerView recycler = list.findViewById(R.id.recyclerviewList);
        // The list is filled after the guide loads, so this waits for the first laid-out row.
        waitUntil(() -> recycler.getChildCount() > 0);
        return recycler;
    }

    @Test
    public void listShowsEveryTipAndATapOpensItsDetailThroughTheAdGate() throws Exception {
        ActivityList list = Robolectric.buildActivity(ActivityList.class).setup().get();
        RecyclerView recycler = loadedList(list);
        assertEquals(3, recycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.linear_list).getVisibility());
        View second = recycler.getChildAt(1);
        // The count shown is the index plus one: the row at index 1 shows "2". Tapping it stores
        // "1" as ExtraPositions, so the detail screen opens tip 1.
        assertEquals("2", ((TextView) second.findViewById(R.id.content_count)).getText().toString());
        assertEquals("Daily routine", ((TextView) second.findViewById(R.id.content_title)).getText().toString());

        second.findViewById(R.id.countentCardView).performClick();
        assertEquals("1", app.getSharedPreferences("datasharedpref", Context.MODE_PRIVATE).getString("ExtraPositions", null));
        ViewGroup content = throughTheGate(ActivityDetail.class).findViewById(R.id.content);
        waitUntil(() -> content.getChildCount() > 0);
        assertEquals("Keep a daily routine and check your favourites.", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void heartAddsATipToFavouritesAndASecondTapRemovesIt() throws Exception {
        View first = loadedList(Robolectric.buildActivity(ActivityList.class).setup().get()).getChildAt(0);
        ImageView heart = first.findViewById(R.id.content_addfav);
        DatabaseHelper favourites = new DatabaseHelper(app);
        // getCreatedFromResId tells which drawable the heart currently holds. Each tap swaps the
        // drawable, changes the row count by one and shows a toast naming the tip.
        assertEquals(R.drawable.unfav_tips, shadowOf(heart.getDrawable()).getCreatedFromResId());

        heart.performClick();
        assertEquals(1, favourites.numberOfRows());
        assertEquals("Getting started", favourites.getAllFavouriteRows().get(0).getTitle());
        assertEquals(R.drawable.fav_tips, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals("Add Getting started to favourite", ShadowToast.getTextOfLatestToast());

        heart.performClick();
        assertEquals(0, favourites.numberOfRows());
        assertEquals(R.drawable.unfav_tips, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals("Delete Getting started from favourite", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableHostListsTheTipsOfTheCachedGuide() throws Exception {
        // The first load caches the guide, so the second screen can list all three tips with
        // GuideLink pointing at an unreachable host.
        loadedList(Robolectric.buildActivity(ActivityList.class).setup().get());
        AppController.GuideLink = unreachableGuide();
        assertEquals(3, loadedList(Robolectric.buildActivity(ActivityList.class).setup().get()).getAdapter().getItemCount());
    }

    @Test
    public void loadingDialogsCloseButtonClosesTheScreen() {
        ActivityList list = Robolectric.buildActivity(ActivityList.class).setup().get();
        // Right after setup, the latest dialog is the loading dialog, whose close button id is
        // colos_btn. Clicking it finishes the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.colos_btn).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void unreadableDataShowsTheFailedDialogWhoseTryAgainReloads() throws Exception {
        String guide = AppController.GuideLink;
        AppController.GuideLink = guide.replace("guide.json", "tip.png");
        ActivityList list = Robolectric.buildActivity(ActivityList.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.try_btn) != null);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());

        // GuideLink is restored before try again, so the reload succeeds and leaves exactly one
        // item pending on time.
        AppController.GuideLink = guide;
        failed.findViewById(R.id.try_btn).performClick();
        assertEquals(3, loadedList(list).getAdapter().getItemCount());
        assertEquals(1, pendingOn(list.time));

        AppController.GuideLink = guide.replace("guide.json", "tip.png");
        // Calling SetListData directly with the broken link again brings up a new failed dialog,
        // whose close button finishes the screen.
        list.SetListData();
        waitUntil(() -> ShadowDialog.getLatestDialog() != failed && ShadowDialog.getLatestDialog().findViewById(R.id.close_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_btn).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void offlineShowsTheNoConnectionDialogAndRefreshLoadsOnceOnline() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // Going offline before setup shows the no-connection dialog at once and leaves the
        // recycler with no adapter. Refresh loads the list only after connectivity is back.
        shadowOf(manager).setActiveNetworkInfo(null);
        ActivityController<ActivityList> screen = Robolectric.buildActivity(ActivityList.class).setup();
        ActivityList list = screen.get();
        Dialog noConnection = ShadowDialog.getLatestDialog();
        assertTrue(noConnection.isShowing());
        assertNull(((RecyclerView) list.findViewById(R.id.recyclerviewList)).getAdapter());

        shadowOf(manager).setActiveNetworkInfo(online);
        noConnection.findViewById(R.id.refresh).performClick();
        RecyclerView recycler = loadedList(list);
        assertEquals(3, recycler.getAdapter().getItemCount());
        assertFalse(noConnection.isShowing());

        // offline again once loaded: the poll shows the dialog, and its refresh loads the list anew, not twice
        RecyclerView.Adapter<?> loaded = recycler.getAdapter();
        shadowOf(manager).setActiveNetworkInfo(null);
        waitUntil(noConnection::isShowing);
        shadowOf(manager).setActiveNetworkInfo(online);
        noConnection.findViewById(R.id.refresh).performClick();
        // A different adapter object is how the reload is detected, since the item count is the
        // same before and after.
        waitUntil(() -> recycler.getAdapter() != loaded);
        assertEquals(3, recycler.getAdapter().getItemCount());

        screen.destroy();
        // Destroying the screen must leave nothing pending on time, so the poll stops.
        assertEquals(0, pendingOn(list.time));
    }
}
