package app.subscription;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.norvolor.MainApplication;
import com.norvolor.billing.BillingClientLifecycle;
import com.norvolor.ui.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

import app.purchase.PurchaseUtils;

/**
 * Billing entry points for the UI. Purchase and upgrade requests go out as single-shot events.
 * Purchases, product details and subscriptions are the same LiveData objects held by the billing
 * lifecycle and the repository.
 */
public class BillingViewModel extends AndroidViewModel {

    public SingleLiveEvent purchaseRequest = new SingleLiveEvent();
    public SingleLiveEvent upgradeRequest = new SingleLiveEvent();
    public MutableLiveData productDetails;
    private MutableLiveData purchases;
    private MediatorLiveData subscriptions;

    /**
     * The Application must be a MainApplication, or the cast throws ClassCastException.
     */
    public BillingViewModel(Application application) {
        super(application);
        MainApplication instance = (MainApplication) application;
        BillingClientLifecycle lifecycle = instance.getBillingClientLifecycle();
        purchases = lifecycle.purchasesLiveData;
        productDetails = lifecycle.productDetailsLiveData;
        SubscriptionRepository repos = instance.getBillingRepository();
        subscriptions = repos.getSubscriptions();
    }

    /**
     * Plain purchase params for one product and one offer, with no subscription update attached.
     */
    private BillingFlowParams buildBillingParams(ProductDetails productDetails,
                                                 String offerToken) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.a()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .a()
        );

        return BillingFlowParams.a()
                .setProductDetailsParamsList(productDetailsParamsList)
                .a();
    }

    /**
     * The result is posted for the UI to launch. The old purchase token stays "" when no purchase
     * matches, and it is only passed on when upgrading.
     */
    private void launchBillingFlow(boolean upgrade, String offerToken,
                                   ProductDetails productDetails) {
        BillingFlowParams billingParams;
        // Grab the token of the old plan
        String purchaseToken = "";
        // Takes the first purchase whose b() contains productDetails.d(). Any later matches are
        // ignored.
        for (Purchase p : (List<Purchase>) purchases.getValue()) {
            if (p.b().contains(productDetails.d())) {
                purchaseToken = p.c();
                break;
            }
        }
        billingParams = buildBillingParams(productDetails, offerToken);

        // Add mode and old plan token if we are upgrading.
        if (upgrade) {
            // This replaces the plain params built just above with ones that also carry the old
            // purchase token.
            billingParams = buildUpgradeParams(productDetails, offerToken, purchaseToken);
        }

        purchaseRequest.postValue(billingParams);
    }

    /**
     * Returns the token of the offer that holds the lowest b() over all pricing phases of all
     * offers. Example: offer A has phases 0 and 999 and offer B has 500, so A wins on its 0. A tie
     * keeps the earlier offer because the comparison is strict. With no offers or no phases the
     * result stays "".
     */
    private String findCheapestOfferToken(List<ProductDetails.SubscriptionOfferDetails> offers) {
        String cheapestOfferToken = "";
        long cheapestPrice = Long.MAX_VALUE;
        if (!offers.isEmpty()) {
            for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                for (ProductDetails.PricingPhase pricingPhase : offer.c().a()) {
                    if (pricingPhase.b() < cheapestPrice) {
                        cheapestPrice = pricingPhase.b();
                        cheapestOfferToken = offer.b();
                    }
                }
            }
        }
        return cheapestOfferToken;
    }

    /**
     * Keeps offers whose a() contains searchQuery, in their original order. If nothing matches,
     * the list is empty and the cheapest-offer lookup then yields "".
     */
    public List<ProductDetails.SubscriptionOfferDetails> filterOffersByTag(
            List<ProductDetails.SubscriptionOfferDetails> offers, String searchQuery) {
        List<ProductDetails.SubscriptionOfferDetails> filteredOffers = new ArrayList<>();
        for (ProductDetails.SubscriptionOfferDetails offer : offers) {
            if (offer.a().contains(searchQuery)) {
                filteredOffers.add(offer);
            }
        }
        return filteredOffers;
    }

    /**
     * Same single-product list as buildBillingParams, plus subscription update params that carry
     * the old purchase token.
     */
    private BillingFlowParams buildUpgradeParams(ProductDetails productDetails,
                                                 String offerToken,
                                                 String oldPurchaseToken) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.a()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .a()
        );

        return BillingFlowParams.a()
                .setProductDetailsParamsList(productDetailsParamsList)

                // Specify the old purchase to ensure that Google Play can verify the user's
                // prior entitlement.
                .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.a()
                        .b(oldPurchaseToken)
                        .d(5)
                        .a())

                .a();
    }

    /**
     * Starts a purchase after checking whether the product is already owned on the
     * server or with Google Play Billing.
     *
     * @param planId id for the plan we want to subscribe too
     */
    public void purchase(String productId, String planId, boolean isUpgrade) {
        // 1. Check if it's owned by checking if data is available for that productId in the
        // ServerList

        final boolean ownedByServer = PurchaseUtils.hasSubscription((List) subscriptions.getValue(),
                productId);
        // 2. If data is available, then it is owned, so show an error.
        // The message is: You cannot buy a product that is already owned.
        // This is an error in the application trying to use Google Play Billing.
        final boolean ownedByPlaybilling = PurchaseUtils.hasPurchase((List) purchases.getValue(), productId);

        // productDetails holds one value whatever productId is given. productId only drives the
        // two ownership checks above.
        ProductDetails productDetails = (ProductDetails) this.productDetails.getValue();
        // With no details value, no purchase starts and nothing is posted.
        if (productDetails == null) {
            // Invalid productid.
            return;
        }

        // Ownership on either side stops the purchase. A billing flow only starts when both checks
        // are false.
        if (ownedByPlaybilling && ownedByServer) {
            Log.e("Billing", "You cannot buy a SKU that is already owned: " +
                    productId + "This is an error in the application trying to use " +
                    "Google Play Billing.");
            return;
        }

        // 3. If the item is owned with Google Play Billing but not on the server, then
        // the client and the server are out of sync.
        if (ownedByPlaybilling && !ownedByServer) {
            Log.e("Billing", "The Google Play Billing Library APIs indicate that" +
                    "this product is already owned, but the purchase token is not " +
                    "registered with the server. There might be an issue registering the" +
                    " purchase token.");
            return;
        }

        // The server owns the item but Google Play Billing doesn't, it may come from
        // another Google account.
        if (!ownedByPlaybilling && ownedByServer) {
            Log.w("Billing", "WHOA! The server says that the user already owns this item: $product. This could be from another Google account. You should warn the user that they are trying to buy something from Google Play that they might already have access to from another purchase, possibly from a different Google account on another device.\nYou can choose to block this purchase.\nIf you are able to cancel the existing subscription on the server, you should allow the user to subscribe with Google Play, and then cancel the subscription after this new subscription is complete. This will allow the user to seamlessly transition their payment method from an existing payment method to this Google Play account.");
            return;
        }

        // 4. If neither the client item nor the server items are owned, then this is a
        // purchase of a new item, so you should follow the standard process of
        // accepting payment from the user.
        // Get the product (plan) to subscribe to.
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.f();
        // planId is the tag matched against offers, and the cheapest matching offer is used.
        List<ProductDetails.SubscriptionOfferDetails> filteredOffers = filterOffersByTag(offers, planId);
        String offerToken = findCheapestOfferToken(filteredOffers);

        // isUpgrade decides whether the old purchase token goes into the params.
        launchBillingFlow(isUpgrade, offerToken, productDetails);
    }

    /**
     * If pro is already a Play purchase, this asks for an upgrade instead of buying, so purchase()
     * here always runs with isUpgrade false.
     */
    public void buySixMonthPro() {
        if (PurchaseUtils.hasPurchase((List) purchases.getValue(), "com.norvolor.pro")) {
            upgradeRequest.postValue("com.norvolor.pro");
            return;
        }
        purchase("com.norvolor.pro", "pro-6-months", false);
    }

    public void buyMonthlyPro() {
        if (PurchaseUtils.hasPurchase((List) purchases.getValue(), "com.norvolor.pro")) {
            upgradeRequest.postValue("com.norvolor.pro");
            return;
        }
        purchase("com.norvolor.pro", "pro-monthly", false);
    }

    /**
     * Defaults to the monthly plan.
     */
    public void buyPro() {
        buyMonthlyPro();
    }

    /**
     * When pro is not owned, call() fires the upgrade event with no product id.
     */
    public void openProUpgrade() {
        if (PurchaseUtils.hasPurchase((List) purchases.getValue(), "com.norvolor.pro")) {
            upgradeRequest.postValue("com.norvolor.pro");
            return;
        }
        upgradeRequest.call();
    }

    public void postUpgradeRequest(String productId) {
        upgradeRequest.postValue(productId);
    }

    /**
     * Posts the pro product id when the server-side list has it, and null otherwise.
     */
    public void postProStatus() {
        if (PurchaseUtils.hasSubscription((List) subscriptions.getValue(), "com.norvolor.pro")) {
            postUpgradeRequest("com.norvolor.pro");
        } else {
            postUpgradeRequest(null);
        }
    }
}
