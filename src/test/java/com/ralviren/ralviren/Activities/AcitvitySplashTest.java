/*
 * Robolectric tests for AcitvitySplash. Each test starts the splash and waits until it either
 * opens another screen or shows a toast. A successful fetch must store the ad settings in
 * SharedPrefName and write motya.json to the files dir before ActivityMain opens. A failed or
 * unreachable guide must fall back to that file, or show an error toast when no file exists.
 */
package com.ralviren.ralviren.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralviren.ralviren.AppController;
import com.ralviren.ralviren.AppTest;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AcitvitySplashTest extends AppTest {

    /**
     * Resetting ShadowToast keeps a toast from an earlier run from ending the wait. The
     * one-element array lets the lambda pass the started intent out. A null result means the
     * splash ended in a toast instead of a screen.
     */
    private Intent startSplash() throws InterruptedException {
        ShadowToast.reset();
        Robolectric.buildActivity(AcitvitySplash.class).setup();
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null || ShadowToast.getTextOfLatestToast() != null);
        return started[0];
    }

    @Test
    public void splashCachesTheGuideStoresTheAdsAndOpensTheMenu() throws Exception {
        assertEquals(ActivityMain.class.getName(), nameOf(startSplash()));
        SharedPreferences prefs = app.getSharedPreferences(AppController.SharedPrefName, Context.MODE_PRIVATE);
        assertEquals("ironsource", prefs.getString(AppController.str__activeAds, null));
        assertEquals("sample_startapp_id", prefs.getString(AppController.str__startapp, null));
        assertEquals("sample_banner", prefs.getString(AppController.str__iron_banner, null));
        assertEquals("sample_interstitial", prefs.getString(AppController.str__iron_inter, null));
        assertTrue(new File(app.getFilesDir(), "motya.json").isFile());
    }

    @Test
    public void splashReadsTheCacheOnAFailedAnswerOrAnUnreachableHostAndToastsWithoutOne() throws Exception {
        // Pointing GuideLink at missing.json makes the request fail. With no motya.json yet,
        // nothing is started and only the error toast appears.
        AppController.GuideLink = AppController.GuideLink.replace("guide.json", "missing.json");
        assertEquals(null, startSplash());
        assertEquals("Error While Loading...", ShadowToast.getTextOfLatestToast());

        File cache = new File(app.getFilesDir(), "motya.json");
        // Seeding motya.json from the stub guide lets the same failing link reach ActivityMain.
        // The unreachable-host case then reuses that cache.
        java.nio.file.Files.copy(new File("stubs/guide/guide.json").toPath(), cache.toPath());
        assertEquals(ActivityMain.class.getName(), nameOf(startSplash()));
        AppController.GuideLink = unreachableGuide();
        assertEquals(ActivityMain.class.getName(), nameOf(startSplash()));
    }
}
