// Stand-in for the StartApp SDK, which the registry does not serve. An ad service is not rebuilt
// here: no ad ever comes. It has only the members that the app calls.
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onClick(View view);
}
