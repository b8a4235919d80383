package com.google.android.gms.ads.mediation;

import mediation.LifecycleCallbacks;

/**
 * Stand-in for the Mobile Ads SDK's MediationBannerAdapter: an adapter that loads banner ads from
 * another network, told as its host pauses, resumes and is destroyed.
 */
public interface MediationBannerAdapter extends LifecycleCallbacks {
}
