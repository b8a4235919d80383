package com.norvolor.billing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.norvolor.ui.SingleLiveEvent;

import billingapi.BillingListener;
import billingapi.ProductDetailsListener;
import billingapi.PurchaseListener;
import billingapi.PurchaseQueryParams;
import billingapi.PurchaseUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Process-wide holder of one billing client, driven by lifecycle callbacks. It publishes
 * subscription product details and purchase lists through LiveData.
 */
public class BillingClientLifecycle implements DefaultLifecycleObserver, BillingListener, PurchaseUpdateListener,
        PurchaseListener, ProductDetailsListener {

    private static final String TAG = "BillingClientLifecycle";

    /**
     * The SKUs of the products.
     */
    private static final List<String> subscriptionIds = Collections.unmodifiableList(
            new ArrayList<String>() {{
                // Each id here becomes one "subs" product in querySubscriptionDetails. The list
                // cannot be modified after class initialisation.
                add("com.norvolor.pro");
            }});

    /**
     * volatile, so the unlocked read in getInstance sees a fully built object.
     */
    private static volatile BillingClientLifecycle instance;

    /**
     * the Google Play Billing Library.
     */
    private BillingClient billingClient;

    /**
     * The application used to build the billing client.
     */
    private Application application;

    /**
     * Whether a reconnection attempt is still allowed.
     */
    private boolean canRetryConnection = true;

    /**
     * Purchases livedata.
     */
    public MutableLiveData<List<Purchase>> purchasesLiveData = new MutableLiveData<>();

    /**
     * Product details livedata.
     */
    public MutableLiveData<ProductDetails> productDetailsLiveData = new MutableLiveData<>();

    /**
     * Purchase update livedata.
     */
    public SingleLiveEvent<List<Purchase>> purchaseHandler = new SingleLiveEvent<>();

    private BillingClientLifecycle(Application app) {
        this.application = app;
    }

    /**
     * An instance BillingClientLifecycle.
     *
     * @param app the Application representing the state of the application.
     * @return an instance BillingClientLifecycle.
     */
    public static BillingClientLifecycle getInstance(Application app) {
        // Double-checked locking. Only the first call builds the instance, and the app passed on
        // later calls is ignored.
        if (instance == null) {
            synchronized (BillingClientLifecycle.class) {
                if (BillingClientLifecycle.instance == null) {
                    BillingClientLifecycle.instance =
                            new BillingClientLifecycle(app);
                }
            }
        }

        return BillingClientLifecycle.instance;
    }

    /**
     * In order to make purchases, you need the {@link ProductDetails} for the item or
     * subscription. This is an asynchronous call that will receive a result in {@link #k}.
     */
    private void querySubscriptionDetails() {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

        for (String it : BillingClientLifecycle.subscriptionIds) {
            productList.add(
                    QueryProductDetailsParams.Product.a().b(it).c("subs").a()
            );
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.a()
                .b(productList).a();

        billingClient.e(params, this);
    }


    /**
     * Query Google Play Billing for existing subscription purchases.
     */
    private void querySubscriptionPurchases() {
        // No purchase query is made on this branch. Purchases are queried only when the check
        // passes, either here or from j after an OK setup.
        if (billingClient.b() == false) {
            Log.e(TAG, "querySubscriptionPurchases: BillingClient is not ready");

            billingClient.g(this);
        } else {
            PurchaseQueryParams p = PurchaseQueryParams.a()
                    .b("subs")
                    .a();

            billingClient.f(p, this);
        }
    }

    /**
     * Receives a list of purchases from the Billing Library.
     *
     * @param billingResult the BillingResult of the request.
     * @param purchases     the list of Purchase objects.
     */
    @Override
    public void e(BillingResult billingResult,
                     List<Purchase> purchases) {
        // The result code is not checked here. Whatever list arrives, even null, goes to
        // processPurchases.
        processPurchases(purchases);
    }

    /**
     * Lifecycle call on create.
     *
     * @param owner the component, such as an activity or fragment.
     */
    @Override
    public void onCreate(LifecycleOwner owner) {
        Log.d(TAG, ON_CREATE);

        DefaultLifecycleObserver.super.onCreate(owner);

        // The client is rebuilt on every create callback, replacing any previous one held by this
        // singleton.
        this.billingClient = BillingClient
                .d(this.application)
                .c(this)
                .b(PendingPurchasesParams.c()
                        .b()
                        .a())
                .a();

        if (!this.billingClient.b()) {
            Log.d(TAG, "Start connection...");
            this.billingClient.g(this);
        }
    }

    /**
     * Lifecycle call on destroy.
     *
     * @param owner the component, such as an activity or fragment.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        Log.d(TAG, ON_DESTROY);

        DefaultLifecycleObserver.super.onDestroy(owner);

        if (this.billingClient.b()) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection");
            this.billingClient.a();
        }
    }

    /**
     * Called by the Billing Library when new purchases are detected.
     *
     * @param billingResult the BillingResult associated with the state of this user's billing flow.
     * @param purchases     the list of updated Purchase objects
     */
    @Override
    public void h(BillingResult billingResult,
                     List<Purchase> purchases) {
        if (billingResult == null) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }

        int responseCode = billingResult.c();
        String debugMessage = billingResult.a();
        Log.d(TAG, String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage));
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                // A null list on OK is still passed on. processPurchases handles it like a list,
                // and two nulls in a row count as unchanged.
                if (purchases == null) {
                    Log.d(TAG, "onPurchasesUpdated: null purchase list");
                    processPurchases(null);
                } else {
                    processPurchases(purchases);
                }
                break;
            // Cancel, already-owned and developer-error results only log, and the published
            // purchases stay as they were. Codes not listed here pass through the switch with
            // nothing done.
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    private static final String ON_CREATE = "onCreate";
    private static final String ON_DESTROY = "onDestroy";

    /**
     * Launch the billing flow.
     *
     * @param activity the current Activity.
     * @param params   ProductDetails and other optional specifications of the billing flow.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!billingClient.b()) {
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
        }

        BillingResult billingResult = billingClient.c(activity, params);
        int responseCode = billingResult.c();
        String debugMessage = billingResult.a();
        Log.d(TAG, String.format(
                "launchBillingFlow: BillingResponse %s %s",
                responseCode,
                debugMessage));

        // Returns the raw response code, so callers compare it with
        // BillingClient.BillingResponseCode.
        return responseCode;
    }

    @Override
    public void l() {
        Log.d(TAG, "onBillingServiceDisconnected");

        // Reconnects at most once for the lifetime of the instance. The flag is never set back to
        // true, so later disconnects are only logged.
        if (this.canRetryConnection) {
            this.canRetryConnection = false;
            this.billingClient.g(this);
        }
    }

    @Override
    public void j(BillingResult billingResult) {
        int responseCode = billingResult.c();
        String debugMessage = billingResult.a();

        Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);

        // Both queries run only after an OK setup. Any other code leaves both LiveData fields
        // untouched.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            this.querySubscriptionDetails();
            this.querySubscriptionPurchases();
        }
    }

    @Override
    public void k(BillingResult billingResult,
                  QueryProductDetailsResult productDetailsResult) {
        int responseCode = billingResult.c();
        String debugMessage = billingResult.a();
        Log.d(TAG, String.format("onProductDetailsResponse: %s %s", responseCode, debugMessage));
        // Only OK results reach processProductDetails. Other codes are just logged.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                processProductDetails(productDetailsResult.a());
                break;
        }
    }

    /**
     * Handles the product details of a successful response.
     */
    private void processProductDetails(List<ProductDetails> productDetailsList) {
        if (productDetailsList.isEmpty()) {
            Log.e(TAG, "Found null ProductDetails. " +
                    "Check to see if the products you requested are correctly published " +
                    "in the Google Play Console.");
        } else {
            // Products whose type is not "subs" are skipped. Each "subs" entry is handed to
            // productDetailsLiveData in list order.
            for (ProductDetails pd : productDetailsList) {
                String productType = pd.e();
                if (productType.contentEquals("subs")) {
                    this.productDetailsLiveData.postValue(pd);
                }
            }
        }
    }

    /**
     * Compares references, not contents. A new list holding the same purchases counts as changed,
     * and it becomes the new baseline.
     */
    private boolean isSamePurchaseList(List<Purchase> list) {
        boolean isSame = (list == this.lastPurchases);
        if (!isSame) {
            this.lastPurchases = list;
        }
        return isSame;
    }

    private List<Purchase> lastPurchases;

    /**
     * Publishes the purchase list if it has changed.
     *
     * @param purchases the list of Purchases.
     */
    private void processPurchases(List<Purchase> purchases) {
        if (purchases != null) {
            Log.d(TAG, "processPurchases: " + purchases.size() + " purchase(s)");
        } else {
            Log.d(TAG, "processPurchases: with no purchases");
        }
        // Repeats are dropped, so observers are not notified twice for the same list object.
        if (this.isSamePurchaseList(purchases)) {
            Log.d(TAG, "processPurchases: Purchase list has not changed");
            return;
        }

        this.purchaseHandler.postValue(purchases);
        this.purchasesLiveData.postValue(purchases);
        this.logAcknowledgementStatus(purchases);
    }

    /**
     * Log the number of purchases that are acknowledged and not acknowledged.
     *
     * @param list of Purchase objects
     */
    private void logAcknowledgementStatus(List<Purchase> list) {
        int ack_yes = 0;
        int ack_no = 0;
        if (list != null) {
            for (Purchase purchase : list) {
                if (purchase.e()) {
                    ack_yes++;
                } else {
                    ack_no++;
                }
            }
        }
        Log.d(TAG, "logAcknowledgementStatus: acknowledged=" + ack_yes +
                " unacknowledged=" + ack_no);
    }

}
