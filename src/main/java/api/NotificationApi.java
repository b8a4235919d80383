/*
 * Wraps the server's notification endpoints as static calls on the ApiClient instance, and holds
 * no state between calls. The first four methods hand the caller's JsonCallback straight to the
 * client, so the caller gets the raw JSON response. listNotifications builds query parameters and
 * wraps its own JsonCallback, which turns the response's "data" array into Notification objects
 * for a NotificationListener. markNotificationViewed sends its patch with no callback, so nothing
 * is reported back.
 */
package api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.Notification;
import app.util.ApiErrorUtils;

/**
 * Declared abstract and holding only static members, so callers use it through the class name and
 * never need an instance.
 */
public abstract class NotificationApi {

    //========================================================
    //
    //                  Public Methods
    //
    //========================================================

    /**
     * Get all notifications
     * @param callback retrieve callback
     */
    public static void getAllNotifications(JsonCallback callback) {
        // Sent as a post with null parameters, and the callback is passed through unchanged, so
        // parsing the response is left to the caller.
        ApiClient.getInstance().post("notifications/all", null, callback);
    }

    /**
     * The id is joined into the path as given, e.g. "n1" gives notifications/id/n1; a null id
     * becomes the text "null" through string concatenation.
     */
    public static void getNotification(String notificationId, JsonCallback callback) {
        ApiClient.getInstance().post(
                "notifications/id/" + notificationId, null, callback
        );
    }

    /**
     * Get notifications by seconds
     * (notifications / seconds)
     * @param seconds seconds
     * @param callback retrieve callback
     */
    public static void getNotificationsWithinSeconds(int seconds, JsonCallback callback) {
        // String.valueOf gives the decimal text of seconds, e.g. 300 gives
        // notifications/seconds/300; a negative value keeps its minus sign in the path.
        ApiClient.getInstance().post(
                "notifications/seconds/" + String.valueOf(seconds), null, callback
        );
    }

    /**
     * Mark the user's notifications as seen
     * (notifications / seen)
     * @param callback retrieve callback
     */
    public static void markNotificationsSeen(JsonCallback callback) {
        ApiClient.getInstance().post(
                "notifications/seen", null, callback
        );
    }

    /**
     * List notifications, optionally filtered by tag
     * @param tag specific tag
     * @param sort sort order
     * @param limit number limit
     * @param offset number offset
     * @param listener callback when retrieve complete
     */
    public static ApiRequest listNotifications(
            String tag,
            String sort,
            long limit,
            long offset,
            final NotificationListener listener
    ) {
        // A null tag or sort is left out of the map entirely rather than stored as a null value,
        // while limit and offset are always sent.
        Map<String, String> params = new HashMap<>();
        if (tag != null) {
            params.put("tag", tag);
        }

        if (sort != null) {
            params.put("sort", sort);
        }

        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));

        // The ApiRequest from the client is returned to the caller, and the anonymous JsonCallback
        // adapts the raw JSON into the listener's typed calls.
        return ApiClient.getInstance().get("notifications", params, new JsonCallback() {
            @Override
            public void onFailure(int code, JSONObject json) {
                // With a null listener, both outcomes return at once: the request still runs, but
                // its result is dropped.
                if (listener == null) {
                    return;
                }
                // The status code and error body are turned into one message string by
                // ApiErrorUtils before they reach the listener.
                listener.onError(code, ApiErrorUtils.getErrorMessage(code, json));
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (listener == null) {
                    return;
                }
                try {
                    // A missing "data" array, a non-object element, or an exception from
                    // Notification.fromJson jumps to the catch, so no partial list is ever
                    // delivered.
                    JSONArray array = json.getJSONArray("data");
                    int count = array.length();
                    List<Notification> notifications = new ArrayList<>();
                    for (int index = 0; index < count; index++) {
                        JSONObject object = array.getJSONObject(index);
                        Notification notification = Notification.fromJson(object);
                        notifications.add(notification);
                    }
                    listener.onSuccess(notifications);
                } catch (Exception e) {
                    // 780: the response body could not be parsed
                    listener.onError(780, null);
                }
            }
        });
    }

    public static void markNotificationViewed(String notificationId) {
        // Both the parameters and the callback are null, so the caller learns nothing about
        // whether this patch succeeded.
        ApiClient.getInstance().patch(
                "notifications/" + notificationId + "/view", null, null
        );
    }

    //============================================================================
    //
    //                            Listener
    //
    //============================================================================
    public interface NotificationListener {
        /**
         * Error messages come from ApiErrorUtils on request failure, but are null when the
         * response could not be parsed.
         */
        void onSuccess(List<Notification> notifications);
        void onError(int code, String error);
    }
}
