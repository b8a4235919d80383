package app.subscription;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A premium purchase as the server keeps it for the account: the product, the store's purchase
 * token, whether it still runs, and its end and registration times (epoch seconds). "owned" tells
 * that the store holds the purchase on this device. A record made locally with create has no
 * registration time.
 */
public class Subscription {

    private String productId;
    private String purchaseToken;
    private boolean active;
    private long expires;
    private long registered;
    private boolean owned;

    /**
     * Every other field keeps its default: not active, zero expiry and registration, and not
     * owned.
     */
    public static Subscription create(String product, String purchaseToken) {
        Subscription subscription = new Subscription();
        subscription.productId = product;
        subscription.purchaseToken = purchaseToken;
        return subscription;
    }

    public static Subscription fromJson(JSONObject json) {
        // Missing keys give a null product or token. The numbers default to 0 and the flags to
        // false, so a record without "registered" counts as upgradable.
        Subscription subscription = create(json.optString("product", null),
                json.optString("purchaseToken", null));
        subscription.active = json.optBoolean("active");
        subscription.expires = json.optLong("expires");
        subscription.registered = json.optLong("registered");
        subscription.owned = json.optBoolean("owned");
        return subscription;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public boolean isActive() {
        return active;
    }

    public long getExpires() {
        return expires;
    }

    public long getRegistered() {
        return registered;
    }

    public boolean isOwned() {
        return owned;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    /**
     * A local record of a store purchase that is not registered to this account, which the
     * account can still take over by a transfer.
     */
    public boolean isUpgradable() {
        return registered == 0;
    }

    /**
     * The JSON that fromJson reads back.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value drops the key, and fromJson then reads that field
            // back as null.
            json.put("product", productId);
            json.put("purchaseToken", purchaseToken);
            json.put("active", active);
            json.put("expires", expires);
            json.put("registered", registered);
            json.put("owned", owned);
        } catch (JSONException e) {
            // The checked exception is wrapped, so toString keeps the Object signature.
            throw new RuntimeException(e);
        }
        return json.toString();
    }
}
