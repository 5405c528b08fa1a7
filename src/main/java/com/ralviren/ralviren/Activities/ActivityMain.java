/*
 * Home screen with four tiles: start, favourite and setting each record a destination code through
 * AppController.activity_code and open AdsPlayer, while rate opens the store page. At creation it
 * reads the StartApp id and the active ad network from SharedPreferences, then sets up IronSource
 * interstitials or the StartApp SDK. A static FloatingActionButton, created in code, lets
 * show_startapp_ad show a StartApp ad by simulating a click. Back must be pressed twice within two
 * seconds to exit.
 */
package com.ralviren.ralviren.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralviren.ralviren.AdsPlayer;
import com.ralviren.ralviren.AppController;
import com.ralviren.ralviren.IronBanner;
import com.ralviren.ralviren.IronInterstitals;
import com.ralviren.ralviren.R;
import com.ironsource.mediationsdk.IronSource;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class ActivityMain extends AppCompatActivity {
    RelativeLayout start, rate,favourite,  setting;
    /**
     * Time of the previous back press in milliseconds; being static, it lives for the whole
     * process rather than one activity instance.
     */
    private static long back_pressed;
    private static final int TIME_DELAY = 2000;
    public static String startap_id;
    /**
     * Static so show_startapp_ad can reach it; onDestroy sets it to null.
     */
    static FloatingActionButton floatingActionButton;
    /**
     * Fires the button's listener, which shows a StartApp ad; does nothing once onDestroy has
     * cleared the button.
     */
    public static void show_startapp_ad(Activity activity){
        if (floatingActionButton != null) {
            floatingActionButton.performClick();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        SharedPreferences prefs = getSharedPreferences(AppController.SharedPrefName, MODE_PRIVATE);
        // Read before initialise_ads, which passes it to StartAppSDK.init.
        startap_id=prefs.getString(AppController.str__startapp,"0000");

        start = findViewById(R.id.start);
        rate = findViewById(R.id.rate);
        favourite = findViewById(R.id.favourite);
        setting = findViewById(R.id.setting);
        // Created in code only to carry the click listener that show_startapp_ad triggers.
        floatingActionButton=new FloatingActionButton(this);
        initialise_ads();

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                banner_killer();
                ViewAnimation(start);
                AppController.activity_code(ActivityMain.this, AppController.to__list);
                // The Intent carries no extras; the destination is the code stored by
                // activity_code just above.
                startActivity(new Intent(getApplicationContext(), AdsPlayer.class));

            }
        });

        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                banner_killer();
                ViewAnimation(favourite);
                AppController.activity_code(ActivityMain.this, AppController.to__favorite);
                startActivity(new Intent(getApplicationContext(), AdsPlayer.class));
            }
        });


        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                banner_killer();
                ViewAnimation(setting);
                AppController.activity_code(ActivityMain.this, AppController.to__settings);
                startActivity(new Intent(getApplicationContext(), AdsPlayer.class));
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAnimation(rate);

                getRate();
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartAppAd.showAd(getApplicationContext());
            }
        });

    }



        /**
         * Loads IronSource interstitials, or initialises StartApp and shows an ad at once,
         * depending on the stored network name; any other value, including the default "0000",
         * sets up neither.
         */
        private void initialise_ads() {
        SharedPreferences prefs = getSharedPreferences(AppController.SharedPrefName, MODE_PRIVATE);
        String activeAds=prefs.getString(AppController.str__activeAds,"0000");

        if (activeAds.equals(AppController.m__Iron)) {
            IronInterstitals.load_IronAds(this);
        }

        if (activeAds.equals(AppController.m__Startapp)) {
            StartAppSDK.init(this,startap_id, false);
            StartAppAd.showAd(getApplicationContext());
        }
    }

    /**
     * Opens the store app through a market URI; if no activity can handle it, opens
     * AppController.PlayStoreApplication instead.
     */
    private void getRate() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        } catch (ActivityNotFoundException ex) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(AppController.PlayStoreApplication)));
        }
    }

    /**
     * Press feedback: shrinks the view to 98% and restores full size 40 ms later.
     */
    public void ViewAnimation(final View view){
        view.setScaleX(0.98f);
        view.setScaleY(0.98f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
        }, 40);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronBanner.display_banner_iron(this);
    }


    @Override
    protected void onDestroy() {
        floatingActionButton = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms stores 10000; a second press at 11500 exits because 12000 >
        // 11500, while one at 12500 only shows the toast and restarts the window.
        if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
            banner_killer();
            finish();
            // Ends the whole process after finishing this activity.
            System.exit(0);
        } else {
            Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
        }
        back_pressed = System.currentTimeMillis();

    }

    private void banner_killer(){
        SharedPreferences prefs = getSharedPreferences(AppController.SharedPrefName, MODE_PRIVATE);
        String ads_active=prefs.getString(AppController.str__activeAds,"no");
        if (ads_active.equals(AppController.m__Iron)){
            IronSource.destroyBanner(IronBanner.banner);
        }
    }


}
