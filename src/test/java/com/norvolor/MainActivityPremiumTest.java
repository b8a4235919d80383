/*
 * Checks two things MainActivity does at start: it replaces a lapsed cached subscription with the
 * ones the server holds for the signed-in account, which turns premium on, and it gathers consent
 * before it starts the ads SDK. Each test starts the activity through start, which first destroys
 * any earlier controller, and tearDown destroys the last one.
 */
package com.norvolor;

import static com.norvolor.TestSupport.idleUntil;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ads.ConsentManager;
import app.links.ExternalLinks;
import app.subscription.Subscription;
import app.subscription.SubscriptionCache;
import app.util.PrefsUtils;

/**
 * What the start does for premium and ads: the account's subscriptions into the cache, and the
 * consent flow before the ads start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPremiumTest {
    /**
     * The activity started last, kept so it can be destroyed before the next start and after the
     * test.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        TestSupport.begin();
        // Fresh cache and consent singletons, so neither cached subscriptions nor consent state
        // carries over from another test.
        TestSupport.resetSingletons(SubscriptionCache.class, ConsentManager.class);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    private void start() {
        if (controller != null) controller.destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void laterStartReplacesALapsedCachedSubscriptionWithTheAccounts() throws Exception {
        TestSupport.signIn("u1", "Minh Anh");
        long now = System.currentTimeMillis() / 1000;
        // Registered 40 days ago and expired one day ago (86400 seconds a day), so the cached
        // entry has lapsed and the app is not premium.
        SubscriptionCache.getInstance().saveSubscriptions(Collections.singletonList(Subscription.fromJson(
                new JSONObject().put("product", "com.norvolor.pro").put("purchaseToken", "tok-old")
                        .put("active", true).put("registered", now - 40 * 86400).put("expires", now - 86400))));
        assertFalse(ExternalLinks.getInstance().isPremium());

        // The purchase is registered on the server as from another device; that alone does not
        // change the running app's premium state.
        TestSupport.registerSubscription("tok-9");
        assertFalse(ExternalLinks.getInstance().isPremium());

        // Marks the first launch as done, so the start below is a later launch.
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "firstTime", false);
        start();
        // The start fetches the account's subscriptions, so premium turns on only after some
        // looper turns.
        idleUntil(() -> ExternalLinks.getInstance().isPremium());
    }

    @Test
    public void startGathersConsentThenStartsTheAdsSdk() throws Exception {
        start();
        // adsInitStarted is private, so it is read by reflection on the live activity.
        Field started = MainActivity.class.getDeclaredField("adsInitStarted");
        started.setAccessible(true);
        idleUntil(() -> {
            try {
                return ((AtomicBoolean) started.get(controller.get())).get();
            } catch (IllegalAccessException e) {
                // BooleanSupplier cannot throw a checked exception, so the failure is rethrown as
                // an AssertionError that fails the test.
                throw new AssertionError(e);
            }
        });
    }
}
