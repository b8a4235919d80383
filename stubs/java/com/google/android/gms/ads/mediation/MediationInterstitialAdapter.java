package com.google.android.gms.ads.mediation;

import mediation.LifecycleCallbacks;

/**
 * Stand-in for the Mobile Ads SDK's MediationInterstitialAdapter: an adapter that loads interstitial ads from
 * another network, told as its host pauses, resumes and is destroyed.
 */
public interface MediationInterstitialAdapter extends LifecycleCallbacks {
}
