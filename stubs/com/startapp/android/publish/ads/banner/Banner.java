// Stand-in for the StartApp SDK, which the registry does not serve. An ad service is not rebuilt
// here: no ad ever comes. It has only the members that the app calls.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    /**
     * The listener is ignored, so no callback comes, unlike StartApp's banner.
     */
    public Banner(Activity activity, BannerListener listener) {
        super(activity);
    }
}
