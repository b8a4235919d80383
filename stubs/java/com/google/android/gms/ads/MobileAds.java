package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adinit.InitCompleteListener;
import adinit.InitStatus;

/**
 * Stand-in for the Mobile Ads SDK's entry point. Ads here are placeholders that need no network, so
 * initialising only tells the listener, on the main thread, that it is done.
 */
public class MobileAds {
    /**
     * initialize.
     */
    public static void a(Context context, InitCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitComplete(new InitStatus()));
    }

    /**
     * setAppMuted: placeholder ads play no sound either way.
     */
    public static void b(boolean muted) {
    }
}
