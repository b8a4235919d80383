/*
 * Wraps account-related server calls as static methods on the shared ApiClient: reading and
 * deleting the account, logging out, and paging through subscribed stories. Only the story call
 * parses the reply itself, turning its data array into SubscribeStory objects for a ListCallback.
 * The other calls hand their JsonCallback straight to ApiClient, so callers get the raw reply.
 */
package api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.subscribe.SubscribeStory;
import app.util.ApiErrorUtils;

public abstract class SessionApi {

    /**
     * Sends a POST with no body to users/account. deleteAccount uses the same path with DELETE, so
     * the HTTP verb alone tells the two calls apart.
     */
    public static void getAccount(JsonCallback callback) {
        ApiClient.getInstance().post("users/account", null, callback);
    }

    /**
     * The three values are sent as string query parameters; for example, limit 20 and offset 40 go
     * out as "20" and "40".
     */
    public static void getSubscribedStories(String sort, long limit, long offset, final ListCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sort", sort);
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));

        ApiClient.getInstance().get("users/subcribe/stories", params, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject response) {
                // The request is still sent when callback is null; only the result is dropped.
                // Status and body are reduced to message text by ApiErrorUtils before they are
                // passed on.
                if (callback == null) return;
                callback.onFailure(status, ApiErrorUtils.getErrorMessage(status, response));
            }

            @Override
            public void onSuccess(JSONObject response) {
                if (callback == null) return;

                try {
                    // getJSONArray throws when "data" is missing or is not an array, which sends
                    // control to the catch below.
                    JSONArray data = response.getJSONArray("data");
                    final int length = data.length();

                    List<SubscribeStory> list = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        JSONObject item = data.getJSONObject(i);
                        SubscribeStory subscribedStory = SubscribeStory.fromJson(item);
                        // fromJson gives null for an item it cannot read; the item is skipped.
                        if (subscribedStory != null) {
                            list.add(subscribedStory);
                        }
                    }

                    callback.onSuccess(list);
                } catch (Exception e) {
                    // A reply without a data array fails the whole page, so no partial list is delivered.
                    // Unlike onFailure, no error message is built here.
                    callback.onFailure(780, null);
                }
            }
        });
    }

    /**
     * Logout is sent as a PUT with no body, and the reply goes to callback unchanged.
     */
    public static void logout(JsonCallback callback) {
        ApiClient.getInstance().put("users/logout", null, callback);
    }

    /**
     * Deletes the signed-in user's account on the server.
     */
    public static void deleteAccount(JsonCallback callback) {
        ApiClient.getInstance().delete("users/account", null, callback);
    }

}
