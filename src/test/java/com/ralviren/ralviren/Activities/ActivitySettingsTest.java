/*
 * Tests for ActivitySettings. Each row must start its intent with the exact action and data built
 * from AppController constants. When nothing can take the intent, the row must show
 * NotAvailableMessage and start nothing.
 */
package com.ralviren.ralviren.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralviren.ralviren.AppController;
import com.ralviren.ralviren.AppTest;
import com.ralviren.ralviren.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ActivitySettingsTest extends AppTest {

    @Test
    public void eachRowSendsItsIntent() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        settings.findViewById(R.id.more_apps).performClick();
        // nextStarted returns started intents in order, so each click's intent is read before the
        // next click.
        Intent developer = nextStarted();
        assertEquals(Intent.ACTION_VIEW, developer.getAction());
        assertEquals(AppController.PlayStoreDeveloper + AppController.DevlopperName, developer.getDataString());
        settings.findViewById(R.id.contact).performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + AppController.contactMail, mail.getDataString());
        settings.findViewById(R.id.privacy_policy).performClick();
        assertEquals(AppController.privacy_policy_url, nextStarted().getDataString());
    }

    @Test
    public void aRowNothingCanOpenToastsThatNoAppIsAvailable() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        // checkActivities(true) makes startActivity throw for the mailto intent, which has no
        // handler, so openIntent's catch shows the toast and nothing is recorded as started.
        shadowOf(app).checkActivities(true);
        settings.findViewById(R.id.contact).performClick();
        assertEquals(AppController.NotAvailableMessage, ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
    }
}
