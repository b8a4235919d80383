package com.norvolor.server;

import static com.norvolor.server.Store.obj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the local server (LocalServer), the stand-in for the app's backend: the app-wide
 * endpoints: app/info, the home features, tags, ad settings, push device tokens and the signed-in
 * user's notifications.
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
        router.add("GET", "ad/setting", request -> request.store.adSetting);
        router.add("POST", "devices/token", AppRoutes::deviceToken);
        router.add("GET", "notifications", AppRoutes::notifications);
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

    /** Keeps the push token with the user when signed in. */
    private static Object deviceToken(Request request) {
        Store.User user = request.optionalUser();
        String token = request.required("token");
        request.store.devices.put(token, user == null ? "" : user.id);
        return obj("token", token, "user_id", request.store.devices.get(token));
    }

    /** The user's notifications, newest first. */
    private static Object notifications(Request request) {
        Store.User user = request.user();
        List<Store.Notification> list = new ArrayList<>();
        for (Store.Notification notification : request.store.notifications.values()) {
            if (notification.userId.equals(user.id)) list.add(notification);
        }
        list.sort(Comparator.comparingLong((Store.Notification notification) -> notification.updated).reversed());
        return request.page(list, AppRoutes::notification);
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
        Store.User user = request.user();
        Store.Notification notification = request.store.notifications.get(request.var("id"));
        if (notification == null) throw ApiError.notFound("thông báo");
        if (!notification.userId.equals(user.id)) throw ApiError.forbidden();
        notification.seen = true;
        notification.viewed = true;
        return notification(notification);
    }

    /** As app.model.Notification reads it. */
    private static JSONObject notification(Store.Notification notification) {
        return obj("id", notification.id, "title", notification.title,
                "body", notification.body, "data", notification.data == null ? new JSONObject() : notification.data,
                "seen", notification.seen, "viewed", notification.viewed, "updated", notification.updated);
    }
}
