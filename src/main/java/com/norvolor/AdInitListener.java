package com.norvolor;

import com.google.android.gms.ads.MobileAds;

import adinit.InitCompleteListener;
import adinit.InitStatus;

class AdInitListener implements InitCompleteListener {

    final MainActivity activity;

    AdInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitComplete(InitStatus initializationStatus) {
        // Runs once the ad SDK reports initialization done; the activity reference is kept but not
        // used here.
        MobileAds.b(true);
    }

}
