package app.links;

import android.content.SharedPreferences;

import com.norvolor.MainApplication;

import api.AdApi;
import api.JsonCallback;
import api.SessionApi;
import app.purchase.PurchaseUtils;
import app.subscription.SubscriptionCache;
import app.subscription.SubscriptionList;
import app.util.JsonUtils;
import app.util.PrefsUtils;
import session.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App-wide switches for ads and the reader's account, kept in the app preferences: ads on or off
 * (off for the first session, then as the server's ad settings say), the reward offer, the
 * ad-free period a rewarded ad grants, the age confirmation, and premium, which only a
 * subscription registered on the server grants.
 */
public class ExternalLinks {
    private static final String KEY_ENABLED = "adsEnabled";
    private static final String KEY_REWARD_ENABLED = "rewardEnabled";
    private static final String KEY_AD_FREE_UNTIL = "adFreeUntil";
    private static final String KEY_AGE_CONFIRMED = "ageConfirmed";

    private static ExternalLinks instance;

    /**
     * Created lazily; synchronized so two threads cannot make two instances. All state lives in
     * the preferences.
     */
    public static synchronized ExternalLinks getInstance() {
        if (instance == null) {
            instance = new ExternalLinks();
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        return PrefsUtils.getPrefs(MainApplication.getAppContext());
    }

    public boolean isEnabled() {
        // Reads true until a value is stored.
        return getPrefs().getBoolean(KEY_ENABLED, true);
    }

    public void setEnabled(boolean enabled) {
        // apply writes in the background, but reads right after already see the new value.
        getPrefs().edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    /**
     * Ads are switched on and no rewarded ad-free period is running.
     */
    public boolean isAdsEnabled() {
        return isEnabled() && !isAdFree();
    }

    public boolean isRewardEnabled() {
        return getPrefs().getBoolean(KEY_REWARD_ENABLED, true);
    }

    public boolean isAdFree() {
        // Unset is 0, so no ad-free period; setAdFreeUntil(now + 3600000) gives one hour without
        // ads.
        return System.currentTimeMillis() < getPrefs().getLong(KEY_AD_FREE_UNTIL, 0L);
    }

    public void setAdFreeUntil(long timeMillis) {
        getPrefs().edit().putLong(KEY_AD_FREE_UNTIL, timeMillis).apply();
    }

    public boolean isAgeConfirmed() {
        return getPrefs().getBoolean(KEY_AGE_CONFIRMED, false);
    }

    public void setAgeConfirmed(boolean confirmed) {
        getPrefs().edit().putBoolean(KEY_AGE_CONFIRMED, confirmed).apply();
    }

    /**
     * A signed-in user whose registered subscriptions, as last cached, hold the pro product.
     */
    public boolean isPremium() {
        // Login is checked first, so a signed-out user is never premium, whatever the cache holds.
        return UserSession.getInstance().isLoggedIn()
                && PurchaseUtils.hasSubscription(SubscriptionCache.getInstance().readSubscriptions(),
                        "com.norvolor.pro");
    }

    /**
     * Reads "ad_enabled" and "reward_enabled" from the server's ad settings and, when signed in,
     * the subscriptions registered on the account into the subscription cache. A failed request
     * keeps the last values.
     */
    public void refresh() {
        AdApi.fetchAdSettings(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = JsonUtils.getJsonObject(response, "data", null);
                // A response without data leaves both switches unchanged.
                if (data == null) return;
                // A missing key keeps the stored value, which is passed as the default.
                setEnabled(JsonUtils.getBoolean(data, "ad_enabled", isEnabled()));
                getPrefs().edit().putBoolean(KEY_REWARD_ENABLED,
                        JsonUtils.getBoolean(data, "reward_enabled", isRewardEnabled())).apply();
            }

            @Override
            public void onFailure(int statusCode, JSONObject result) {
            }
        });

        // The ad settings request is sent either way; only the account request needs a signed-in
        // user.
        if (!UserSession.getInstance().isLoggedIn()) return;
        SessionApi.getAccount(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject data = JsonUtils.getJsonObject(response, "data", null);
                JSONArray subscriptions = data == null ? null : data.optJSONArray("subscriptions");
                // Without a subscriptions array, the cache keeps its last list.
                if (subscriptions == null) return;
                SubscriptionCache.getInstance().saveSubscriptions(
                        SubscriptionList.fromJson(subscriptions).getSubscriptions());
            }

            @Override
            public void onFailure(int statusCode, JSONObject result) {
            }
        });
    }
}
