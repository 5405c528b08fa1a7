/*
 * Drives interstitial ads and the navigation after them. display_interstitial checks the active
 * network: for IronSource it shows a ready ad or, if none is ready, starts a load and navigates at
 * once; for any other value it navigates straight away. Navigation goes through goto_next, which
 * opens the activity recorded by AppController.activity_code and closes the AdsPlayer gate. The
 * IronSource listener navigates when an ad closes or fails to show, and reloads after a close so
 * the next transition can show without waiting.
 */
package com.ralviren.ralviren;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralviren.ralviren.Activities.ActivitFavourite;
import com.ralviren.ralviren.Activities.ActivityDetail;
import com.ralviren.ralviren.Activities.ActivityList;
import com.ralviren.ralviren.Activities.ActivitySettings;
import com.ralviren.ralviren.Applications.MyApplication;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronInterstitals {
    /**
     * Acts only when IronSource is active; the "0000" default never matches.
     */
    public static void load_IronAds(Activity activity) {
        SharedPreferences  share = activity.getSharedPreferences(AppController.SharedPrefName,Activity.MODE_PRIVATE);
        String activeAds = share.getString(AppController.str__activeAds, "0000");
        if (activeAds.equals(AppController.m__Iron)){
            if (IronSource.isInterstitialReady()) {
                MyApplication.mlogger("Interstitial already loaded");
            } else {
                IronSource.loadInterstitial();
            }
            // Reinstalls the listener on every call, replacing the previous one, so its callbacks
            // navigate from the activity passed most recently.
            inter__listener(activity);
        }
    }

    public static void show_IronAds(Activity activity) {
        SharedPreferences  share = activity.getSharedPreferences(AppController.SharedPrefName,Activity.MODE_PRIVATE);
        String placement = share.getString(AppController.str__iron_inter, "0000");
        // When no ad is ready the user is not held: a load starts and navigation happens now
        // without an ad.
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial(placement);
        } else {
            load_IronAds(activity);
            goto_next(activity);
            MyApplication.mlogger("IronSource Interstitial loading...");
        }
    }
    /**
     * IronSource keeps one interstitial listener; this one captures the activity used for
     * navigation.
     */
    static void inter__listener(Activity activity) {
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                MyApplication.mlogger("Interstitial ready");
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                MyApplication.mlogger("Interstitial error "+ error.getErrorMessage());
            }

            @Override
            public void onInterstitialAdOpened() {
                MyApplication.mlogger("Interstitial open");
            }

            @Override
            public void onInterstitialAdClosed() {
                MyApplication.mlogger("Interstitial closed");
                // Reloads before navigating so an ad is ready for the next transition.
                load_IronAds(activity);
                goto_next(activity);
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                MyApplication.mlogger("Interstitial show fail" + error.getErrorMessage());
                // Navigates even when showing fails, so the flow still reaches the next screen.
                goto_next(activity);
            }

            @Override
            public void onInterstitialAdClicked() {
                MyApplication.mlogger("Interstitial clicked");
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                MyApplication.mlogger("Interstitial Show Succeeded");
            }
        });

    }
    /**
     * Example: with str__activeAds set to "startapp" the else branch runs and the next screen
     * opens with no ad.
     */
    public static void display_interstitial(Activity activity){
        SharedPreferences  share = activity.getSharedPreferences(AppController.SharedPrefName,Activity.MODE_PRIVATE);
        String activeAds = share.getString(AppController.str__activeAds, "no");
        if (activeAds.equals(AppController.m__Iron)){
            activity.overridePendingTransition(R.anim.face_in, R.anim.face_out);
            show_IronAds(activity);
        }else {
            goto_next(activity);
        }
    }
    /**
     * Reads SharedPrefData, not SharedPrefName. Example: after activity_code(a, to__list) this
     * opens ActivityList. With the "default" fallback or any unmatched value nothing is launched
     * and closeGate is not called.
     */
    public static void goto_next(Activity activity) {
        SharedPreferences  share = activity.getSharedPreferences(AppController.SharedPrefData,Activity.MODE_PRIVATE);
        String next = share.getString(AppController.str__next_screen, "default");
        if (next.equals(AppController.to__list)){
            Intent intent = new Intent(activity, ActivityList.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.face_in, R.anim.face_out);
            // Closing the gate schedules AdsPlayer to finish.
            AdsPlayer.closeGate();
        }else if (next.equals(AppController.to__favorite)){
            Intent intent = new Intent(activity, ActivitFavourite.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.face_in, R.anim.face_out);
            AdsPlayer.closeGate();
        }else if (next.equals(AppController.to__settings)){
            Intent intent = new Intent(activity, ActivitySettings.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.face_in, R.anim.face_out);
            AdsPlayer.closeGate();
        }else if (next.equals(AppController.to__detail)){
            Intent intent = new Intent(activity, ActivityDetail.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.face_in, R.anim.face_out);
            AdsPlayer.closeGate();
        }
    }
    /**
     * StartApp interstitials go through bg_startapp, which loads and shows the ad itself; no
     * navigation happens here.
     */
    public static void show_startapp_interstitial(Activity activity) {
        SharedPreferences  share = activity.getSharedPreferences(AppController.SharedPrefName,Activity.MODE_PRIVATE);
        String activeAds = share.getString(AppController.str__activeAds, "no");
        if (activeAds.equals(AppController.m__Startapp)){
            Intent intent = new Intent(activity, bg_startapp.class);
            activity.startActivity(intent);
        }
    }

}
