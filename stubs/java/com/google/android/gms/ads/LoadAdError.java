package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's LoadAdError. Placeholder ads always load, so none is made.
 */
public class LoadAdError extends AdError {
}
