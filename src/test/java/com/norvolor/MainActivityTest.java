/*
 * Checks MainActivity against the local server: the home sections, the five bottom-navigation tabs
 * and their fragments across tab switches and recreation, the update dialog and notice that
 * app/info can ask for, the ad cooldown passed on to InterstitialAdManager, the analytics event
 * logged when app/info fails, and the first launch. Every test begins from the seeded server
 * through TestSupport.begin. Tests wait with idleUntil because the server's replies arrive on the
 * main looper. The select helper taps a tab and asserts that its fragment, found by the tab id as
 * tag, is the only one visible.
 */
package com.norvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvolor.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import api.ApiClient;
import app.history.LocalHistoryFragment;
import app.home.feature.HomeFeatureFragment;
import app.links.ExternalLinks;
import app.profile.ProfileFragment;
import app.util.InterstitialAdManager;
import category.CategoryFragment;
import search.SearchFragment;

/**
 * The main screen: the home sections from the server, the five tabs, what app/info says, and the
 * first launch.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Resets the server to its seed, signs out and opens a fresh database, so each test sees
        // the seed's data.
        TestSupport.begin();
    }

    /**
     * setup() takes the activity through creation to visible before it is returned.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsTheHomeSectionsFromTheServer() {
        View root = start().getWindow().getDecorView();
        // The newest story and the last updated one of the seed.
        TestSupport.idleUntil(() -> TestSupport.findShownText(root, "Lời Nguyền Giếng Cổ") != null);
        // Checked without another wait, as these are expected once the newest story shows.
        assertNotNull(TestSupport.findShownText(root, "Mới cập nhật"));
        assertNotNull(TestSupport.findShownText(root, "Tinh Hà Chiến Hạm"));
    }

    @Test
    public void eachTabShowsItsScreenKeepsItAndIsFoundAgainAfterRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Tabs and screens pair by index: tabs[i] must show a fragment of class screens[i].
        int[] tabs = {R.id.navigation_category, R.id.navigation_search, R.id.navigation_history,
                R.id.navigation_person, R.id.navigation_feature};
        Class<?>[] screens = {CategoryFragment.class, SearchFragment.class, LocalHistoryFragment.class,
                ProfileFragment.class, HomeFeatureFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            assertTrue(screens[i].isInstance(select(controller.get(), tabs[i])));
        }
        // Selecting the category tab again returns the fragment made in the loop, whose view is
        // then waited on until its tags load.
        Fragment category = select(controller.get(), R.id.navigation_category);
        View root = category.requireView();
        TestSupport.idleUntil(() -> TestSupport.findShownText(root, "Ngôn Tình") != null);

        // Back on home and again on categories: the same screen, with what it had loaded.
        select(controller.get(), R.id.navigation_feature);
        // Switching away and back returns the same fragment instance, not a new one.
        assertSame(category, select(controller.get(), R.id.navigation_category));
        // Its loaded tags show at once after switching back, with no idle in between.
        assertNotNull(TestSupport.findShownText(root, "Ngôn Tình"));

        controller.recreate();
        // After recreate the fragment manager restores fragments by tag; selecting the tab must
        // reuse that restored fragment.
        Fragment restored = controller.get().getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.navigation_category));
        assertSame(restored, select(controller.get(), R.id.navigation_category));
        // Five fragments, one per tab: recreation adds no second copy.
        assertEquals(5, controller.get().getSupportFragmentManager().getFragments().size());
    }

    /** Taps the tab and checks that its screen is the only one shown. */
    private static Fragment select(MainActivity activity, int tab) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(tab);
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Fragments are tagged with their tab's id as a string.
        Fragment shown = fragments.findFragmentByTag(String.valueOf(tab));
        for (Fragment fragment : fragments.getFragments()) {
            // Each fragment must be visible exactly when it is the selected tab's fragment.
            assertEquals(fragment == shown, fragment.isVisible());
        }
        return shown;
    }

    @Test
    public void aHigherServerVersionOpensTheUpdateDialogWithLaterUnlessForced() {
        // A server version of 68 with a store URL is expected to bring up the update dialog.
        LocalServer.updateAppInfo("{\"version\": 68, \"store_url\": \"market://details?id=com.norvolor.next\"}");
        MainActivity activity = start();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Để sau", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Clears anything the start launched, so the next started activity is the one from the
        // positive button.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The positive button opens store_url as an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.norvolor.next", store.getDataString());

        // Reset so the wait below sees only the second start's dialog.
        ShadowAlertDialog.reset();
        LocalServer.updateAppInfo("{\"force_update\": true}");
        start();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // With force_update the negative "later" button is not shown.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void theNoticeIsShownOncePerVersionAndTheAdSettingsReachTheInterstitials() {
        // A notice with display on and version 3 shows its message in a dialog.
        LocalServer.updateAppInfo("{\"notification\": {\"display\": true, \"version\": 3}}");
        start();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Chào mừng bạn đến với phiên bản mới.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ShadowAlertDialog.reset();
        // This app/info carries only ad settings and no notice, so no dialog is expected.
        LocalServer.updateAppInfo("{\"ad\": {\"chapter_show_min_frequency\": 123}}");
        start();
        // chapter_show_min_frequency is given in seconds: 123 arrives as a cooldown of 123_000
        // milliseconds.
        TestSupport.idleUntil(() -> InterstitialAdManager.getInstance().getCooldownMillis() == 123_000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFailedAppInfoLogsApiError() {
        // The device goes offline and five requests have had no answer: the next ones fail at once.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Tells every registered network callback that the network is lost, as a device does when
        // it goes offline.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(connectivity.getActiveNetwork());
        }
        // Five requests with no callbacks go unanswered; after them the app/info request fails at
        // once.
        for (int i = 0; i < 5; i++) ApiClient.getInstance().get("tags", null, null);
        start();
        Pair<String, Bundle> last = null;
        // Only the last logged event is kept, and it must be the app/info failure.
        for (Pair<String, Bundle> event : FirebaseAnalytics.getInstance(null).getLoggedEvents()) last = event;
        assertEquals("api_error", last.first);
        assertEquals("app/info", last.second.getString("api"));
        // The error code is compared as text.
        assertEquals("782", last.second.getString("error_code"));
    }

    @Test
    public void theFirstLaunchTurnsExternalLinksOffAndAsksForNotifications() {
        MainActivity activity = start();
        // The first launch turns external links off at once, with no waiting.
        assertFalse(ExternalLinks.getInstance().isEnabled());
        // It also asks for the notification permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A later launch reads the ad switches from the server again.
        start();
        // A later launch turns them back on once the server's ad switches arrive.
        TestSupport.idleUntil(() -> ExternalLinks.getInstance().isEnabled());
    }
}
