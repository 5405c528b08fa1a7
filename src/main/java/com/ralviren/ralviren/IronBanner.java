/*
 * Places a banner ad into the AdFramebanner frame for whichever network is active. The two static
 * entry points each read str__activeAds and do nothing unless it names their network; the
 * IronSource path builds an IronBanner for the activity, the StartApp path hands off to
 * StartappBanner. framelayout creates the IronSource banner, swaps it into the frame, attaches a
 * logging listener and loads it with the stored placement.
 */
package com.ralviren.ralviren;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.FrameLayout;

import com.ralviren.ralviren.Applications.MyApplication;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronBanner {
    private final Activity activity;
    /**
     * Static, so each new banner replaces the previous reference whatever activity made it;
     * banner_listener reads this field, so it must be assigned first.
     */
    public static IronSourceBannerLayout banner;

    public IronBanner(Activity context) {
        this.activity = context;
    }
    /**
     * Builds a new object on each call; nothing is cached.
     */
    public static IronBanner instance(Activity context) {
        return new IronBanner(context);
    }
    public static void display_banner_iron(Activity activity){
        SharedPreferences  share = activity.getSharedPreferences(AppController.SharedPrefName,Activity.MODE_PRIVATE);
        String activeAds = share.getString(AppController.str__activeAds, "no");
        if (activeAds.equals(AppController.m__Iron)){
            // The current layout must contain AdFramebanner; findViewById returns null otherwise.
            FrameLayout framelayout = activity.findViewById(R.id.AdFramebanner);
            instance(activity).framelayout(framelayout);
        }
    }
    public static void display_banner_startapp(Activity activity){
        SharedPreferences  share = activity.getSharedPreferences(AppController.SharedPrefName,Activity.MODE_PRIVATE);
        String activeAds = share.getString(AppController.str__activeAds, "no");
        if (activeAds.equals(AppController.m__Startapp)){
            FrameLayout framelayout = activity.findViewById(R.id.AdFramebanner);
            StartappBanner.instance(activity).framelayout(framelayout);
        }
    }

    public void framelayout(FrameLayout frameLayout){
        SharedPreferences  share = activity.getSharedPreferences(AppController.SharedPrefName,Activity.MODE_PRIVATE);
        // Falls back to "0000" when no placement is stored, and that value is passed to loadBanner
        // as is.
        String placement = share.getString(AppController.str__iron_banner, "0000");
        banner = IronSource.createBanner(activity,ISBannerSize.BANNER);
        // Clearing the frame first stops repeated calls from stacking banners.
        frameLayout.removeAllViews();
        frameLayout.addView(banner);
        // The listener is attached before loadBanner so load callbacks are not missed.
        banner_listener();
        IronSource.loadBanner(banner,placement);
    }

    /**
     * Every callback only writes a log line.
     */
    private void banner_listener() {
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                MyApplication.mlogger("banner__ loaded");
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                MyApplication.mlogger("banner__ failed "+ error.getErrorMessage());
            }

            @Override
            public void onBannerAdClicked() {
                MyApplication.mlogger("banner__ click");
            }

            @Override
            public void onBannerAdScreenPresented() {
                MyApplication.mlogger("banner__ loaded");
            }

            @Override
            public void onBannerAdScreenDismissed() {
                MyApplication.mlogger("banner__ ad screen Dismissed");
            }

            @Override
            public void onBannerAdLeftApplication() {
                MyApplication.mlogger("banner__ left");
            }
        });
    }

}
