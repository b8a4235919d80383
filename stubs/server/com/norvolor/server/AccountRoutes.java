package com.norvolor.server;

import static com.norvolor.server.Store.obj;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the local server (LocalServer), the stand-in for the app's backend: sign-in (the token
 * rule is described on LocalServer), logout, the account and its deletion, subscribed stories, and
 * premium purchases: registration, acknowledgement, listing, transfer and the promo content of
 * premium users.
 */
final class AccountRoutes {
    private static final Pattern SIGN_IN_TOKEN = Pattern.compile("(google|facebook):([A-Za-z0-9._-]{1,64})");

    private AccountRoutes() {
    }

    static void register(Router router) {
        router.add("PUT", "auth/google", request -> signIn(request, "google"));
        router.add("PUT", "auth/facebook", request -> signIn(request, "facebook"));
        router.add("PUT", "users/logout", AccountRoutes::logout);
        router.add("POST", "users/account", AccountRoutes::account);
        router.add("DELETE", "users/account", AccountRoutes::deleteAccount);
        router.add("GET", "users/subcribe/stories", AccountRoutes::subscribedStories);
        router.add("PUT", "subscription/registerSubscription", AccountRoutes::registerPurchase);
        router.add("PUT", "subscription/acknowledgePurchase", AccountRoutes::acknowledgePurchase);
        router.add("GET", "subscription/listSubscription", request -> purchases(request.store, request.user()));
        router.add("PUT", "subscription/transferSubscription", AccountRoutes::transferPurchase);
        router.add("GET", "subscription/proContent", AccountRoutes::proContent);
    }

    /** Finds or makes the user of the provider's token and issues a new access token (app.model.User). */
    private static Object signIn(Request request, String provider) {
        Store store = request.store;
        Matcher matcher = SIGN_IN_TOKEN.matcher(request.param("token", ""));
        if (!matcher.matches() || !matcher.group(1).equals(provider)) {
            throw new ApiError(401, "invalid_token", "Đăng nhập không thành công");
        }
        String id = matcher.group(2);
        Store.User user = null;
        for (Store.User known : store.users.values()) {
            if (id.equals(provider.equals("google") ? known.google : known.facebook)) user = known;
        }
        if (user == null) {
            user = new Store.User();
            user.id = store.newId("u");
            if (provider.equals("google")) {
                user.google = id;
                user.name = request.required("name");
                user.avatar = request.param("avatar", "");
            } else {
                user.facebook = id;
                user.name = "Người dùng " + id;
                user.avatar = "";
            }
            store.users.put(user.id, user);
        }
        String accessToken = UUID.randomUUID().toString();
        store.tokens.put(accessToken, user.id);
        return obj("user_id", user.id, "name", user.name, "avatar", user.avatar, "access_token", accessToken);
    }

    /** Ends the access token the request carries. */
    private static Object logout(Request request) {
        Store.User user = request.user();
        request.store.tokens.remove(request.token());
        return obj("user_id", user.id, "logged_out", true);
    }

    /** The user's id and purchases (ExternalLinks.refresh caches the subscriptions). */
    private static Object account(Request request) {
        Store.User user = request.user();
        return Store.put(purchases(request.store, user), "user_id", user.id);
    }

    private static Object deleteAccount(Request request) {
        Store.User user = request.user();
        request.store.deleteUser(user);
        return obj("user_id", user.id, "deleted", true);
    }

    /** The published stories the user subscribed to, last updated first. */
    private static Object subscribedStories(Request request) {
        Store.User user = request.user();
        List<Store.Story> list = new ArrayList<>();
        for (String storyId : request.store.subscribed.getOrDefault(user.id, Set.of())) {
            Store.Story story = request.store.stories.get(storyId);
            if (story != null && Store.visible(story)) list.add(story);
        }
        list.sort(Comparator.comparingLong((Store.Story story) -> story.updated).reversed());
        return request.page(list, story -> obj("id", user.id + "-" + story.id, "story_id", story.id,
                "story", Store.brief(story), "updated", story.updated));
    }

    // -- purchases -- //

    /**
     * Only a purchase the store holds registers. A purchase token registered to another user is a
     * conflict; registered to this one, the answer is the user's purchases, as after a first
     * registration.
     */
    private static Object registerPurchase(Request request) {
        Store.User user = request.user();
        String product = product(request);
        String token = request.required("purchaseToken");
        checkWithStore(product, token);
        Store.Purchase registered = find(request.store, token);
        if (registered != null && registered.userId.equals(user.id)) return purchases(request.store, user);
        if (registered != null) throw new ApiError(409, "conflict", "Gói đã được đăng ký");
        Store.Purchase purchase = new Store.Purchase();
        purchase.userId = user.id;
        purchase.product = product;
        purchase.token = token;
        purchase.registered = Store.now();
        purchase.expires = purchase.registered + Store.PURCHASE_DAYS * 86400;
        request.store.purchases.add(purchase);
        return purchases(request.store, user);
    }

    private static Object acknowledgePurchase(Request request) {
        Store.User user = request.user();
        Store.Purchase purchase = registered(request);
        if (!purchase.userId.equals(user.id)) throw ApiError.forbidden();
        purchase.acknowledged = true;
        return purchase(purchase);
    }

    /** Moves a registered purchase that the store holds to the signed-in user. */
    private static Object transferPurchase(Request request) {
        Store.User user = request.user();
        Store.Purchase purchase = registered(request);
        checkWithStore(purchase.product, purchase.token);
        purchase.userId = user.id;
        return purchases(request.store, user);
    }

    private static Object proContent(Request request) {
        Store.User user = request.user();
        if (!request.store.premium(user)) throw new ApiError(403, "not_premium", "Chỉ dành cho tài khoản Pro");
        return request.store.promo;
    }

    private static String product(Request request) {
        String product = request.required("product");
        if (!request.store.products.contains(product)) throw ApiError.badRequest("product_not_exist", "Gói không tồn tại");
        return product;
    }

    /**
     * As the backend checks each token with the store: the billing stand-in, where only a test
     * puts purchases, must hold a purchase of the product with that token.
     */
    private static void checkWithStore(String product, String token) {
        if (!BillingClient.holdsPurchase(product, token)) {
            throw ApiError.badRequest("invalid_purchase", "Giao dịch không hợp lệ");
        }
    }

    /** The registered purchase of product and purchaseToken, or 404. */
    private static Store.Purchase registered(Request request) {
        String product = product(request);
        Store.Purchase purchase = find(request.store, request.required("purchaseToken"));
        if (purchase == null || !purchase.product.equals(product)) throw ApiError.notFound("gói đã mua");
        return purchase;
    }

    private static Store.Purchase find(Store store, String token) {
        for (Store.Purchase purchase : store.purchases) {
            if (purchase.token.equals(token)) return purchase;
        }
        return null;
    }

    /** {"subscriptions": [...]}, the user's purchases, lapsed ones with active false. */
    private static JSONObject purchases(Store store, Store.User user) {
        JSONArray array = new JSONArray();
        for (Store.Purchase purchase : store.purchases) {
            if (purchase.userId.equals(user.id)) array.put(purchase(purchase));
        }
        return obj("subscriptions", array);
    }

    private static JSONObject purchase(Store.Purchase purchase) {
        return obj("product", purchase.product, "purchaseToken", purchase.token,
                "active", purchase.expires > Store.now(), "expires", purchase.expires,
                "registered", purchase.registered, "acknowledged", purchase.acknowledged);
    }
}
