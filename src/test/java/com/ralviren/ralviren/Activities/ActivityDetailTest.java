/*
 * Tests for ActivityDetail. The screen reads the chosen tip index from ExtraPositions, loads the
 * guide from GuideLink or its cached copy, and adds one view per block of that tip to R.id.content
 * in order. The tests cover block types and styling, the cache fallback and the link button. They
 * also cover the failed-data dialog and the connectivity poll, whose pending work is counted with
 * pendingOn on the screen's time field.
 */
package com.ralviren.ralviren.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralviren.ralviren.AppController;
import com.ralviren.ralviren.AppTest;
import com.ralviren.ralviren.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ActivityDetailTest extends AppTest {

    private ActivityController<ActivityDetail> tip(String position) {
        // commit writes synchronously, so the position is stored before setup runs onCreate and
        // reads it.
        app.getSharedPreferences("datasharedpref", Context.MODE_PRIVATE).edit().putString("ExtraPositions", position).commit();
        return Robolectric.buildActivity(ActivityDetail.class).setup();
    }

    private ViewGroup openTip(String position) throws InterruptedException {
        ViewGroup content = tip(position).get().findViewById(R.id.content);
        // Blocks are added only after the guide is loaded, so the content group is empty right
        // after setup.
        waitUntil(() -> content.getChildCount() > 0);
        return content;
    }

    @Test
    public void detailBuildsEachBlockOfTheStoredTipInItsOrder() throws Exception {
        ViewGroup content = openTip("0");
        // Tip 0 yields seven views: text, image, frame, image and text, with the button at index
        // 6. Index 5 is not checked here.
        assertEquals(7, content.getChildCount());
        TextView text = (TextView) content.getChildAt(0);
        assertEquals("Welcome to the guide. Start here to learn the basics.", text.getText().toString());
        // The first block's size, colour, bold style, centring and padding are all pinned, so any
        // change to how text blocks are styled fails this test.
        assertEquals(20f, text.getTextSize(), 0.01f);
        assertEquals(Color.parseColor("#212121"), text.getCurrentTextColor());
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        assertEquals(Gravity.CENTER, text.getGravity());
        assertEquals(16, text.getPaddingLeft());
        assertEquals(8, text.getPaddingTop());
        assertTrue(content.getChildAt(1) instanceof ImageView);
        assertTrue(content.getChildAt(2) instanceof FrameLayout);
        assertTrue(content.getChildAt(3) instanceof ImageView);
        assertEquals("Open the menu and pick a tip to read it.", ((TextView) content.getChildAt(4)).getText().toString());
        assertEquals("Read more", ((Button) content.getChildAt(6)).getText().toString());

        content = openTip("1");
        assertEquals(6, content.getChildCount());
        assertEquals(Typeface.ITALIC, ((TextView) content.getChildAt(0)).getTypeface().getStyle());
        TextView right = (TextView) content.getChildAt(4);
        // Masking with HORIZONTAL_GRAVITY_MASK drops any vertical gravity bits, so only the RIGHT
        // alignment of tip 1's fifth block is compared.
        assertEquals(Gravity.RIGHT, right.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(Color.parseColor("#1565C0"), right.getCurrentTextColor());
    }

    @Test
    public void anUnreachableHostBuildsTheTipFromTheCachedGuide() throws Exception {
        // The first open succeeds and leaves a cached guide; after the host becomes unreachable,
        // the same tip still builds all seven blocks from that cache.
        openTip("0");
        AppController.GuideLink = unreachableGuide();
        assertEquals(7, openTip("0").getChildCount());
    }

    @Test
    public void linkButtonOpensItsLinkOrToastsWhereNothingCanOpenIt() throws Exception {
        Button link = (Button) openTip("2").getChildAt(6);
        // With no app that can view the link, the click shows the failure toast and starts
        // nothing. After installBrowserFor, the same click sends ACTION_VIEW with the tip's URL.
        link.performClick();
        assertEquals("Opps...Open Link failed try again", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());

        installBrowserFor("https://guide.example/tips");
        link.performClick();
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://guide.example/tips", opened.getDataString());
    }

    @Test
    public void unreadableDataShowsTheFailedDialogWhoseTryAgainReloadsAndCloseClosesTheScreen() throws Exception {
        // tip.png is served but is not guide data, so loading fails and the failed dialog is
        // shown.
        AppController.GuideLink = AppController.GuideLink.replace("guide.json", "tip.png");
        ActivityDetail detail = Robolectric.buildActivity(ActivityDetail.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.close_btn) != null);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        failed.findViewById(R.id.try_btn).performClick();
        // Try again leaves exactly one pending item on time. The link is still broken, so a second
        // failed dialog follows, and its close button finishes the screen.
        assertEquals(1, pendingOn(detail.time));

        waitUntil(() -> ShadowDialog.getLatestDialog() != failed && ShadowDialog.getLatestDialog().findViewById(R.id.close_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_btn).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void refreshOnceTheTipLoadedBuildsItAnewAndDestroyStopsThePoll() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so that connectivity can be restored after going
        // offline.
        NetworkInfo online = manager.getActiveNetworkInfo();
        ActivityController<ActivityDetail> screen = tip("0");
        ViewGroup content = screen.get().findViewById(R.id.content);
        waitUntil(() -> content.getChildCount() > 0);

        // Taking the network away after the tip has loaded lets the poll show the no-connection
        // dialog. Restoring the network and pressing refresh rebuilds the content to its seven
        // blocks.
        shadowOf(manager).setActiveNetworkInfo(null);
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.refresh) != null);
        Dialog noConnection = ShadowDialog.getLatestDialog();
        assertTrue(noConnection.isShowing());
        shadowOf(manager).setActiveNetworkInfo(online);
        noConnection.findViewById(R.id.refresh).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != noConnection && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(7, content.getChildCount());

        screen.destroy();
        // Destroying the screen must leave nothing pending on time, which shows the poll stops
        // with the activity.
        assertEquals(0, pendingOn(screen.get().time));
    }
}
