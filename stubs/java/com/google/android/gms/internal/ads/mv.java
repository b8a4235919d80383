package com.google.android.gms.internal.ads;

/**
 * Stand-in for an internal class of the Mobile Ads SDK: the reward settings of a rewarded ad
 * request. The files only keep it, so it carries nothing.
 */
public class mv {
}
