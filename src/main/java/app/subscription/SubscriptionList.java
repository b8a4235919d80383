/*
 * Wraps a list of Subscription objects parsed from a JSON array, one per element, in array order.
 * Any element that is not a JSON object is rethrown as a RuntimeException, and an empty array
 * still gives an empty, non-null list.
 */
package app.subscription;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionList {

    private List<Subscription> subscriptions;

    public static SubscriptionList fromJson(JSONArray array) {
        SubscriptionList product = new SubscriptionList();
        final int length = array.length();
        List<Subscription> tmp = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            JSONObject obj;
            try {
                obj = array.getJSONObject(i);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            tmp.add(Subscription.fromJson(obj));
        }
        product.setSubscriptions(tmp);
        return product;
    }


    // GETTERS AND SETTERS //

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }
}
