package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's AdError. Placeholder ads never fail, so none is made; the app
 * only receives the type.
 */
public class AdError {
}
