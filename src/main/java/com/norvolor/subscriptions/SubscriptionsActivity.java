/*
 * Builds the top bar, attaches the application's billing client to this activity's lifecycle,
 * inflates fragment_subscriptions into subscriptions_container and binds both view models to it.
 * Three observers, all tied to this activity, then carry the flow. A purchase request from
 * BillingViewModel goes to the billing client. Purchases the billing client reports go to
 * SubscriptionViewModel. An upgrade request from BillingViewModel becomes a URL or a refresh.
 */
package com.norvolor.subscriptions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.norvolor.MainApplication;
import com.norvolor.R;
import com.norvolor.billing.BillingClientLifecycle;
import com.norvolor.layout.TopNavigation;

import java.util.List;

import app.subscription.BillingViewModel;
import app.subscription.SubscriptionViewModel;
import app.util.Navigator;
import app.util.ToastUtils;
import base.BaseActivity;
import ui.premium.PremiumFragmentBinding;

/**
 * The premium screen: fragment_subscriptions bound to the billing and the subscription view models.
 * The billing client follows this screen's lifecycle. A purchase request opens the store's billing
 * flow, the store's purchases are registered with the server, and an upgrade request opens the
 * store's subscription page of its product or, with none, reloads the account's subscriptions.
 */
public class SubscriptionsActivity extends BaseActivity {

    /**
     * The two %s are filled in order with the product id and this app's package name.
     */
    private static final String STORE_SUBSCRIPTION_URL =
            "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";

    public static void start(Context context) {
        context.startActivity(new Intent(context, SubscriptionsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriptions);
        // Returning here means the billing client is never attached and no observer is registered.
        if (shouldFinish()) {
            finish();
            return;
        }

        TopNavigation topNavigation = findViewById(R.id.top_navigation_subscriptions);
        topNavigation.setTitle(getString(R.string.premium_title));
        topNavigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The billing client comes from the application object; adding it as an observer passes it
        // this activity's lifecycle events.
        final BillingClientLifecycle billingClientLifecycle =
                ((MainApplication) getApplication()).getBillingClientLifecycle();
        getLifecycle().addObserver(billingClientLifecycle);

        BillingViewModel billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
        final SubscriptionViewModel subscriptionViewModel =
                new ViewModelProvider(this).get(SubscriptionViewModel.class);

        // The final true attaches the inflated layout directly to subscriptions_container.
        PremiumFragmentBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.fragment_subscriptions, (ViewGroup) findViewById(R.id.subscriptions_container), true);
        // Without a lifecycle owner, LiveData in the bound view models would not update the
        // layout.
        binding.setLifecycleOwner(this);
        binding.setViewModel(billingViewModel);
        binding.setPremiumState(subscriptionViewModel);

        billingViewModel.purchaseRequest.observe(this, new Observer() {
            @Override
            public void onChanged(Object params) {
                // The raw Observer hands an Object, cast to BillingFlowParams; any response code
                // other than OK shows the billing error toast.
                int responseCode = billingClientLifecycle.launchBillingFlow(SubscriptionsActivity.this,
                        (BillingFlowParams) params);
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    ToastUtils.showToast(R.string.premium_billing_error);
                }
            }
        });
        billingClientLifecycle.purchaseHandler.observe(this, new Observer<List<Purchase>>() {
            @Override
            public void onChanged(List<Purchase> purchases) {
                // A null list is skipped, so registerPurchases never receives null.
                if (purchases != null) {
                    subscriptionViewModel.registerPurchases(purchases);
                }
            }
        });
        billingViewModel.upgradeRequest.observe(this, new Observer() {
            @Override
            public void onChanged(Object productId) {
                // A null product id means there is no store page to open, so the subscriptions are
                // reloaded instead. Example: product id "p" yields the URL with sku=p and package
                // set to getPackageName().
                if (productId == null) {
                    subscriptionViewModel.refresh();
                } else {
                    Navigator.openUrl(SubscriptionsActivity.this,
                            String.format(STORE_SUBSCRIPTION_URL, productId, getPackageName()));
                }
            }
        });
    }
}
