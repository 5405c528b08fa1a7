/*
 * Creates a StartApp banner with a logging listener and adds it to the given frame;
 * IronBanner.display_banner_startapp calls it when StartApp is the active network.
 */
package com.ralviren.ralviren;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.ralviren.ralviren.Applications.MyApplication;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;

public class StartappBanner {
    private final Activity activity;
    Banner banner;
    public StartappBanner(Activity context) {
        this.activity = context;
    }
    public static StartappBanner instance(Activity context) {
        return new StartappBanner(context);
    }

    /**
     * The frame is not cleared first, so each call adds one more banner view.
     */
    public void framelayout(FrameLayout frameLayout){

        banner = new Banner(activity, new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                MyApplication.mlogger("startapp banner loaded");
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                MyApplication.mlogger("startapp banner failed");
            }

            @Override
            public void onClick(View view) {

            }
        });
        frameLayout.addView(banner);
    }
}
