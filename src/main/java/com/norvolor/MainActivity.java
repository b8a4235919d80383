/*
 * Main screen of the app. A bottom navigation bar switches between five lazily created tab
 * fragments that share one container. onCreate runs startup in a fixed order: Firebase and App
 * Check, ad consent, Remote Config, notification setup, tab restore, then a server call for app
 * info. The app-info response sets interstitial ad settings and can show an update dialog or a
 * one-time announcement dialog. Ads start only when consent allows, and adsInitStarted makes sure
 * the SDK initializes once. isFirstLaunch is read from a preference and later gates external links
 * and the notification permission request.
 */
package com.norvolor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norvolor.notification.AlarmReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

import notifications.NotificationHelper;
import notifications.NotificationIntentHandler;

import api.ApiClient;
import api.JsonCallback;

import app.ads.ConsentManager;
import app.home.feature.HomeFeatureFragment;
import app.profile.ProfileFragment;
import app.util.DeviceTokenUtils;
import app.util.InterstitialAdManager;
import app.util.JsonUtils;
import app.util.PermissionUtils;
import app.util.PrefsUtils;

import search.SearchFragment;
import base.BaseActivity;
import category.CategoryFragment;
import app.links.ExternalLinks;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.history.LocalHistoryFragment;

import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.FirebaseApp;

import com.google.android.ump.FormError;
import androidx.activity.result.contract.ActivityResultContracts;

import org.json.JSONObject;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class MainActivity extends BaseActivity {

    private final static String TAG = MainActivity.class.getSimpleName();

    /**
     * Tab fragments are created on first selection or recovered by tag after recreation.
     * showFragment treats these five fields as the full set of tabs.
     */
    private HomeFeatureFragment featureFragment;
    private CategoryFragment categoryFragment;
    private SearchFragment searchFragment;
    private LocalHistoryFragment historyFragment;
    private ProfileFragment personFragment;

    private FirebaseRemoteConfig remoteConfig;

    private FirebaseAnalytics analytics;

    private ConsentManager consentManager;

    /**
     * Holds the result of checkFirstLaunch. It is true only until the first launch writes the
     * preference.
     */
    private boolean isFirstLaunch;

    /**
     * Default store link. fetchAppInfo overwrites it with the server's store_url before showing
     * the update dialog.
     */
    private String storeUrl = "https://play.google.com/store/apps/details?id=com.norvolor";

    /**
     * Shared by the consent callback and the immediate check in initConsent, since either one may
     * call initAds.
     */
    private final AtomicBoolean adsInitStarted = new AtomicBoolean(false);

    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            Log.d(TAG, "onNavigationItemSelected");
            // Returning true tells the navigation bar to mark the item as selected.
            selectTab(item.getItemId());
            return true;
        }
    };

    private void applyRemoteConfigSettings() {
        // Fetches made within 10800 seconds of the last one reuse cached values instead of
        // contacting the server.
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3 * 60 * 60) //3 hours
                .build();
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings);
    }

    private boolean checkFirstLaunch() {
        // Defaults to true when the preference is absent, then writes false so every later launch
        // returns false. The local variable shadows the field.
        boolean isFirstLaunch = PrefsUtils.getBoolean(this, "firstTime", true);
        if (isFirstLaunch) {
            PrefsUtils.putBoolean(this, "firstTime", false);
        }
        return isFirstLaunch;
    }

    private void fetchRemoteConfig() {
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            // The result reports whether newly fetched values were activated.
                            boolean updated = task.getResult();
                            Log.d(TAG, "Config params updated: " + updated);
                        } else {
                            Log.d(TAG, "Fetch failed");
                        }
                    }
                });
    }

    private void initAds() {
        // getAndSet returns the old value, so only the first caller sees false and continues.
        // Every later call, from either consent path, returns here.
        if (adsInitStarted.getAndSet(true)) {
            return;
        }
        // Initialization runs off the main thread, and AdInitListener receives the completion.
        new Thread(
                () ->
                        MobileAds.initialize(this,
                                new AdInitListener(this)))
                .start();
    }

    private void initConsent() {
        consentManager = ConsentManager.getInstance(getApplicationContext());

        // This callback can arrive after the user answers the consent form, so ad permission is
        // checked again here as well as in the synchronous check below.
        consentManager.requestConsent(this, new ConsentManager.ConsentCallback() {
            @Override
            public void onResult(FormError error) {
                if (error != null) {
                    Log.w(TAG, String.format("%s: %s",
                            error.getErrorCode(), error.getMessage()));
                }
                // Initialize ads once requests are allowed.
                if (consentManager.canRequestAds()) {
                    initAds();
                }

                consentManager.finishConsentFlow();
            }
        });

        // Consent stored from an earlier session can already permit ads, so initialization need
        // not wait for the form. The atomic flag stops a second initialization.
        if (consentManager.canRequestAds()) {
            initAds();
        }
    }

    private void setRemoteConfigDefaults() {
        // These defaults apply until a fetch activates server values.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    private void logApiError(String api, int errorCode) {
        Bundle bundle = new Bundle();
        bundle.putString("api", api);
        // The status code is sent as a string parameter of the api_error event.
        bundle.putString("error_code", String.valueOf(errorCode));
        analytics.logEvent("api_error", bundle);
    }

    private void openStoreForUpdate() {
        Uri uri = Uri.parse(storeUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK starts the viewer outside this activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void fetchAppInfo() {

        // The response is read as data.tyt_android. Each ad setting is applied only when it is
        // positive, so 0 or a negative value keeps the manager's current value. For example,
        // interstitial_frequency 120 sets a 120-second interval, while 0 leaves the interval
        // unchanged.
        ApiClient.getInstance().get("app/info", null, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONObject data = result.getJSONObject("data");
                    JSONObject appInfo = data.getJSONObject("tyt_android");

                    if(appInfo.has("ad")) {
                        JSONObject ad = appInfo.getJSONObject("ad");
                        // getLong throws when a key is missing, and that skips every step after
                        // it, including the update and notification checks. Only
                        // chapter_show_min_frequency is checked with has first.
                        long intervalSeconds = ad.getLong("interstitial_frequency");
                        if(intervalSeconds > 0) {
                            InterstitialAdManager.getInstance().setIntervalSeconds(intervalSeconds);
                        }
                        long delaySeconds = ad.getLong("download_decrease_frequency");
                        if(delaySeconds > 0) {
                            InterstitialAdManager.getInstance().setDelaySeconds(delaySeconds);
                        }
                        long countThreshold = ad.getLong("chapter_show_count");
                        if(countThreshold > 0) {
                            InterstitialAdManager.getInstance().setCountThreshold(countThreshold);
                        }
                        if(ad.has("chapter_show_min_frequency")) {
                            long cooldownSeconds = ad.getLong("chapter_show_min_frequency");
                            if(cooldownSeconds > 0) {
                                InterstitialAdManager.getInstance().setCooldownSeconds(cooldownSeconds);
                            }
                        }
                    }

                    int version = appInfo.getInt("version");
                    // A server version above 67 shows the update dialog and returns, so that
                    // response never shows the notification dialog.
                    if (67 < version) {
                        storeUrl = appInfo.getString("store_url");
                        boolean forceUpdate = appInfo.getBoolean("force_update");
                        showUpdateDialog(forceUpdate);
                        return;
                    }

                    if(appInfo.has("notification")) {
                        JSONObject notification = appInfo.getJSONObject("notification");
                        boolean display = notification.getBoolean("display");
                        int noticeVersion = JsonUtils.getInt(notification, "version", 0);
                        int readVersion = PrefsUtils.getInt(MainActivity.this, "readNotificationVersion", 0);

                        // A notice with version 0 is shown each time it is fetched; any other
                        // version shows once. For example, with readVersion 3 and noticeVersion 4,
                        // the notice shows and 4 is stored; on the next launch 4 > 4 is false, so
                        // it is skipped.
                        if(display && (noticeVersion == 0 || noticeVersion > readVersion)) {
                            // The version is stored before the strings are read, so a missing
                            // title or link key still marks the notice as read.
                            PrefsUtils.putInt(MainActivity.this, "readNotificationVersion", noticeVersion);

                            String title = notification.getString("title");
                            String message = notification.getString("message");
                            String linkUrl = notification.getString("link_url");
                            String linkTitle = notification.getString("link_title");

                            // An empty title or message suppresses the dialog, even though the
                            // version was already recorded.
                            if (!title.isEmpty() && !message.isEmpty()) {
                                showNotificationDialog(title, message, linkUrl, linkTitle);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Ignore error
                }
            }
            @Override
            public void onFailure(int statusCode, JSONObject error) {
                logApiError("app/info" ,statusCode);
            }
        });
    }

    private void requestNotificationPermission() {
        // registerForActivityResult must be called before the activity reaches STARTED, which
        // holds because this runs from onCreate.
        PermissionUtils.requestNotificationPermission(this, registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                }
        ));
    }

    private void showNotificationDialog(String title, String message, final String linkUrl, String linkTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // An empty link leaves only the OK button. linkTitle serves only as the label of the link
        // button.
        if(!linkUrl.isEmpty()) {
            builder.setPositiveButton(linkTitle, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse(linkUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }

        builder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //Do nothing.
            }
        });
        builder.show();
    }

    private void showUpdateDialog(boolean forceUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.update_popup_title);
        builder.setMessage(getString(R.string.update_popup_message));

        builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openStoreForUpdate();
            }
        });

        // Forced updates get no Later button. With setCancelable(false), back presses and outside
        // taps cannot close the dialog either.
        if (!forceUpdate) {
            builder.setNegativeButton(getString(R.string.later), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //Do nothing.
                }
            });
        }
        builder.setCancelable(false);
        builder.show();
    }

    private void selectTab(int tabResId) {
        switch (tabResId) {
            case R.id.navigation_feature:
                // Each tab's fragment is created on first use. Its resource id, turned into a
                // string, becomes the fragment tag that onCreate uses to find it after recreation.
                if (featureFragment == null) {
                    featureFragment = new HomeFeatureFragment();
                }
                showFragment(featureFragment, String.valueOf(tabResId));
                break;
            case R.id.navigation_category:
                if (categoryFragment == null) {
                    categoryFragment = new CategoryFragment();
                }
                showFragment(categoryFragment, String.valueOf(tabResId));
                break;
            case R.id.navigation_search:
                if (searchFragment == null) {
                    searchFragment = new SearchFragment();
                }
                showFragment(searchFragment, String.valueOf(tabResId));
                break;
            case R.id.navigation_history:
                if (historyFragment == null) {
                    historyFragment = new LocalHistoryFragment();
                }
                showFragment(historyFragment, String.valueOf(tabResId));
                break;
            case R.id.navigation_person:
                if (personFragment == null) {
                    personFragment = new ProfileFragment();
                }
                showFragment(personFragment, String.valueOf(tabResId));
                break;
        }
    }

    private void showFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The array is rebuilt on each call so fragments created since the last call are included.
        // Null slots are skipped below.
        Fragment[] fragments = new Fragment[]{
                featureFragment,
                categoryFragment,
                searchFragment,
                historyFragment,
                personFragment
        };
        for (Fragment f : fragments) {
            // Fragments are compared by identity. The selected fragment is shown if it is already
            // attached, or added with its tag if not. Every other attached tab is hidden, not
            // removed, so it keeps its state.
            if (f == fragment) {
                if (fragment.isAdded()) {
                    fragmentTransaction.show(fragment);
                } else {
                    fragmentTransaction.add(R.id.framelayout_main, fragment, tag);
                }
            } else {
                if (f != null && f.isAdded()) {
                    fragmentTransaction.hide(f);
                }
            }
        }
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commitNow runs synchronously, so isAdded is already accurate at the next tab switch.
        fragmentTransaction.commitNow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Check if the activity is the root of a task
        if (!isTaskRoot()) {
            if (getIntent() != null &&
                    getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(getIntent().getAction())) {
                Log.d(TAG, "finish");
                finish();
                return;
            }
            Log.d(TAG, "!isTaskRoot");
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        // Firebase is initialized before the App Check, Analytics and Remote Config instances are
        // requested below.
        FirebaseApp.initializeApp(this);

        // The App Check provider is installed before initConsent and the rest of startup, which may
        // make requests.
        FirebaseAppCheck.getInstance().installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance());

        initConsent();

        analytics = FirebaseAnalytics.getInstance(this);

        // Get Remote Config instance.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Apply config settings and default values.
        applyRemoteConfigSettings();
        setRemoteConfigDefaults();
        // Fetch remote config.
        fetchRemoteConfig();
        // init Notification intent handler
        NotificationIntentHandler.init(this);
        NotificationHelper.scheduleAlarm(this, AlarmReceiver.class);

        BottomNavigationView bottomNavigationView =
                findViewById(R.id.navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener);

        // A fresh start opens the feature tab. After recreation the fragment manager has already
        // restored the added tabs and their hidden state, so only the field references are
        // recovered by tag.
        if (savedInstanceState == null) {
            selectTab(R.id.navigation_feature);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.navigation_feature));
            if (fragment != null) {
                featureFragment = (HomeFeatureFragment) fragment;
            }
            Fragment categoryTabFragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.navigation_category));
            if (categoryTabFragment != null) {
                categoryFragment = (CategoryFragment) categoryTabFragment;
            }
            fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.navigation_search));
            if (fragment != null) {
                searchFragment = (SearchFragment) fragment;
            }
            fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.navigation_history));
            if (fragment != null) {
                historyFragment = (LocalHistoryFragment) fragment;
            }
            fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.navigation_person));
            if (fragment != null) {
                personFragment = (ProfileFragment) fragment;
            }
        }

        // Must run before the first-launch branch below and before onResume reads the field.
        isFirstLaunch = checkFirstLaunch();
        fetchAppInfo();

        DeviceTokenUtils.refreshTokenIfExpired(this);

        // Check notification intent data
        NotificationIntentHandler.handleIntent(this, getIntent().getExtras());

        if(isFirstLaunch) {
            // Disable external links on the first launch
            ExternalLinks.getInstance().setEnabled(false);
            // The notification permission is requested only on the first launch.
            requestNotificationPermission();
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Paired with the NotificationIntentHandler.init call in onCreate.
        NotificationIntentHandler.release();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Intents delivered to the existing instance arrive here instead of onCreate, so their
        // extras go through the same handler.
        NotificationIntentHandler.handleIntent(this, intent.getExtras());
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();

        // Skipped on the first launch, when onCreate disabled external links. On every later
        // launch the links refresh on each resume.
        if(!isFirstLaunch) {
            // Refresh external links
            ExternalLinks.getInstance().refresh();
        }
    }
}
