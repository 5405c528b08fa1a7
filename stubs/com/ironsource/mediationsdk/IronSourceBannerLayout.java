// Stand-in for the IronSource mediation SDK, which the registry does not serve. An ad service is not
// rebuilt here: no ad ever comes. It has only the members that the app calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;

    public IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    /**
     * Stored but never called, unlike IronSource, which reports banner events to it.
     */
    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
