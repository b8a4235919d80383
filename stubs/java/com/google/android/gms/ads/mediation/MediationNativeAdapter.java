package com.google.android.gms.ads.mediation;

import mediation.LifecycleCallbacks;

/**
 * Stand-in for the Mobile Ads SDK's MediationNativeAdapter: an adapter that loads native ads from
 * another network, told as its host pauses, resumes and is destroyed.
 */
public interface MediationNativeAdapter extends LifecycleCallbacks {
}
