/*
 * Exposes the shared repository's promo, subscriptions and product-details LiveData to the UI and
 * forwards user actions to it. Results come back asynchronously through those LiveData, not
 * through return values.
 */
package app.subscription;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.android.billingclient.api.Purchase;
import com.norvolor.MainApplication;

import java.util.List;

public class SubscriptionViewModel extends AndroidViewModel {

    private SubscriptionRepository repository;

    public LiveData promo;
    public LiveData subscriptions;
    public LiveData skuDetails;

    public SubscriptionViewModel(Application application) {
        super(application);

        MainApplication instance = (MainApplication) application;
        repository = instance.getBillingRepository();
        skuDetails = repository.getProductDetails();
        subscriptions = repository.getSubscriptions();

        promo = repository.getPromo();
    }

    public void refresh() {
        repository.refreshSubscriptions();
    }

    public void registerPurchases(List<Purchase> purchases) {
        // An empty list only logs. A purchase whose b() list holds several entries registers each
        // of them with that purchase's c() token.
        if (purchases.isEmpty()) {
            Log.d("SubViewModel", "No purchases to register.");
            return;
        }
        for (Purchase p : purchases) {
            for (String sub : (List<String>) p.b()) {
                registerSubscription(
                        sub,
                        p.c()
                );
            }
        }
    }

    /**
     * Register a new subscription or update existing one.
     */
    public void registerSubscription(final String product, final String purchaseToken) {
        repository.registerSubscription(product, purchaseToken);
    }

    public void transferSubscriptions() {
        Log.d("SubViewModel", "transferSubscriptions");
        // This reads the current LiveData value, so before any list has arrived nothing is sent;
        // entries without a product id or a token are skipped, and each remaining one becomes its
        // own transfer call.
        List<Subscription> list = (List<Subscription>)subscriptions.getValue();
        if (list != null) {
            for (Subscription sub : list) {
                String product = sub.getProductId();
                String token = sub.getPurchaseToken();
                if (product != null && token != null) {
                    repository.updateSubscription(product, token);
                }
            }
        }
    }

}
