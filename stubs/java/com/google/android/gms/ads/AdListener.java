package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's AdListener; the app overrides none of its events.
 */
public abstract class AdListener {
}
