package com.google.android.gms.ads.nativead;

/**
 * Stand-in for the Mobile Ads SDK's NativeCustomFormatAd: a native ad of a custom format. The files
 * only pass it on, so it carries nothing.
 */
public class NativeCustomFormatAd {
}
