/*
 * Transparent, undimmed activity that shows a StartApp interstitial and then finishes. onCreate
 * reads the StartApp id, shows a progress dialog and either shows an ad that is already ready or
 * calls load_ad. load_ad initialises the SDK, waits 1.5 seconds, then loads and shows an ad; each
 * outcome dismisses the dialog and ends in finish. With no stored id it closes at once.
 */
package com.ralviren.ralviren;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import com.ralviren.ralviren.Applications.MyApplication;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class bg_startapp extends Activity {
    ProgressDialog pd;
    StartAppAd startAppAd;
    String startapp_id;

    /**
     * Forwards state to the ad object, which onCreate must already have set.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        startAppAd.onSaveInstanceState(bundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        // Restores the ad object before super, the reverse of the save order.
        startAppAd.onRestoreInstanceState(bundle);
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Lets the window extend past the screen insets.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Zero dim with FLAG_DIM_BEHIND leaves the content behind fully visible.
        window.setDimAmount(0.0f);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        SharedPreferences share = getSharedPreferences(AppController.SharedPrefName,MODE_PRIVATE);
        // "xxx" marks a missing id, and load_ad tests for it.
        startapp_id = share.getString(AppController.str__startapp, "xxx");
        pd = new ProgressDialog(this);
        pd.setMessage("loading...");
        // The user cannot dismiss the dialog; only the code paths below close it.
        pd.setCancelable(false);
        pd.show();
        startAppAd = new StartAppAd(this);
        // A ready ad is shown with the static call and the activity finishes without waiting for a
        // listener.
        if (startAppAd.isReady()) {
            pd.dismiss();
            StartAppAd.showAd(this);
            finish();
        } else {
            load_ad();
        }
    }

    private void load_ad(){
        if (!startapp_id.equals("xxx")){
            StartAppSDK.init(this, startapp_id, false);
            StartAppAd.disableSplash();
            // Waits 1500 ms after init before requesting an ad.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                startAppAd.loadAd(new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        pd.dismiss();
                        startAppAd.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(Ad ad) {
                                MyApplication.mlogger("adHidden");
                                finish();
                            }

                            @Override
                            public void adDisplayed(Ad ad) {
                                MyApplication.mlogger("adDisplayed");

                            }
                            @Override
                            public void adClicked(Ad ad) {
                            }
                            @Override
                            public void adNotDisplayed(Ad ad) {
                                MyApplication.mlogger("ad Not Displayed");
                                // Falls back to the static showAd before finishing.
                                show_ad();
                                finish();
                            }
                        });
                    }
                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        pd.dismiss();
                        MyApplication.mlogger("on Failed To ReceiveAd");
                        show_ad();
                        finish();
                    }
                });
            },1500);
        } else {
            pd.dismiss();
            finish();
        }
    }

    final void show_ad() {
        StartAppAd.showAd(this);
    }

    /**
     * Back finishes at once, even while an ad is still loading.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
