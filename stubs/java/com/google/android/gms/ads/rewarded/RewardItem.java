package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Mobile Ads SDK's RewardItem: what a rewarded ad grants once it has been watched.
 * The app reads nothing from it, so it carries nothing.
 */
public class RewardItem {
}
