/*
 * Combines server-registered subscriptions with Google Play Billing purchases in one
 * MediatorLiveData and keeps a promo LiveData in step with it. Cached subscriptions are forwarded
 * into the mediator, and each purchases update flips ownership flags on the current list through
 * syncOwnership, saving the list when something changed. Register, transfer and list calls to the
 * server end in loadSubscriptions, which posts the parsed list and runs updateProState to carry
 * over still-owned entries, acknowledge, persist, and fetch or clear the promo. getInstance shares
 * one instance.
 */
package app.subscription;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.Purchase;
import com.norvolor.billing.BillingClientLifecycle;

import java.util.ArrayList;
import java.util.List;

import api.JsonCallback;
import api.SubscriptionApi;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionRepository {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile SubscriptionRepository instance;

    private final BillingClientLifecycle billingLifecycle;
    private final SubscriptionCache cache;
    private final SubscriptionApi server;
    /**
     * Posted from cache changes, from register conflicts and from loadSubscriptions; syncOwnership
     * also changes the Subscription objects of its current list in place, without a post.
     */
    private final MediatorLiveData subscriptions = new MediatorLiveData();
    /**
     * Holds a PromoInfo, or null when the newest server list has no pro subscription or the promo
     * call succeeded with no body.
     */
    private final MediatorLiveData promo = new MediatorLiveData();

    public SubscriptionRepository(BillingClientLifecycle billingLifecycle,
                                  SubscriptionApi server, SubscriptionCache cache) {
        this.billingLifecycle = billingLifecycle;
        this.server = server;
        this.cache = cache;

        // Forwards each cache value into the mediator; a null list is logged as size 0 and still
        // posted.
        subscriptions.addSource(cache.subscriptions, new Observer<List>() {
            @Override
            public void onChanged(List subscriptions) {
                Log.d("Repository", "Subscriptions updated: " + (subscriptions == null ? 0 :
                        subscriptions.size()));
                SubscriptionRepository.this.subscriptions.postValue(subscriptions);
            }
        });

        // When no list has been posted yet the purchases are ignored. A changed list is persisted,
        // but because nothing is posted, observers of subscriptions are not notified of the new
        // flags.
        subscriptions.addSource(billingLifecycle.purchasesLiveData,
                new Observer<List<Purchase>>() {
                    @Override
                    public void onChanged(List<Purchase> purchases) {
                        List serverList = (List) subscriptions.getValue();
                        if (serverList != null &&
                                syncOwnership(serverList, purchases)) {
                            cache.saveSubscriptions(serverList);
                        }
                    }
                });
    }

    /**
     * Only the first call's arguments are used; later calls return the existing instance and
     * ignore theirs.
     */
    public static SubscriptionRepository getInstance(
            BillingClientLifecycle billingLifecycle,
            SubscriptionApi server,
            SubscriptionCache cache) {
        if (instance == null) {
            synchronized (SubscriptionRepository.class) {
                if (instance == null) {
                    instance = new SubscriptionRepository(billingLifecycle, server, cache);
                }
            }
        }
        return instance;
    }

    // Ensure all subscriptions have been acknowledged.
    private void acknowledgePurchases(List<Subscription> subscriptions) {
        // Each subscription gets its own acknowledge request, and a failure is only logged.
        for (final Subscription sub : subscriptions) {
            server.acknowledgePurchase(
                    sub.getProductId(), sub.getPurchaseToken(), new JsonCallback() {
                @Override
                public void onFailure(int code, JSONObject response) {
                    Log.d("BillingRepository", "acknowledgePurchase: " + sub.getProductId());
                }

                @Override
                public void onSuccess(JSONObject response) {
                    Log.d("BillingRepository", response.toString());
                }
            });
        }
    }

    public LiveData getProductDetails() {
        return server.getLiveData();
    }

    public MediatorLiveData getPromo() {
        return promo;
    }

    // GETTERS //

    public MediatorLiveData getSubscriptions() {
        return subscriptions;
    }

    /**
     * Function to check result json and load subscription data.
     *
     * @param result   - JSON object of response from server.
     * @param livedata - storage for results.
     */
    protected void loadSubscriptions(JSONObject result, MutableLiveData livedata) {
        // The response must carry an array under "subscriptions", otherwise a RuntimeException is
        // thrown. postValue is asynchronous, so when updateProState then reads
        // subscriptions.getValue() it still sees the list from before this response, which
        // collectNewlyOwned relies on as the old list.
        Log.d("BillingRepository", result.toString());
        SubscriptionList tmp;
        try {
            tmp = SubscriptionList.fromJson(result.getJSONArray("subscriptions"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        if (tmp.getSubscriptions() == null) {
            Log.w("BillingRepository", "Invalid subscription data");
            // If the products are null, the result provided by the server contains no
            // subscriptions.
        } else {
            Log.i("BillingRepository", "Valid subscription data");
            livedata.postValue(tmp.getSubscriptions());
            updateProState(tmp.getSubscriptions());
        }
    }

    /**
     * Register a new subscription with the server, merging it into the local list if
     * the server reports it as already registered.
     */
    public void registerSubscription(final String product, final String purchaseToken) {
        // On failure only the "conflict" error code is acted on; a missing body, a body without
        // error_code or any other code is dropped after the log line.
        server.registerSubscription(product, purchaseToken, new JsonCallback() {
            @Override
            public void onFailure(int code, JSONObject result) {
                Log.d("BillingRepository", "registerSubscription: onFailure");
                if (result == null || !result.has("error_code")) {
                    return;
                }
                try {
                    final String error = result.getString("error_code");
                    if (error != null && error.contentEquals("conflict")) {
                        // Already exists, merge it locally.
                        Log.w("BillingRepository", "Subscription already exists");
                        List<Subscription> subList = (List<Subscription>) subscriptions.getValue();
                        Subscription sub = Subscription.create(product, purchaseToken);
                        // A fresh Subscription built from the product and token replaces any entry
                        // with the same product id, and updateProState runs before the post is
                        // delivered, so it still compares against the old list.
                        List<Subscription> newlist = mergeSubscription(subList, sub);
                        subscriptions.postValue(newlist);
                        updateProState(newlist);

                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                loadSubscriptions(result, subscriptions);
            }
        });
    }

    /**
     * Merges the subscription into the list of subscriptions
     */
    private List<Subscription> mergeSubscription(List<Subscription> subList, Subscription sub) {
        // Builds a new list and leaves subList unchanged. Example: [A, B] merged with a new B
        // gives [A, newB]; merged with C gives [A, B, C]; a null or empty list gives [sub]. Every
        // entry with a matching product id is replaced by the same sub.
        List<Subscription> newList = new ArrayList<>();
        if (subList == null || subList.isEmpty()) {
            newList.add(sub);
        } else {
            boolean found = false;
            for (Subscription s : subList) {
                if (TextUtils.equals(s.getProductId(), sub.getProductId())) {
                    newList.add(sub);
                    found = true;
                } else {
                    newList.add(s);
                }
            }
            if (!found) {
                // It wasnt in the list before, add it now.
                newList.add(sub);
            }
        }
        return newList;
    }

    /**
     * Update already registered subscription.
     */
    public void updateSubscription(String product, String purchaseToken) {
        // Failures are ignored; a success reloads the list the same way refresh does.
        server.transferSubscription(product, purchaseToken, new JsonCallback() {
            @Override
            public void onFailure(int code, JSONObject result) {
            }

            @Override
            public void onSuccess(JSONObject result) {
                loadSubscriptions(result, subscriptions);
            }
        });
    }

    public void fetchPromo() {
        // A failure leaves the previous promo value in place.
        server.getProContent(new JsonCallback() {

            @Override
            public void onFailure(int code, JSONObject result) {

            }

            @Override
            public void onSuccess(JSONObject result) {
                if (result != null) {
                    PromoInfo info = PromoInfo.fromJson(result);
                    promo.postValue(info);
                    return;
                }
                promo.postValue(null);
            }
        });
    }

    /**
     * Fetch currently registered subscriptions from the server.
     */
    public void refreshSubscriptions() {
        // Failures are ignored, so subscriptions keeps its last value; a success goes through
        // loadSubscriptions.
        server.listSubscriptions(new JsonCallback() {
            @Override
            public void onFailure(int code, JSONObject result) {
            }

            @Override
            public void onSuccess(JSONObject result) {
                loadSubscriptions(result, subscriptions);
            }
        });
    }

    /**
     * Builds the list to persist: newSubs with ownership synced to purchases, plus each old
     * subscription that is upgradable and owned, matches a purchase whose first b() entry equals
     * its product id and whose c() equals its token, and whose product is absent from newSubs.
     * Example: old [pro, owned, upgradable, token t], newSubs empty, purchase (pro, t) gives
     * [pro]; if newSubs already holds pro, the old entry is left out. With null purchases no old
     * entry is carried over.
     */
    private List<Subscription> collectNewlyOwned(
            List<Subscription> originalSubscriptions,
            List<Subscription> newSubs,
            List<Purchase> purchases) {
        List<Subscription> latest = new ArrayList<>();

        if (purchases != null) {
            // The boolean result is not needed here; only the flags it changes on newSubs matter.
            syncOwnership(newSubs, purchases);
        }

        if (newSubs != null) {
            latest.addAll(newSubs);
        }

        if (purchases != null && originalSubscriptions != null) {
            for (Subscription sub : originalSubscriptions) {
                if (sub.isUpgradable() && sub.isOwned()) {
                    for (Purchase purchase : purchases) {
                        if (purchase.b().get(0).equals(sub.getProductId()) &&
                                purchase.c().equals(sub.getPurchaseToken())) {
                            boolean found = false;
                            if (newSubs != null) {
                                for (Subscription nsub : newSubs) {
                                    if (TextUtils.equals(nsub.getProductId(),
                                                    sub.getProductId())) {
                                        found = true;
                                    }
                                }
                            }

                            if (!found) {
                                latest.add(sub);
                            }
                        }
                    }
                }
            }
        }
        return latest;
    }

    // Marks each subscription as owned if Google Play Billing has a purchase for its
    // product, taking over that purchase token. Returns true if any ownership changed.
    private boolean syncOwnership(List<Subscription> subs, List<Purchase> purchases) {
        // The last matching purchase wins the token. The token is only replaced when the owned
        // flag flips, so an owned subscription keeps its stored token even if a purchase carries a
        // new one. Example: pro not owned with token x and a purchase (pro, y) becomes owned with
        // y and returns true; a second run returns false.
        if (subs == null) {
            return false;
        }
        boolean changed = false;
        for (Subscription sub : subs) {
            String token = sub.getPurchaseToken();
            boolean owned = false;
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (TextUtils.equals(sub.getProductId(), purchase.b().get(0))) {
                        token = purchase.c();
                        owned = true;
                    }
                }
            }
            if (sub.isOwned() != owned) {
                sub.setOwned(owned);
                sub.setPurchaseToken(token);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * The order matters: the carry-over list is built first from the not-yet-replaced mediator
     * value, then new subscriptions are acknowledged and the result is saved. With null newSubs
     * nothing is acknowledged and promo is untouched, yet the cache is still overwritten with
     * latest.
     */
    public void updateProState(List<Subscription> newSubs) {
        List<Subscription> originalSubscriptions = (List<Subscription>) subscriptions.getValue();
        List<Purchase> purchases = (List<Purchase>) billingLifecycle.purchasesLiveData.getValue();
        List<Subscription> latest = collectNewlyOwned(
                originalSubscriptions,
                newSubs,
                purchases
        );
        // Acknowledge (almost) immediately.
        if (newSubs != null) {
            acknowledgePurchases(newSubs);
        }
        // saveSubscriptions clears storage first, so latest replaces everything stored before; it
        // posts nothing, so the mediator is not fed from this save.
        cache.saveSubscriptions(latest);
        if (newSubs != null) {
            boolean hasPro = false;
            for (Subscription sub : newSubs) {
                if ("com.norvolor.pro".equals(sub.getProductId())) {
                    hasPro = true;
                }
            }
            if (hasPro) {
                // fetchPromo is asynchronous; promo keeps its prior value until the server
                // replies.
                fetchPromo();
            } else {
                promo.postValue(null);
            }
        }
    }

}
