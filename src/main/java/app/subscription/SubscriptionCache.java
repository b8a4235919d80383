/*
 * Keeps subscriptions in a private SharedPreferences file and mirrors them in a LiveData held by
 * one lazily created instance. The constructor seeds that LiveData from storage, saveSubscriptions
 * rewrites the file with one entry per product id, and clearCache wipes the file and posts an
 * empty list. saveSubscriptions posts nothing, so observers of subscriptions are not told about a
 * save.
 */
package app.subscription;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.norvolor.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionCache {

    private static volatile SubscriptionCache instance;

    public MutableLiveData subscriptions = new MutableLiveData();

    private SubscriptionCache() {
        // LiveData.setValue must run on the main thread, so the first getInstance call has to come
        // from there.
        subscriptions.setValue(readSubscriptions());
    }

    public static SubscriptionCache getInstance() {
        if (instance == null) {
            synchronized (SubscriptionCache.class) {
                if (instance == null) {
                    instance = new SubscriptionCache();
                }
            }
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return MainApplication.getAppContext().getSharedPreferences(
                "PREF_SUBSCRIPTION", 0
        );
    }

    public void clearCache() {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.apply();
        subscriptions.postValue(new ArrayList<Subscription>());
    }

    /**
     * Read back serialized subscriptions.
     */
    public List<Subscription> readSubscriptions() {
        SharedPreferences prefs = getPreferences();
        List<Subscription> list = new ArrayList<>();
        // Only the pro product key is read back, so at most one subscription is restored, and
        // malformed JSON under that key ends as a RuntimeException.
        String data = prefs.getString("com.norvolor.pro", null);
        if (data != null && !data.isEmpty()) {
            try {
                Subscription tmp = Subscription.fromJson(new JSONObject(data));
                list.add(tmp);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return list;
    }

    /**
     * Serialize subscriptions, in place of the ones saved before.
     */
    public void saveSubscriptions(List<Subscription> subscriptionList) {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor edit = prefs.edit();
        // Clearing first means any product missing from the new list is dropped from storage, and
        // an empty list leaves the file empty.
        edit.clear();
        for (Subscription sub :
                subscriptionList) {
            edit.putString(sub.getProductId(), sub.toString());
        }
        edit.apply();
    }
}
