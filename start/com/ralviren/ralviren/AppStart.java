// The start of the app: Robolectric is the phone here. It serves the stand-in guide host (as AppTest
// does), launches the manifest's launcher activity, runs its main looper until the splash has opened
// the next screen, opens that and prints the screens it reached and the menu's buttons. Run: see README.md.
package com.ralviren.ralviren;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        Intent next = started[0];
        if (next == null) {
            throw new AssertionError(screen.getLocalClassName() + " opened nothing: " + ShadowToast.getTextOfLatestToast());
        }
        screen = open(next);
        System.out.println("Menu buttons:");
        printButtons(screen.getWindow().getDecorView());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Reached " + activity.getLocalClassName());
        return activity;
    }

    private static void printButtons(View view) {
        if (view.hasOnClickListeners() && view instanceof ViewGroup && ((ViewGroup) view).getChildAt(0) instanceof TextView) {
            System.out.println("  " + ((TextView) ((ViewGroup) view).getChildAt(0)).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
