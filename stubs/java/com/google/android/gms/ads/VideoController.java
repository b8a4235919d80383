package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's VideoController: controls an ad's video. The files only name
 * the type, so it carries nothing.
 */
public class VideoController {
}
