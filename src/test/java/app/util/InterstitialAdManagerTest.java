/*
 * Checks when the interstitial manager shows a loaded ad: once enough time has passed since the
 * last one, sooner after a cooldown when events have been counted, never while ExternalLinks is
 * disabled, and not in the "chapter" placement for a premium account. Each test first loads an ad
 * through loadedAndLater, then moves the manager's clock with setDelaySeconds and
 * backdateLastShown and asks showIfReady again. The callback records in events what the ad
 * reported, in order.
 */
package app.util;

import static com.norvolor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.norvolor.MainApplication;
import com.norvolor.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.links.ExternalLinks;

/**
 * When an interstitial shows: after the interval, or after enough counted events once the
 * cooldown has passed; never with ads off; not in the chapter placement for premium users. Time is
 * moved on with the manager's own backdateLastShown.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
    /**
     * Filled by the callback in the order the ad reports; JUnit makes a new test instance for each
     * test, so it starts empty every time.
     */
    private final List<String> events = new ArrayList<>();
    private final InterstitialAdManager.AdCallback callback = new InterstitialAdManager.AdCallback() {
        public void onShown() {
            events.add("shown");
        }

        public void onImpression() {
            events.add("impression");
        }

        public void onDismissed() {
            events.add("dismissed");
        }
    };
    private InterstitialAdManager manager;
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.begin();
        // Dropping the static instance makes getInstance build a new manager, so no loaded ad or
        // last-shown time carries over from another test.
        TestSupport.resetSingletons(InterstitialAdManager.class);
        manager = InterstitialAdManager.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Loads an ad (a call with none loaded only starts the load) and moves time on by seconds. */
    private void loadedAndLater(long seconds) {
        assertFalse(manager.showIfReady(activity, "download", callback));
        // Runs the main looper so the load started by the call above can finish before the clock
        // is moved.
        shadowOf(Looper.getMainLooper()).idle();
        manager.setDelaySeconds(seconds);
        manager.backdateLastShown();
    }

    @Test
    public void showsOnceTheIntervalHasPassed() {
        loadedAndLater(0);
        // With no time passed, the loaded ad is held back.
        assertFalse(manager.showIfReady(activity, "download", callback));

        // 777 / 4 + 1 is 195 by integer division; backdating by that much makes the next call show
        // the ad.
        manager.setDelaySeconds(777 / 4 + 1);
        manager.backdateLastShown();
        assertTrue(manager.showIfReady(activity, "download", callback));
        // The shown, impression and dismissed reports arrive on the main looper, so they are
        // checked only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("shown", "impression", "dismissed"), events);
    }

    @Test
    public void countedEventsShowItSoonerAfterTheCooldown() {
        loadedAndLater(777);
        // This first show sets a new last-shown time, from which the counted events below are
        // measured.
        assertTrue(manager.showIfReady(activity, "download", callback));
        shadowOf(Looper.getMainLooper()).idle();

        loadedAndLater(0);
        for (int i = 0; i < 14; i++) manager.incrementCount();
        // Fourteen counted events with no time passed are not enough on their own.
        assertFalse(manager.showIfReady(activity, "download", callback));
        manager.setDelaySeconds(241);
        manager.backdateLastShown();
        // After 241 seconds the counted events let it show.
        assertTrue(manager.showIfReady(activity, "download", callback));
    }

    @Test
    public void noneWithAdsOffNorInTheChapterForPremium() {
        loadedAndLater(777);
        // With ExternalLinks disabled nothing shows; the loaded ad is not used up, so the download
        // call at the end can still show it.
        ExternalLinks.getInstance().setEnabled(false);
        assertFalse(manager.showIfReady(activity, "download", callback));
        ExternalLinks.getInstance().setEnabled(true);

        TestSupport.signIn("u1", "Minh Anh");
        BillingClient.setPurchasesForTest(new Purchase("com.norvolor.pro", "tok-7", false));
        ((MainApplication) RuntimeEnvironment.getApplication()).getBillingRepository()
                .registerSubscription("com.norvolor.pro", "tok-7");
        // Premium is set only once the billing repository has registered the purchase, which takes
        // looper turns.
        idleUntil(() -> ExternalLinks.getInstance().isPremium());
        // The chapter placement stays empty for premium, while download still shows.
        assertFalse(manager.showIfReady(activity, "chapter", callback));
        assertTrue(manager.showIfReady(activity, "download", callback));
    }
}
