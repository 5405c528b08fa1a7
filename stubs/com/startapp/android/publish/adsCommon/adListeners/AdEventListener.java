// Stand-in for the StartApp SDK, which the registry does not serve. An ad service is not rebuilt
// here: no ad ever comes. It has only the members that the app calls.
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
