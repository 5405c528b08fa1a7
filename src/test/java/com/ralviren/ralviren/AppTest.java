package com.ralviren.ralviren;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import guide.GuideServer;

/** What the app's tests share: the stand-in guide host and a wait for the app's background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void serveGuide() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Starts the server only in the first test; later calls return the same address.
        AppController.GuideLink = GuideServer.start("stubs/guide");
    }

    /** The guide's address on a port of this machine where nothing listens: a host that can't be reached. */
    protected static String unreachableGuide() throws IOException {
        // Port 0 takes a free port, and closing the socket on leaving the try leaves nothing
        // listening there.
        try (ServerSocket closed = new ServerSocket(0)) {
            return AppController.GuideLink.replace(":" + GuideServer.PORT, ":" + closed.getLocalPort());
        }
    }

    /** Runs the main looper, as the phone would, until done holds (AsyncTasks work on real threads). */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up silently after 300 rounds (at least 300 × 20 ms = 6 s of sleep), so callers
        // must assert afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Also moves the looper's clock by 100 ms a round, so delayed posts come due.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** How many messages and callbacks wait on handler, as its own dump lists them (not the looper's others). */
    protected static int pendingOn(Handler handler) {
        int[] pending = new int[1];
        // Only lines that begin with "Message " after trimming are counted.
        handler.dumpMine(line -> pending[0] += line.trim().startsWith("Message ") ? 1 : 0, "");
        return pending[0];
    }

    protected void setActiveAds(String value) {
        // commit() writes synchronously, so the value is in place before the app reads it.
        app.getSharedPreferences(AppController.SharedPrefName, Context.MODE_PRIVATE).edit()
                .putString(AppController.str__activeAds, value).commit();
    }

    /** Puts a browser on the phone that takes ACTION_VIEW of url. */
    protected void installBrowserFor(String url) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the screen the app started next, as the phone would, once it is the one expected. */
    protected <T extends Activity> T follow(Class<T> expected) {
        Intent intent = nextStarted();
        // Also fails when no screen was started, since nameOf then gives null.
        assertEquals(expected.getName(), nameOf(intent));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Follows the ad gate that the app opened to the screen the gate opens in turn. */
    protected <T extends Activity> T throughTheGate(Class<T> screen) throws InterruptedException {
        AdsPlayer gate = follow(AdsPlayer.class);
        waitUntil(gate::isFinishing);
        return follow(screen);
    }

    protected static String nameOf(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
