package com.norvolor.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the local server (LocalServer), the stand-in for the app's backend: its state in memory,
 * seeded from seed.json beside this class: users and their access tokens, stories with their
 * chapters, reviews and replies, read lists, follows, history, story subscriptions, notifications,
 * purchases, devices, feedback and the app's settings. Only the server thread touches it.
 */
final class Store {

    static final class User {
        String id, name, avatar, description = "", google, facebook;
    }

    static final class Story {
        String id, title, author, cover, desc = "", source = "", ownerId;
        List<String> genres = new ArrayList<>();
        boolean full, dropped, publish;
        int publishLevel, type;
        long created, updated, views, likes, monthly, weekly, daily;
        /** Ordered by number. */
        final List<Chapter> chapters = new ArrayList<>();
    }

    static final class Chapter {
        String id, storyId, title;
        /** Null for a seeded chapter nobody edited: its text is made from the story and number. */
        String content;
        int number;
        long updated;
        boolean published;
    }

    static final class Review {
        String id, storyId, userId, comment;
        int star;
        long updated;
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class Reply {
        String id, reviewId, userId, comment;
        long updated;
    }

    static final class ReadList {
        String id, userId, title;
        boolean publish;
        long created, updated;
        final Set<String> likes = new LinkedHashSet<>();
        /** Newest last. */
        final List<Entry> entries = new ArrayList<>();
    }

    /** A story in a read list. */
    static final class Entry {
        String id, storyId;
    }

    static final class Follow {
        String from, to;
        long time;
    }

    /** A story the user viewed, liked or downloaded: one per user, type and story. */
    static final class History {
        String id, userId, type, storyId;
        long updated, chapter;
    }

    static final class Notification {
        String id, userId, title, body;
        JSONObject data;
        long updated;
        boolean seen, viewed;
    }

    /** A registered store purchase. */
    static final class Purchase {
        String userId, product, token;
        long registered, expires;
        boolean acknowledged;
    }

    static final class Feedback {
        String id, storyId, userId, content;
        long created;
    }

    static final class Group {
        String id, title;
        final List<String> storyIds = new ArrayList<>();
    }

    /** Days a registered purchase keeps the user premium. */
    static final long PURCHASE_DAYS = 30;

    final Map<String, User> users = new LinkedHashMap<>();
    /** Access token to user id. */
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, Story> stories = new LinkedHashMap<>();
    final Map<String, Review> reviews = new LinkedHashMap<>();
    final Map<String, Reply> replies = new LinkedHashMap<>();
    final Map<String, ReadList> readLists = new LinkedHashMap<>();
    final List<Follow> follows = new ArrayList<>();
    final List<History> history = new ArrayList<>();
    /** User id to the ids of the stories they subscribed to. */
    final Map<String, Set<String>> subscribed = new LinkedHashMap<>();
    final Map<String, Notification> notifications = new LinkedHashMap<>();
    final List<Purchase> purchases = new ArrayList<>();
    final List<Feedback> feedback = new ArrayList<>();
    /** Push token to the id of its signed-in user, or "". */
    final Map<String, String> devices = new LinkedHashMap<>();
    final List<Group> groups = new ArrayList<>();
    final List<String> genres = new ArrayList<>();
    final List<String> suggestTags = new ArrayList<>();
    final List<String> products = new ArrayList<>();
    final List<byte[]> uploads = new ArrayList<>();
    JSONObject appInfo, adSetting, promo;
    private int nextId;

    /**
     * Seconds of the real clock (not System.currentTimeMillis, which Robolectric turns into its
     * own clock in the classes of a sandbox).
     */
    static long now() {
        return Instant.now().getEpochSecond();
    }

    String newId(String prefix) {
        return prefix + (++nextId);
    }

    static String url(String path) {
        return LocalServer.BASE + path;
    }

    /** A JSON object of key, value pairs; a null value is JSON null. */
    static JSONObject obj(Object... pairs) {
        try {
            JSONObject object = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
            }
            return object;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject put(JSONObject object, String key, Object value) {
        try {
            return object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw ApiError.badRequest("invalid_body", "Dữ liệu không hợp lệ");
        }
    }

    // -- lookups shared by the routes -- //

    User user(String id) {
        User user = id == null ? null : users.get(id);
        if (user == null) throw ApiError.notFound("người dùng");
        return user;
    }

    Story story(String id) {
        Story story = id == null ? null : stories.get(id);
        if (story == null) throw ApiError.known(404, "story_not_exist");
        return story;
    }

    /** Published, or the viewer's own; another's unpublished story is story_invalid. */
    Story readable(String id, User viewer) {
        Story story = story(id);
        if (!visible(story) && (viewer == null || !viewer.id.equals(story.ownerId))) {
            throw ApiError.known(403, "story_invalid");
        }
        return story;
    }

    /** What readers see: published at level 25 or more (NovelInfo.isPublished). */
    static boolean visible(Story story) {
        return story.publish && story.publishLevel >= 25;
    }

    List<Story> visibleStories() {
        List<Story> list = new ArrayList<>();
        for (Story story : stories.values()) {
            if (visible(story)) list.add(story);
        }
        return list;
    }

    static int chapterCount(Story story) {
        int count = 0;
        for (Chapter chapter : story.chapters) {
            if (chapter.published) count++;
        }
        return count;
    }

    /** The sum of the stars of the story's reviews (the app divides it by review_count). */
    long stars(Story story) {
        long stars = 0;
        for (Review review : reviews.values()) {
            if (review.storyId.equals(story.id)) stars += review.star;
        }
        return stars;
    }

    long reviewCount(Story story) {
        long count = 0;
        for (Review review : reviews.values()) {
            if (review.storyId.equals(story.id)) count++;
        }
        return count;
    }

    boolean isSubscribed(User user, Story story) {
        Set<String> ids = subscribed.get(user.id);
        return ids != null && ids.contains(story.id);
    }

    /** Premium only through a registered purchase that has not lapsed. */
    boolean premium(User user) {
        for (Purchase purchase : purchases) {
            if (purchase.userId.equals(user.id) && purchase.expires > now()) return true;
        }
        return false;
    }

    String content(Chapter chapter) {
        if (chapter.content != null) return chapter.content;
        String[] lines = {
                "Trời vừa hửng sáng, con đường làng còn ướt sương.",
                "Hắn dừng lại trước cổng, nghe tiếng chuông chùa vọng từ xa.",
                "Không ai nói gì, nhưng ai cũng hiểu chuyện sắp xảy ra.",
                "Gió thổi qua rặng tre, mang theo mùi khói bếp chiều.",
                "Nàng mỉm cười, cất lá thư vào ngăn kéo cũ."};
        Story story = stories.get(chapter.storyId);
        return "<p>Chương " + chapter.number + " của «" + (story == null ? "" : story.title) + "».</p>"
                + "<p>" + lines[chapter.number % lines.length] + "</p>"
                + "<p>" + lines[(chapter.number * 3 + 1) % lines.length] + "</p>";
    }

    // -- JSON views shared by the routes -- //

    /** The user as a review, reply, read list or story owner carries them. */
    static JSONObject person(User user) {
        return obj("user_id", user.id, "name", user.name, "avatar", user.avatar);
    }

    /** The story as NovelInfo.fillFromJson reads it; "subcribed" only for a signed-in viewer. */
    JSONObject story(Story story, User viewer) {
        User owner = users.get(story.ownerId);
        JSONObject object = obj("id", story.id, "title", story.title, "cover", story.cover,
                "author", story.author, "full", story.full, "dropped", story.dropped,
                "desc", story.desc, "chapter_count", chapterCount(story),
                "genre", new JSONArray(story.genres), "created", story.created,
                "updated", story.updated, "source", story.source, "view_count", story.views,
                "like_count", story.likes,
                "star", stars(story), "review_count", reviewCount(story),
                "publish", story.publish, "publish_level", story.publishLevel,
                "owner_id", story.ownerId, "owner", owner == null ? null : person(owner),
                "type", story.type);
        if (viewer != null) put(object, "subcribed", isSubscribed(viewer, story));
        return object;
    }

    /** The chapter as app.model.Chapter reads it, without its content. */
    static JSONObject chapter(Chapter chapter) {
        return obj("id", chapter.id, "story_id", chapter.storyId, "title", chapter.title,
                "number", chapter.number, "updated", chapter.updated, "published", chapter.published);
    }

    /** The story as history, subscription, review and read list rows carry it. */
    static JSONObject brief(Story story) {
        return obj("id", story.id, "title", story.title, "cover", story.cover, "author", story.author);
    }

    // -- account deletion -- //

    /** Removes the user with everything that is theirs: tokens, stories, reviews, lists, ... */
    void deleteUser(User user) {
        users.remove(user.id);
        tokens.values().removeIf(id -> id.equals(user.id));
        stories.values().removeIf(story -> user.id.equals(story.ownerId));
        reviews.values().removeIf(review -> review.userId.equals(user.id) || !stories.containsKey(review.storyId));
        replies.values().removeIf(reply -> reply.userId.equals(user.id) || !reviews.containsKey(reply.reviewId));
        readLists.values().removeIf(list -> list.userId.equals(user.id));
        for (Review review : reviews.values()) review.likes.remove(user.id);
        for (ReadList list : readLists.values()) {
            list.likes.remove(user.id);
            list.entries.removeIf(entry -> !stories.containsKey(entry.storyId));
        }
        follows.removeIf(follow -> follow.from.equals(user.id) || follow.to.equals(user.id));
        history.removeIf(entry -> entry.userId.equals(user.id) || !stories.containsKey(entry.storyId));
        subscribed.remove(user.id);
        for (Set<String> ids : subscribed.values()) ids.retainAll(stories.keySet());
        notifications.values().removeIf(notification -> notification.userId.equals(user.id));
        purchases.removeIf(purchase -> purchase.userId.equals(user.id));
        feedback.removeIf(item -> item.userId.equals(user.id) || !stories.containsKey(item.storyId));
        devices.replaceAll((token, id) -> id.equals(user.id) ? "" : id);
    }

    // -- the seed -- //

    /** Back to the seed: everything made or changed since is dropped. */
    void reset() {
        users.clear(); tokens.clear(); stories.clear(); reviews.clear(); replies.clear();
        readLists.clear(); follows.clear(); history.clear(); subscribed.clear();
        notifications.clear(); purchases.clear(); feedback.clear(); devices.clear();
        groups.clear(); genres.clear(); suggestTags.clear(); products.clear(); uploads.clear();
        nextId = 1000;
        JSONObject seed;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("seed.json", e);
        }
        long now = now();
        appInfo = seed.optJSONObject("app");
        adSetting = seed.optJSONObject("ad_setting");
        promo = seed.optJSONObject("promo");
        put(promo, "cover", url(promo.optString("cover")));
        strings(seed.optJSONArray("genres"), genres);
        strings(seed.optJSONArray("suggest_tags"), suggestTags);
        strings(seed.optJSONArray("products"), products);

        JSONArray rows = seed.optJSONArray("users");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            User user = new User();
            user.id = row.optString("id");
            user.name = row.optString("name");
            user.avatar = url("img/" + user.id + ".png");
            user.description = row.optString("description");
            user.google = row.optString("google", null);
            user.facebook = row.optString("facebook", null);
            users.put(user.id, user);
            tokens.put(row.optString("token"), user.id);
        }

        rows = seed.optJSONArray("stories");
        for (int i = 0; i < rows.length(); i++) {
            JSONArray row = rows.optJSONArray(i);
            Story story = new Story();
            story.id = "s" + (i + 1);
            story.title = row.optString(0);
            story.author = row.optString(1);
            for (String genre : row.optString(2).split(",")) {
                if (!genre.isEmpty()) story.genres.add(genre);
            }
            story.full = row.optInt(3) == 1;
            story.views = row.optLong(5);
            story.likes = row.optLong(6);
            story.monthly = story.views / (3 + i % 5);
            story.weekly = story.monthly / (2 + i % 3);
            story.daily = story.weekly / (3 + i % 4);
            story.created = now - row.optLong(7) * 86400;
            story.updated = now - row.optLong(8) * 3600;
            story.ownerId = row.optString(9, "u6");
            story.type = story.ownerId.equals("u6") ? 3 : 2;
            story.source = story.type == 3 ? "Sưu tầm" : "";
            story.publish = row.optInt(10, 1) == 1;
            story.publishLevel = story.publish ? 40 : 0;
            story.cover = url("img/" + story.id + ".png");
            if (story.publish) {
                story.desc = "<p>" + story.title + " là truyện " + row.optString(2).replace(",", ", ")
                        + " của " + story.author + ".</p>";
            }
            int count = row.optInt(4);
            for (int number = 1; number <= count; number++) {
                Chapter chapter = new Chapter();
                chapter.id = story.id + "c" + number;
                chapter.storyId = story.id;
                chapter.title = "Chương " + number;
                chapter.number = number;
                chapter.updated = story.created + (story.updated - story.created) * number / count;
                // An unpublished story's last chapter is still a draft.
                chapter.published = story.publish || number < count;
                story.chapters.add(chapter);
            }
            stories.put(story.id, story);
        }

        rows = seed.optJSONArray("groups");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            Group group = new Group();
            group.id = row.optString("id");
            group.title = row.optString("title");
            JSONArray ids = row.optJSONArray("stories");
            for (int j = 0; j < ids.length(); j++) group.storyIds.add("s" + ids.optInt(j));
            groups.add(group);
        }

        rows = seed.optJSONArray("reviews");
        for (int i = 0; i < rows.length(); i++) {
            JSONArray row = rows.optJSONArray(i);
            Review review = new Review();
            review.id = "r" + (i + 1);
            review.storyId = "s" + row.optInt(0);
            review.userId = row.optString(1);
            review.star = row.optInt(2);
            review.comment = row.optString(3);
            review.updated = now - row.optLong(4) * 3600;
            strings(row.optJSONArray(5), review.likes);
            reviews.put(review.id, review);
        }

        rows = seed.optJSONArray("replies");
        for (int i = 0; i < rows.length(); i++) {
            JSONArray row = rows.optJSONArray(i);
            Reply reply = new Reply();
            reply.id = "p" + (i + 1);
            reply.reviewId = "r" + row.optInt(0);
            reply.userId = row.optString(1);
            reply.comment = row.optString(2);
            reply.updated = now - row.optLong(3) * 3600;
            replies.put(reply.id, reply);
        }

        rows = seed.optJSONArray("readlists");
        for (int i = 0; i < rows.length(); i++) {
            JSONArray row = rows.optJSONArray(i);
            ReadList list = new ReadList();
            list.id = "l" + (i + 1);
            list.userId = row.optString(0);
            list.title = row.optString(1);
            list.publish = row.optInt(2) == 1;
            list.updated = now - row.optLong(5) * 3600;
            list.created = list.updated - 30 * 86400;
            JSONArray ids = row.optJSONArray(3);
            for (int j = 0; j < ids.length(); j++) {
                Entry entry = new Entry();
                entry.id = list.id + "e" + (j + 1);
                entry.storyId = "s" + ids.optInt(j);
                list.entries.add(entry);
            }
            strings(row.optJSONArray(4), list.likes);
            readLists.put(list.id, list);
        }

        rows = seed.optJSONArray("follows");
        for (int i = 0; i < rows.length(); i++) {
            Follow follow = new Follow();
            follow.from = rows.optJSONArray(i).optString(0);
            follow.to = rows.optJSONArray(i).optString(1);
            follow.time = now - (i + 1) * 86400;
            follows.add(follow);
        }

        rows = seed.optJSONArray("history");
        for (int i = 0; i < rows.length(); i++) {
            JSONArray row = rows.optJSONArray(i);
            History entry = new History();
            entry.id = "h" + (i + 1);
            entry.userId = row.optString(0);
            entry.type = row.optString(1);
            entry.storyId = "s" + row.optInt(2);
            entry.updated = now - row.optLong(3) * 3600;
            entry.chapter = row.optLong(4);
            history.add(entry);
        }

        rows = seed.optJSONArray("subscribed");
        for (int i = 0; i < rows.length(); i++) {
            JSONArray row = rows.optJSONArray(i);
            subscribed.computeIfAbsent(row.optString(0), id -> new LinkedHashSet<>()).add("s" + row.optInt(1));
        }

        rows = seed.optJSONArray("notifications");
        for (int i = 0; i < rows.length(); i++) {
            JSONArray row = rows.optJSONArray(i);
            Notification notification = new Notification();
            notification.id = "n" + (i + 1);
            notification.userId = row.optString(0);
            notification.title = row.optString(1);
            notification.body = row.optString(2);
            notification.data = row.optJSONObject(3);
            notification.updated = now - row.optLong(4) * 3600;
            notification.seen = row.optInt(5) == 1;
            notification.viewed = notification.seen;
            notifications.put(notification.id, notification);
        }

        rows = seed.optJSONArray("feedback");
        for (int i = 0; i < rows.length(); i++) {
            JSONArray row = rows.optJSONArray(i);
            Feedback item = new Feedback();
            item.id = "f" + (i + 1);
            item.userId = row.optString(0);
            item.storyId = "s" + row.optInt(1);
            item.content = row.optString(2);
            item.created = now - row.optLong(3) * 3600;
            feedback.add(item);
        }
    }

    private static void strings(JSONArray array, java.util.Collection<String> into) {
        for (int i = 0; array != null && i < array.length(); i++) into.add(array.optString(i));
    }
}
