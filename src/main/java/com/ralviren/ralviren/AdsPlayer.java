/*
 * Shows an interstitial between screens behind a hidden splash layout. On create it reads the
 * active ad network from preferences: for StartApp it goes straight to the stored next screen and
 * finishes, otherwise it asks IronInterstitals to show an interstitial after one second. The
 * static button is a gate: IronInterstitals.goto_next calls closeGate after opening the next
 * screen, and its click finishes this activity two seconds later.
 */
package com.ralviren.ralviren;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AdsPlayer extends Activity {
    /**
     * Static so closeGate can reach the live instance without a reference to it.
     */
    static FloatingActionButton floatingActionButton;

    /**
     * Does nothing when no instance has set the button.
     */
    public static void closeGate() {
        if (floatingActionButton != null) {
            floatingActionButton.performClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        RelativeLayout relativeLayout = findViewById(R.id.iiiiiiiiiiiiiiiiii);
        floatingActionButton = new FloatingActionButton(AdsPlayer.this);
        relativeLayout.setVisibility(View.GONE);
        SharedPreferences share = getSharedPreferences(AppController.SharedPrefName, MODE_PRIVATE);
        String activeAds = share.getString(AppController.str__activeAds, "no");
        if (activeAds.equals(AppController.m__Startapp)) {
            IronInterstitals.goto_next(AdsPlayer.this);
            finish();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(() -> IronInterstitals.display_interstitial(AdsPlayer.this), 1000);
        }
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finish is delayed two seconds after the gate closes rather than happening at
                // once.
                new Handler(Looper.getMainLooper()).postDelayed(() -> finish(), 2000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still belongs to this instance, so a newer AdsPlayer keeps
        // its gate.
        if (floatingActionButton != null && floatingActionButton.getContext() == this) {
            floatingActionButton = null;
        }
        super.onDestroy();
    }
}
