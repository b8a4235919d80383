package com.norvolor.server;

import static com.norvolor.server.Store.obj;
import static com.norvolor.server.Store.put;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App-wide endpoints: app/info, the home features, tags, ad settings and impressions, push device
 * tokens and the signed-in user's notifications.
 */
final class AppRoutes {
    /** Stories in each of the home screen's new and updated sections. */
    private static final int FEATURE_SIZE = 10;

    private AppRoutes() {
    }

    static void register(Router router) {
        router.add("GET", "app/info", AppRoutes::appInfo);
        router.add("GET", "features", AppRoutes::features);
        router.add("GET", "tags", request -> new JSONArray(request.store.genres));
        router.add("GET", "ad/setting", AppRoutes::adSetting);
        router.add("POST", "ad/show", AppRoutes::adShow);
        router.add("POST", "devices/token", AppRoutes::deviceToken);
        router.add("GET", "notifications", AppRoutes::notifications);
        router.add("POST", "notifications/all", request -> notificationArray(request, 0));
        router.add("POST", "notifications/seconds/{seconds}", AppRoutes::notificationsWithin);
        router.add("POST", "notifications/id/{id}", request -> notification(own(request, request.var("id"))));
        router.add("POST", "notifications/seen", AppRoutes::markSeen);
        router.add("PATCH", "notifications/{id}/view", AppRoutes::markViewed);
    }

    /** The version, store link, notice and ad settings MainActivity reads, under "tyt_android". */
    private static Object appInfo(Request request) {
        return obj("tyt_android", request.store.appInfo);
    }

    /** The home sections, leaving out the stories of the excluded genres (genre_nin). */
    private static Object features(Request request) {
        Store store = request.store;
        List<Store.Story> stories = StoryRoutes.filter(request, store.visibleStories());
        JSONArray groups = new JSONArray();
        for (Store.Group group : store.groups) groups.put(obj("id", group.id, "title", group.title));
        return obj("new", top(store, stories, Comparator.comparingLong(story -> story.created)),
                "updated", top(store, stories, Comparator.comparingLong(story -> story.updated)),
                "suggest_tags", new JSONArray(store.suggestTags),
                "story_group", groups);
    }

    private static JSONArray top(Store store, List<Store.Story> stories, Comparator<Store.Story> order) {
        List<Store.Story> sorted = new ArrayList<>(stories);
        sorted.sort(order.reversed());
        JSONArray array = new JSONArray();
        for (int i = 0; i < sorted.size() && i < FEATURE_SIZE; i++) array.put(store.story(sorted.get(i), null));
        return array;
    }

    /** The ad switches with app/info's ad settings; premium for a user with a live purchase. */
    private static Object adSetting(Request request) {
        Store.User user = request.optionalUser();
        JSONObject setting = obj("premium", user != null && request.store.premium(user));
        JSONObject ad = request.store.appInfo.optJSONObject("ad");
        for (JSONObject from : new JSONObject[] {request.store.adSetting, ad}) {
            for (java.util.Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(setting, key, from.opt(key));
            }
        }
        return setting;
    }

    /** Records an ad impression, noting whether an App Check token came with it. */
    private static Object adShow(Request request) {
        Store.User user = request.optionalUser();
        JSONObject show = obj("story_id", request.param("story_id", ""), "ad_format", request.required("ad_format"),
                "ad_id", request.param("ad_id", ""), "user_id", user == null ? "" : user.id,
                "app_check", request.header("X-Firebase-AppCheck") != null, "time", Store.now());
        request.store.adShows.add(show);
        return show;
    }

    /** Keeps the push token with the device and, when signed in, the user. */
    private static Object deviceToken(Request request) {
        Store.User user = request.optionalUser();
        String token = request.required("token");
        JSONObject device = obj("token", token, "platform", request.param("platform", ""),
                "user_id", user == null ? "" : user.id, "device", request.header("client-uuid"),
                "updated", Store.now());
        request.store.devices.put(token, device);
        return device;
    }

    /** The user's notifications, newest first ("oldest" reverses), optionally of one tag. */
    private static Object notifications(Request request) {
        Store.User user = request.user();
        String tag = request.param("tag", null);
        List<Store.Notification> list = new ArrayList<>();
        for (Store.Notification notification : request.store.notifications.values()) {
            if (notification.userId.equals(user.id) && (tag == null || tag.equals(notification.tag))) {
                list.add(notification);
            }
        }
        Comparator<Store.Notification> order = Comparator.comparingLong(notification -> notification.updated);
        list.sort("oldest".equals(request.param("sort")) ? order : order.reversed());
        return request.page(list, AppRoutes::notification);
    }

    private static Object notificationsWithin(Request request) {
        try {
            return notificationArray(request, Long.parseLong(request.var("seconds")));
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("invalid_seconds", "Số giây không hợp lệ");
        }
    }

    /** All the user's notifications, newest first, or those of the last seconds when above 0. */
    private static JSONArray notificationArray(Request request, long seconds) {
        Store.User user = request.user();
        List<Store.Notification> list = new ArrayList<>();
        for (Store.Notification notification : request.store.notifications.values()) {
            if (notification.userId.equals(user.id) && (seconds <= 0 || notification.updated >= Store.now() - seconds)) {
                list.add(notification);
            }
        }
        list.sort(Comparator.comparingLong((Store.Notification notification) -> notification.updated).reversed());
        JSONArray array = new JSONArray();
        for (Store.Notification notification : list) array.put(notification(notification));
        return array;
    }

    /** Marks all the user's notifications seen; answers how many were not yet. */
    private static Object markSeen(Request request) {
        Store.User user = request.user();
        int count = 0;
        for (Store.Notification notification : request.store.notifications.values()) {
            if (notification.userId.equals(user.id) && !notification.seen) {
                notification.seen = true;
                count++;
            }
        }
        return obj("seen", count);
    }

    private static Object markViewed(Request request) {
        Store.Notification notification = own(request, request.var("id"));
        notification.seen = true;
        notification.viewed = true;
        return notification(notification);
    }

    private static Store.Notification own(Request request, String id) {
        Store.User user = request.user();
        Store.Notification notification = request.store.notifications.get(id);
        if (notification == null) throw ApiError.notFound("thông báo");
        if (!notification.userId.equals(user.id)) throw ApiError.forbidden();
        return notification;
    }

    /** As app.model.Notification reads it. */
    private static JSONObject notification(Store.Notification notification) {
        return obj("id", notification.id, "tag", notification.tag, "icon", "", "title", notification.title,
                "body", notification.body, "data", notification.data == null ? new JSONObject() : notification.data,
                "seen", notification.seen, "viewed", notification.viewed, "updated", notification.updated);
    }
}
