/*
 * Drives SubscriptionsActivity under Robolectric against the BillingClient shown here and the
 * server's subscription endpoints, with user u1 signed in by default. Each test puts purchases
 * into the store with BillingClient.setPurchasesForTest, opens the screen with open, waits for a
 * text, taps buttons by label, then checks the screen and ExternalLinks' premium flag. The server
 * asks BillingClient.holdsPurchase about each token, so a token the store does not hold is
 * refused. The refusal helper calls SubscriptionApi directly and returns the failure status, and
 * listedPurchase reads the server's record of u1's first subscription.
 */
package com.norvolor.subscriptions;

import static com.norvolor.TestSupport.tap;
import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.norvolor.TestSupport;
import com.norvolor.billing.BillingClientLifecycle;

import java.util.function.BiConsumer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import api.JsonCallback;
import api.SubscriptionApi;
import app.links.ExternalLinks;
import app.subscription.SubscriptionCache;
import app.subscription.SubscriptionRepository;
import session.UserSession;

/**
 * The premium screen against the billing stand-in (which answers unpaid unless a test puts a
 * purchase in) and the local server's subscription endpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsActivityTest {
    /**
     * The product id that purchases, price lines, status texts and the manage link's sku parameter
     * are all keyed by.
     */
    private static final String PRO = "com.norvolor.pro";

    /**
     * Kept in a field so tearDown can destroy whichever screen a test opened last.
     */
    private ActivityController<SubscriptionsActivity> controller;
    private View screen;

    @Before
    public void setUp() {
        TestSupport.begin();
        // Resets the billing connection, repository and cache singletons so that a purchase or
        // premium state from an earlier test cannot leak into this one.
        TestSupport.resetSingletons(BillingClientLifecycle.class, SubscriptionRepository.class, SubscriptionCache.class);
        TestSupport.signIn("u1", "Minh Anh");
    }

    @After
    public void tearDown() {
        // Null when a test never opened the screen, as in the direct-API refusal test.
        if (controller != null) controller.destroy();
    }

    private void open(String waitFor) {
        controller = Robolectric.buildActivity(SubscriptionsActivity.class).setup();
        screen = controller.get().getWindow().getDecorView();
        // The screen fills in after asynchronous billing and server answers, so each test names
        // the text that proves the state it needs.
        idleUntil(() -> shownText(screen).contains(waitFor));
    }

    @Test
    public void subscribeStartsTheBillingFlowWhichEndsUnpaid() {
        // The expected price follows from PRICE_AMOUNT_MICROS: 49_000_000_000 micros divided by
        // 1_000_000 gives 49000, shown as 49.000 ₫.
        open("com.norvolor.pro: 49.000 ₫");
        assertTrue(shownText(screen).contains("Bạn chưa có gói Pro"));

        tap(screen, "Gói tháng");
        // BillingClient.c returns OK and then posts a USER_CANCELED result with the message "User
        // canceled" to the update listener, so the test waits for that message to reach the log
        // before checking the screen.
        idleUntil(() -> ShadowLog.getLogsForTag("BillingClientLifecycle").stream()
                .anyMatch(log -> log.msg.contains("User canceled")));
        assertTrue(shownText(screen).contains("Bạn chưa có gói Pro"));
        assertFalse(ExternalLinks.getInstance().isPremium());
    }

    @Test
    public void storePurchaseIsRegisteredAcknowledgedAndMakesThePremiumState() throws Exception {
        // The store holds tok-1 before the screen opens, so the screen's first purchase query
        // finds it and registers it with the server.
        BillingClient.setPurchasesForTest(new Purchase(PRO, "tok-1", false));
        open("Đọc truyện không quảng cáo và ủng hộ tác giả.");
        assertTrue(shownText(screen).contains("com.norvolor.pro: còn hạn đến"));
        assertTrue(ExternalLinks.getInstance().isPremium());

        // The acknowledgement goes out beside the promo request: wait for the server to hold it.
        idleUntil(() -> listedPurchase().optBoolean("acknowledged"));
        // The token confirms that the record the server acknowledged is the one made from the
        // store purchase.
        assertEquals("tok-1", listedPurchase().optString("purchaseToken"));
    }

    private static JSONObject listedPurchase() {
        try {
            return TestSupport.server("GET", "subscription/listSubscription", "token-u1")
                    .getJSONObject("data").getJSONArray("subscriptions").getJSONObject(0);
        } catch (JSONException e) {
            // A missing data, subscriptions array or first element fails the test instead of
            // surfacing a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void manageOpensTheStoresSubscriptionPage() {
        BillingClient.setPurchasesForTest(new Purchase(PRO, "tok-1", false));
        open("Đọc truyện không quảng cáo và ủng hộ tác giả.");

        // Both buttons must lead to the same store page, and each pass pops its own intent, so the
        // second pass cannot see the first one's.
        for (String button : new String[] {"Quản lý gói", "Kiểm tra gói"}) {
            tap(screen, button);
            // peekNextStartedActivity leaves the intent in place, so the wait does not consume
            // what the next line reads.
            idleUntil(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
            Intent intent = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(PRO, intent.getData().getQueryParameter("sku"));
        }
    }

    @Test
    public void restoreReloadsTheAccountsSubscriptions() {
        open("Bạn chưa có gói Pro");
        // The subscription is registered after the screen has shown its unpaid state, so only the
        // tap on "Khôi phục" can make it appear.
        TestSupport.registerSubscription("tok-2");

        tap(screen, "Khôi phục");
        idleUntil(() -> shownText(screen).contains("com.norvolor.pro: còn hạn đến"));
        assertTrue(ExternalLinks.getInstance().isPremium());
    }

    @Test
    public void purchaseOfAnotherAccountIsAConflictUntilTransferred() {
        TestSupport.signIn("u2", "Thu Hà");
        TestSupport.registerSubscription("tok-3");
        TestSupport.signIn("u1", "Minh Anh");
        // tok-3 is registered to u2 but is now held by the store for u1, which gives the screen
        // the conflict state it waits for.
        BillingClient.setPurchasesForTest(new Purchase(PRO, "tok-3", true));

        open("com.norvolor.pro: chưa đăng ký cho tài khoản này");
        assertFalse(ExternalLinks.getInstance().isPremium());

        tap(screen, "Chuyển gói");
        idleUntil(() -> shownText(screen).contains("com.norvolor.pro: còn hạn đến"));
        assertTrue(ExternalLinks.getInstance().isPremium());
    }

    @Test
    public void anotherAccountAfterSignOutSeesNoPremium() {
        BillingClient.setPurchasesForTest(new Purchase(PRO, "tok-1", false));
        open("com.norvolor.pro: còn hạn đến");
        // The first screen is destroyed before the session is cleared; open then replaces
        // controller, so tearDown destroys only the second screen.
        controller.destroy();
        UserSession.getInstance().clear();
        // With no arguments the store's purchase list is emptied, so u2's screen can only learn of
        // premium from the server.
        BillingClient.setPurchasesForTest();
        TestSupport.signIn("u2", "Thu Hà");

        assertFalse(ExternalLinks.getInstance().isPremium());
        open("Bạn chưa có gói Pro");
        assertFalse(shownText(screen).contains("còn hạn đến"));
    }

    @Test
    public void purchasesTheStoreDoesNotHoldAreRefusedAndGrantNothing() {
        // tok-made-up is not among the store's purchases, so the server refuses to register it
        // with status 400.
        assertEquals(400, refusal((api, callback) -> api.registerSubscription(PRO, "tok-made-up", callback)));
        TestSupport.signIn("u2", "Thu Hà");
        TestSupport.registerSubscription("tok-5");
        BillingClient.setPurchasesForTest();
        TestSupport.signIn("u1", "Minh Anh");
        assertEquals(400, refusal((api, callback) -> api.transferSubscription(PRO, "tok-5", callback)));
        // After both refusals u1 still gets code 403 from the premium content endpoint, which
        // shows that nothing was granted.
        assertEquals(403, TestSupport.server("GET", "subscription/proContent", "token-u1").optInt("code"));
    }

    /** The HTTP status with which the server refuses the app's subscription request. */
    private static int refusal(BiConsumer<SubscriptionApi, JsonCallback> request) {
        // A one-element array lets the anonymous callback write the result; 0 means no answer yet,
        // because a failure always carries a non-zero HTTP status.
        int[] status = {0};
        request.accept(SubscriptionApi.getInstance(), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // These requests must be refused, so a success fails the test.
                throw new AssertionError("accepted");
            }

            @Override
            public void onFailure(int code, JSONObject data) {
                status[0] = code;
            }
        });
        idleUntil(() -> status[0] != 0);
        return status[0];
    }

    @Test
    public void buyingWhatTheAccountAlreadyHoldsStartsNoBillingFlow() {
        TestSupport.registerSubscription("tok-4");
        // What the app's start does: the account's subscriptions into the cache, which the
        // screen of a later start reads.
        ExternalLinks.getInstance().refresh();
        idleUntil(() -> ExternalLinks.getInstance().isPremium());
        // Resets the repository and cache singletons so that the screen opened next starts from
        // what a new app start would read.
        TestSupport.resetSingletons(SubscriptionRepository.class, SubscriptionCache.class);
        open("com.norvolor.pro: còn hạn đến");

        tap(screen, "Gói 6 tháng");
        // A single idle runs everything already posted, which is enough to assert that something
        // never happened; waiting for it with idleUntil would never end.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ShadowLog.getLogsForTag("BillingClientLifecycle").stream()
                .anyMatch(log -> log.msg.startsWith("launchBillingFlow")));
    }

    @Test
    public void backClosesTheScreen() {
        open("Norvolor Pro");
        TestSupport.tapBack(screen);
        assertTrue(controller.get().isFinishing());
    }
}
