/*
 * Keeps a static application context and a network connectivity flag for the rest of the app, and
 * starts app-wide services at startup. On API 25 and newer, a default-network callback registered
 * in onCreate keeps the flag current, and isNetworkAvailable only reads it. On older versions each
 * call queries ConnectivityManager directly and caches the answer.
 */
package com.norvolor;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;

import androidx.multidex.MultiDex;

import com.norvolor.billing.BillingClientLifecycle;

import api.EventManager;
import api.SubscriptionApi;
import app.subscription.SubscriptionCache;
import app.subscription.SubscriptionRepository;
import utils.AppInitializer;

public class MainApplication extends Application {

    private static final String TAG = MainApplication.class.getSimpleName();

    /**
     * Set in onCreate and null before then, so static callers depend on the application having
     * been created.
     */
    private static Context appContext;

    /**
     * volatile because network callbacks write the flag on a different thread from the readers.
     */
    private static volatile boolean isNetworkConnected;

    public static Context getAppContext() {
        return appContext;
    }
    public static boolean isNetworkAvailable() {
        // N_MR1 matches the version check in onCreate, so the cached flag is trusted only where
        // the callback was registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return isNetworkConnected;
        } else {
            try {
                ConnectivityManager cm = (ConnectivityManager) appContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if(cm != null) {
                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    if (ni != null) {
                        return isNetworkConnected = ni.isConnected();
                    }
                }
            } catch (Exception ignored) {
                // Do nothing
            }
            // No connectivity service, no active network, or an exception all count as offline.
            isNetworkConnected = false;
            return false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void registerNetworkCallback() {
        try {
             ConnectivityManager connectivityManager =
                    (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                isNetworkConnected = false;
                return;
            }
            // A default network callback fires onAvailable soon after registration when a network
            // exists. Until then the flag stays false.
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    isNetworkConnected = true;
                    Log.d(TAG, "onAvailable " + network.toString());
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    isNetworkConnected = false;
                    Log.d(TAG, "onLost " + network.toString());
                }
            });
        } catch (Exception ignored) {
            isNetworkConnected = false;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    public BillingClientLifecycle getBillingClientLifecycle() {
        return BillingClientLifecycle.getInstance(this);
    }

    public SubscriptionRepository getBillingRepository() {
        return SubscriptionRepository.getInstance(getBillingClientLifecycle(),
                SubscriptionApi.getInstance(),
                SubscriptionCache.getInstance());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first so the helpers below and later static callers can use getAppContext.
        appContext = getApplicationContext();

        // Allow vector drawables from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            registerNetworkCallback();
        }
        AppInitializer.init();
        // Initialize the request queue holder when application boot
        EventManager.init(this);
    }
}
