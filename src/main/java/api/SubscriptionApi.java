/*
 * Singleton client for the subscription endpoints under "subscription", used to acknowledge,
 * register and transfer purchases and to read subscription lists and pro content. Every call
 * starts the shared loadingState before sending and stops it in both the failure and the success
 * callback; getLiveData exposes that state through loadingState.asLiveData(). Successful replies
 * are unwrapped to their "data" object before they reach the caller. The timeout is picked per
 * call on the returned request after it is created.
 */
package api;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.util.JsonUtils;

public class SubscriptionApi {

    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that reads a
     * non-null instance also sees it fully built.
     */
    private static volatile SubscriptionApi instance = null;

    private static String basePath = "subscription";
    private MutableLiveData liveData = new MutableLiveData();
    private final LoadingState loadingState = new LoadingState();

    /**
     * The first null check avoids taking the lock on every call, and the second, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static SubscriptionApi getInstance() {
        if (instance == null) {
            synchronized (SubscriptionApi.class) {
                if (instance == null) {
                    instance = new SubscriptionApi();
                }
            }
        }

        return instance;
    }

    /**
     * Each call replaces the liveData field with the result of loadingState.asLiveData(), so the
     * value returned always comes from loadingState.
     */
    public LiveData getLiveData() {
        liveData = loadingState.asLiveData();
        return liveData;
    }

    public void acknowledgePurchase(String product, String purchaseToken, final JsonCallback callback) {
        String url = basePath + "/acknowledgePurchase";

        Map params = new HashMap<>();
        params.put("product", product);
        params.put("purchaseToken", purchaseToken);

        // start comes before the request is made, so the stop in either callback always follows
        // its matching start.
        loadingState.start();
        ApiRequest request = ApiClient.getInstance().put(url, params, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject response) {
                // stop runs before the null-callback check, so the loading state is cleared even
                // when there is no callback.
                loadingState.stop();

                if (callback == null) return;
                callback.onFailure(status, response);
            }

            @Override
            public void onSuccess(JSONObject response) {
                loadingState.stop();

                if (callback == null) return;

                try {
                    // getJSONObject throws when "data" is missing or is not an object, and the
                    // caller then gets status 780 with a null body instead of onSuccess.
                    JSONObject data = response.getJSONObject("data");
                    callback.onSuccess(data);
                } catch (Exception e) {
                    callback.onFailure(780, null);
                }
            }
        });

        // When ApiClient returns no request, the method returns without setting a timeout.
        if (request == null) return;
        request.useShortTimeout();
    }

    public void getProContent(final JsonCallback callback) {
        String url = basePath + "/proContent";
        loadingState.start();
        ApiRequest request = ApiClient.getInstance().get(url, null, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject response) {
                loadingState.stop();

                if (callback == null) return;
                callback.onFailure(status, response);
            }

            @Override
            public void onSuccess(JSONObject response) {
                loadingState.stop();

                if (callback == null) return;

                // Unlike the other calls, this one uses JsonUtils.getJsonObject with a null
                // default and no try/catch, so it never produces a 780 failure; onSuccess gets
                // whatever that helper returns.
                JSONObject data = JsonUtils.getJsonObject(response, "data", null);
                callback.onSuccess(data);
            }
        });

        if (request == null) return;
        request.useShortTimeout();
    }

    public void listSubscriptions(final JsonCallback callback) {
        String url = basePath + "/listSubscription";

        loadingState.start();
        ApiRequest request = ApiClient.getInstance().get(url, null, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject response) {
                loadingState.stop();

                if (callback == null) return;
                callback.onFailure(status, response);
            }

            @Override
            public void onSuccess(JSONObject response) {
                loadingState.stop();

                if (callback == null) return;

                try {
                    JSONObject data = response.getJSONObject("data");
                    callback.onSuccess(data);
                } catch (Exception e) {
                    callback.onFailure(780, null);
                }
            }
        });

        if (request == null) return;
        request.useShortTimeout();
    }

    /**
     * Sends the same product and purchaseToken pair as acknowledgePurchase, but to
     * registerSubscription.
     */
    public void registerSubscription(String product, String purchaseToken, final JsonCallback callback) {
        Map params = new HashMap<>();
        params.put("product", product);
        params.put("purchaseToken", purchaseToken);

        loadingState.start();
        ApiRequest request = ApiClient.getInstance().put(basePath + "/registerSubscription", params, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject response) {
                loadingState.stop();

                if (callback == null) return;
                callback.onFailure(status, response);
            }

            @Override
            public void onSuccess(JSONObject response) {
                loadingState.stop();

                if (callback == null) return;

                try {
                    JSONObject data = response.getJSONObject("data");
                    callback.onSuccess(data);
                } catch (Exception e) {
                    callback.onFailure(780, null);
                }
            }
        });

        if (request == null) return;
        // Of the calls in this class, only registration uses the long timeout; the others all call
        // useShortTimeout.
        request.useLongTimeout();
    }

    /**
     * Same request shape as registerSubscription, sent to transferSubscription, but with the short
     * timeout.
     */
    public void transferSubscription(String product, String purchaseToken, final JsonCallback callback) {
        Map params = new HashMap<>();
        params.put("product", product);
        params.put("purchaseToken", purchaseToken);

        loadingState.start();
        ApiRequest request = ApiClient.getInstance().put(basePath + "/transferSubscription", params, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject response) {
                loadingState.stop();

                if (callback == null) return;
                callback.onFailure(status, response);
            }

            @Override
            public void onSuccess(JSONObject response) {
                loadingState.stop();

                if (callback == null) return;

                try {
                    JSONObject data = response.getJSONObject("data");
                    callback.onSuccess(data);
                } catch (Exception e) {
                    callback.onFailure(780, null);
                }
            }
        });

        if (request == null) return;
        request.useShortTimeout();
    }

}
