/*
 * Tests for the ActivityMain menu. Each button must store its next screen and open it through the
 * AdsPlayer gate. Rate must fall back to a web page when no store app takes the market link, and
 * back must exit only on a second press within two seconds. The remaining tests set str__activeAds
 * to ironSource, StartApp or any other value and check the banners, the interstitial screens and
 * the static buttons that destroy must clear.
 */
package com.ralviren.ralviren.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ralviren.ralviren.AdsPlayer;
import com.ralviren.ralviren.AppController;
import com.ralviren.ralviren.AppTest;
import com.ralviren.ralviren.R;
import com.ralviren.ralviren.bg_startapp;
import com.startapp.android.publish.ads.banner.Banner;

import java.lang.reflect.Field;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ActivityMainTest extends AppTest {

    private ActivityMain menu() {
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    /** Taps a menu button and follows the ad gate to the screen it opens. */
    private <T extends Activity> T open(ActivityMain menu, int button, Class<T> screen) throws InterruptedException {
        menu.findViewById(button).performClick();
        return throughTheGate(screen);
    }

    /**
     * Each screen hosts its banner in AdFramebanner, so the frame's child count shows whether a
     * banner is attached.
     */
    private static FrameLayout bannerOf(Activity screen) {
        return screen.findViewById(R.id.AdFramebanner);
    }

    @Test
    public void menuButtonsStoreTheNextScreenAndOpenItThroughTheAdGate() throws Exception {
        ActivityMain menu = menu();
        open(menu, R.id.start, ActivityList.class);
        // Only the list route's stored value is checked; the favourite and settings routes are
        // checked by the screen the gate opens.
        assertEquals(AppController.to__list, app.getSharedPreferences(AppController.SharedPrefData, Context.MODE_PRIVATE)
                .getString(AppController.str__next_screen, null));
        open(menu, R.id.favourite, ActivitFavourite.class);
        open(menu, R.id.setting, ActivitySettings.class);
    }

    @Test
    public void rateOpensTheStorePageOrThisAppsWebPageWhereNoStoreTakesIt() {
        ActivityMain menu = menu();
        // Robolectric starts the market intent here without checking for a handler. After
        // checkActivities(true), an unresolved intent throws, so the second tap falls back to the
        // https page registered by installBrowserFor.
        menu.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.ralviren.ralviren", nextStarted().getDataString());

        String page = "https://play.google.com/store/apps/details?id=com.ralviren.ralviren";
        installBrowserFor(page);
        shadowOf(app).checkActivities(true);
        menu.findViewById(R.id.rate).performClick();
        assertEquals(page, nextStarted().getDataString());
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsExits() throws InterruptedException {
        ActivityMain menu = menu();
        menu.onBackPressed();
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        // Sleeping 2.1 seconds lets the two-second window lapse, so the next press warns again
        // instead of exiting.
        Thread.sleep(2100);
        ShadowToast.reset();
        menu.onBackPressed();
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());

        // This SecurityManager turns System.exit into a SecurityException carrying the status, so
        // the test process survives the exit. checkPermission is emptied so every other check
        // passes, and the manager is removed in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            menu.onBackPressed();
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // isFinishing is true even though the exit call was stopped, which shows finish runs
        // before System.exit.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void ironSourcePathPutsABannerOnEachScreenAndTheGateGoesOnWithoutAnInterstitial() throws Exception {
        // With ironSource active, the banner moves to each screen that opens: the menu's frame
        // empties once the list shows one. The list's back press then empties the list's frame
        // too.
        setActiveAds(AppController.m__Iron);
        ActivityMain menu = menu();
        assertTrue(bannerOf(menu).getChildAt(0) instanceof IronSourceBannerLayout);
        ActivityList list = open(menu, R.id.start, ActivityList.class);
        assertEquals(0, bannerOf(menu).getChildCount());
        assertTrue(bannerOf(list).getChildAt(0) instanceof IronSourceBannerLayout);
        list.onBackPressed();
        assertEquals(0, bannerOf(list).getChildCount());
    }

    @Test
    public void startAppPathShowsItsInterstitialScreenWhichClosesItselfWhenNoAdComes() throws Exception {
        // With StartApp active and an id stored, the gate finishes itself and the settings screen
        // gets a StartApp Banner. A bg_startapp screen is then started, and it finishes on its own
        // when no ad arrives.
        setActiveAds(AppController.m__Startapp);
        app.getSharedPreferences(AppController.SharedPrefName, Context.MODE_PRIVATE).edit()
                .putString(AppController.str__startapp, "sample_startapp_id").commit();
        ActivityMain menu = menu();
        menu.findViewById(R.id.setting).performClick();
        AdsPlayer gate = follow(AdsPlayer.class);
        assertTrue(gate.isFinishing());
        ActivitySettings settings = follow(ActivitySettings.class);
        assertTrue(bannerOf(settings).getChildAt(0) instanceof Banner);
        bg_startapp interstitial = follow(bg_startapp.class);
        waitUntil(interstitial::isFinishing);
        assertTrue(interstitial.isFinishing());
    }

    @Test
    public void startAppInterstitialScreenWithNoStoredIdClosesItsDialogAndItself() throws Exception {
        // With no StartApp id stored, bg_startapp dismisses its dialog and finishes right away.
        setActiveAds(AppController.m__Startapp);
        open(menu(), R.id.setting, ActivitySettings.class);
        bg_startapp interstitial = follow(bg_startapp.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(interstitial.isFinishing());
    }

    @Test
    public void aDestroyedMenuOrGateLeavesNoButtonOfItsOwnBehindAndTheNewerGateStillCloses() throws Exception {
        ActivityController<ActivityMain> menu = Robolectric.buildActivity(ActivityMain.class).setup();
        menu.get().findViewById(R.id.setting).performClick();
        // Two gates run at once. Destroying the first must not stop the second from finishing.
        // After everything is destroyed, the static buttons of AdsPlayer, read by reflection
        // because the field is private, and of ActivityMain must both be null.
        ActivityController<AdsPlayer> first = Robolectric.buildActivity(AdsPlayer.class).setup();
        ActivityController<AdsPlayer> second = Robolectric.buildActivity(AdsPlayer.class).setup();
        first.destroy();
        waitUntil(second.get()::isFinishing);
        assertTrue(second.get().isFinishing());
        second.destroy();
        menu.destroy();
        Field gateButton = AdsPlayer.class.getDeclaredField("floatingActionButton");
        gateButton.setAccessible(true);
        assertNull(gateButton.get(null));
        assertNull(ActivityMain.floatingActionButton);
    }

    @Test
    public void anyOtherAdValueRunsNoAdCodeAndTheGateStillGoesOn() throws Exception {
        // Any value that names neither network attaches no banner on either screen and starts no
        // screen beyond the gate's target.
        setActiveAds("none");
        ActivityMain menu = menu();
        ActivitFavourite favourites = open(menu, R.id.favourite, ActivitFavourite.class);
        assertEquals(0, bannerOf(menu).getChildCount());
        assertEquals(0, bannerOf(favourites).getChildCount());
        assertEquals(null, nextStarted());
    }
}
