/*
 * Callback for Mobile Ads SDK initialization. MainActivity starts that initialization, and once
 * the SDK reports it is ready, this mutes ad audio for the whole app.
 */
package com.norvolor;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class AdInitListener implements OnInitializationCompleteListener {

    final MainActivity activity;

    AdInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        MobileAds.setAppMuted(true);
    }

}
