/*
 * The settings screen calls the ad helpers when it is created and again on each resume, and it
 * wires three rows that each build an intent from AppController constants. Every row hands its
 * intent to openIntent, which shows a toast when no installed app can take it. Both ways of
 * leaving, the back image and the system back key, run banner_killer and then finish.
 * banner_killer looks up the active ad network in SharedPrefName and destroys IronBanner.banner
 * only when that network is m__Iron.
 */
package com.ralviren.ralviren.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralviren.ralviren.AppController;
import com.ralviren.ralviren.IronBanner;
import com.ralviren.ralviren.IronInterstitals;
import com.ralviren.ralviren.R;
import com.ironsource.mediationsdk.IronSource;

public class ActivitySettings extends AppCompatActivity {
    RelativeLayout more_apps, contact, privacy_policy;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        IronInterstitals.show_startapp_interstitial(this);

        back = findViewById(R.id.back);
        more_apps = findViewById(R.id.more_apps);
        contact = findViewById(R.id.contact);
        privacy_policy = findViewById(R.id.privacy_policy);

        // The back image repeats onBackPressed's two steps, so the ironSource banner is destroyed
        // before the screen closes on either path.
        back.setOnClickListener(v -> {
            banner_killer();
            finish();
        });
        // The developer page URI is PlayStoreDeveloper followed directly by DevlopperName, with no
        // separator added here.
        more_apps.setOnClickListener(v -> openIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse(AppController.PlayStoreDeveloper + AppController.DevlopperName))));
        contact.setOnClickListener(v -> openIntent(new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + AppController.contactMail))));
        privacy_policy.setOnClickListener(v -> openIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse(AppController.privacy_policy_url))));

        IronBanner.display_banner_startapp(this);
    }

    /**
     * startActivity throws ActivityNotFoundException when nothing on the device resolves the
     * intent. Catching it turns a crash into a short NotAvailableMessage toast, and
     * ActivitySettingsTest checks that path.
     */
    private void openIntent(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), AppController.NotAvailableMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the foreground, not only after onCreate, so the banner
        // helper is called again each time the screen resumes.
        IronBanner.display_banner_iron(this);
    }

    @Override
    public void onBackPressed() {
        banner_killer();
        finish();
    }

    private void banner_killer(){
        SharedPreferences preferences = getSharedPreferences(AppController.SharedPrefName, MODE_PRIVATE);
        // A missing key reads as "no". Destroy runs only when the stored value equals m__Iron, so
        // any other network leaves IronBanner.banner as it is.
        String activeAds = preferences.getString(AppController.str__activeAds, "no");
        if (activeAds.equals(AppController.m__Iron)){
            IronSource.destroyBanner(IronBanner.banner);
        }
    }
}
