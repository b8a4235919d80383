package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Mobile Ads SDK's InitializationStatus. Placeholder ads use no mediation
 * adapters, so there is no adapter status to report.
 */
public class InitializationStatus {
}
