package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's MediaContent. Placeholder native ads have no image or video,
 * so it carries nothing.
 */
public class MediaContent {
}
