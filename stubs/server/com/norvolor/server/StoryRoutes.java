package com.norvolor.server;

import static com.norvolor.server.Store.obj;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the local server (LocalServer), the stand-in for the app's backend: the reading side:
 * story lists (sorted, filtered, trending, by group, author or owner), story detail and status,
 * subscribe and like, chapters, and the user's view, like and download history.
 */
final class StoryRoutes {
    /** The key app.util.CryptoUtils decrypts chapter content with. */
    private static final String CONTENT_KEY = "REPLACE_WITH_32_CHARACTER_KEY!!!";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<String> HISTORY_TYPES = Arrays.asList("view", "like", "download");

    private StoryRoutes() {
    }

    static void register(Router router) {
        router.add("GET", "stories/list", request -> list(request, filter(request, request.store.visibleStories())));
        router.add("GET", "stories/filter", request -> list(request, filter(request, request.store.visibleStories())));
        router.add("GET", "stories/author", StoryRoutes::byAuthor);
        router.add("GET", "stories/owner", StoryRoutes::byOwner);
        router.add("GET", "stories/group", StoryRoutes::group);
        router.add("GET", "stories/trending/{type}", StoryRoutes::trending);
        router.add("GET", "stories/{id}/detail", request -> request.store.story(readable(request), request.optionalUser()));
        router.add("GET", "stories/{id}/status", StoryRoutes::status);
        router.add("PUT", "stories/{id}/subcribe", request -> subscribe(request, true));
        router.add("PUT", "stories/{id}/unsubcribe", request -> subscribe(request, false));
        router.add("PUT", "stories/{id}/like", StoryRoutes::like);
        router.add("GET", "chapters/detail", StoryRoutes::chapterDetail);
        router.add("GET", "chapters/numbers", StoryRoutes::chapterNumbers);
        router.add("GET", "history/{type}", StoryRoutes::history);
        router.add("POST", "history/{type}", StoryRoutes::record);
        router.add("DELETE", "history/{type}", StoryRoutes::deleteHistory);
    }

    // -- lists -- //

    /**
     * The stories with all the genres of genre (CSV), none of genre_nin (CSV), full "1" or "0",
     * min_chapter_count to max_chapter_count chapters, and keyword in the title (case and accents
     * ignored); each only when sent.
     */
    static List<Store.Story> filter(Request request, List<Store.Story> stories) {
        List<String> genres = csv(request.param("genre", ""));
        List<String> excluded = csv(request.param("genre_nin", ""));
        String full = request.param("full", "");
        long min = request.number("min_chapter_count", 0);
        long max = request.number("max_chapter_count", Long.MAX_VALUE);
        String keyword = fold(request.param("keyword", ""));
        List<Store.Story> list = new ArrayList<>();
        for (Store.Story story : stories) {
            int count = Store.chapterCount(story);
            if (!story.genres.containsAll(genres) || excluded.stream().anyMatch(story.genres::contains)) continue;
            if (!full.isEmpty() && story.full != full.equals("1")) continue;
            if (count < min || count > max || !fold(story.title).contains(keyword)) continue;
            list.add(story);
        }
        return list;
    }

    /** Sorted by sort (updated when absent or unknown), highest first, then paged. */
    private static Object list(Request request, List<Store.Story> stories) {
        Comparator<Store.Story> order;
        switch (request.param("sort", "updated")) {
            case "created": order = Comparator.comparingLong(story -> story.created); break;
            case "star": order = Comparator.comparingLong(request.store::stars); break;
            case "like_count": order = Comparator.comparingLong(story -> story.likes); break;
            case "view_count": order = Comparator.comparingLong(story -> story.views); break;
            case "monthly_count": order = Comparator.comparingLong(story -> story.monthly); break;
            case "chapter_count": order = Comparator.comparingInt(Store::chapterCount); break;
            default: order = Comparator.comparingLong(story -> story.updated);
        }
        return page(request, stories, order);
    }

    /** The stories in order, highest first, then paged. */
    private static Object page(Request request, List<Store.Story> stories, Comparator<Store.Story> order) {
        List<Store.Story> sorted = new ArrayList<>(stories);
        sorted.sort(order.reversed());
        Store.User viewer = request.optionalUser();
        return request.page(sorted, story -> request.store.story(story, viewer));
    }

    private static Object byAuthor(Request request) {
        String name = fold(request.required("name"));
        List<Store.Story> list = new ArrayList<>();
        for (Store.Story story : request.store.visibleStories()) {
            if (fold(story.author).equals(name)) list.add(story);
        }
        return list(request, list);
    }

    private static Object byOwner(Request request) {
        Store.User owner = request.store.user(request.required("owner_id"));
        List<Store.Story> list = new ArrayList<>();
        for (Store.Story story : request.store.visibleStories()) {
            if (owner.id.equals(story.ownerId)) list.add(story);
        }
        return list(request, list);
    }

    /** The group's stories in the group's order. */
    private static Object group(Request request) {
        String id = request.required("id");
        for (Store.Group group : request.store.groups) {
            if (!group.id.equals(id)) continue;
            JSONArray array = new JSONArray();
            Store.User viewer = request.optionalUser();
            for (String storyId : group.storyIds) {
                Store.Story story = request.store.stories.get(storyId);
                if (story != null && Store.visible(story)) array.put(request.store.story(story, viewer));
            }
            return array;
        }
        throw ApiError.notFound("nhóm truyện");
    }

    /** Most viewed in the last day, week or month, or of all time ("all"). */
    private static Object trending(Request request) {
        Comparator<Store.Story> order;
        switch (request.var("type")) {
            case "day": order = Comparator.comparingLong(story -> story.daily); break;
            case "week": order = Comparator.comparingLong(story -> story.weekly); break;
            case "month": order = Comparator.comparingLong(story -> story.monthly); break;
            case "all": order = Comparator.comparingLong(story -> story.views); break;
            default: throw ApiError.known(400, "invalid_type_error");
        }
        return page(request, request.store.visibleStories(), order);
    }

    // -- one story -- //

    private static Store.Story readable(Request request) {
        return request.store.readable(request.var("id"), request.optionalUser());
    }

    private static Object status(Request request) {
        Store.User user = request.user();
        Store.Story story = readable(request);
        return obj("story_id", story.id, "subcribed", request.store.isSubscribed(user, story));
    }

    private static Object subscribe(Request request, boolean subscribe) {
        Store.User user = request.user();
        Store.Story story = readable(request);
        Set<String> ids = request.store.subscribed.computeIfAbsent(user.id, id -> new LinkedHashSet<>());
        if (subscribe) {
            ids.add(story.id);
        } else {
            ids.remove(story.id);
        }
        return obj("story_id", story.id, "subcribed", subscribe);
    }

    private static Object like(Request request) {
        Store.Story story = readable(request);
        story.likes++;
        return obj("story_id", story.id, "like_count", story.likes);
    }

    // -- chapters -- //

    /** A published chapter by story_id and number, its content encrypted as app.model.Chapter decodes it. */
    private static Object chapterDetail(Request request) {
        Store.Story story = request.store.readable(request.required("story_id"), request.optionalUser());
        long number = request.number("number", -1);
        for (Store.Chapter chapter : story.chapters) {
            if (chapter.number == number && chapter.published) return chapter(request.store, chapter, true);
        }
        throw ApiError.notFound("chương " + number);
    }

    /** The published chapters numbered start to end; with type=all, with their content. */
    private static Object chapterNumbers(Request request) {
        Store.Story story = request.store.readable(request.required("story_id"), request.optionalUser());
        long start = request.number("start", 1);
        long end = request.number("end", start + 99);
        boolean content = "all".equals(request.param("type"));
        JSONArray array = new JSONArray();
        for (Store.Chapter chapter : story.chapters) {
            if (chapter.published && chapter.number >= start && chapter.number <= end) {
                array.put(chapter(request.store, chapter, content));
            }
        }
        return array;
    }

    private static JSONObject chapter(Store store, Store.Chapter chapter, boolean content) {
        JSONObject object = Store.chapter(chapter);
        return content ? Store.put(object, "content", encrypt(store.content(chapter))) : object;
    }

    /** Base64 of a random 16-byte IV followed by the AES/CBC/PKCS5 ciphertext of the UTF-8 text. */
    static String encrypt(String text) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CONTENT_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] all = Arrays.copyOf(iv, 16 + sealed.length);
            System.arraycopy(sealed, 0, all, 16, sealed.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // -- history -- //

    private static String historyType(Request request) {
        String type = request.var("type");
        if (!HISTORY_TYPES.contains(type)) throw ApiError.notFound("lịch sử " + type);
        return type;
    }

    /** The user's entries of the type, newest first. */
    private static Object history(Request request) {
        Store.User user = request.user();
        String type = historyType(request);
        List<Store.History> list = new ArrayList<>();
        for (Store.History entry : request.store.history) {
            if (entry.userId.equals(user.id) && entry.type.equals(type)) list.add(entry);
        }
        list.sort(Comparator.comparingLong((Store.History entry) -> entry.updated).reversed());
        return request.page(list, entry -> obj("id", entry.id, "story_id", entry.storyId,
                "story", Store.brief(request.store.stories.get(entry.storyId)),
                "chapter_number", entry.chapter, "updated", entry.updated));
    }

    /** Records story_id (and chapter_number for a view) as the user's latest of the type; a view also counts. */
    private static Object record(Request request) {
        Store.User user = request.user();
        String type = historyType(request);
        Store.Story story = request.store.readable(request.required("story_id"), user);
        Store.History found = null;
        for (Store.History entry : request.store.history) {
            if (entry.userId.equals(user.id) && entry.type.equals(type) && entry.storyId.equals(story.id)) found = entry;
        }
        if (found == null) {
            found = new Store.History();
            found.id = request.store.newId("h");
            found.userId = user.id;
            found.type = type;
            found.storyId = story.id;
            request.store.history.add(found);
        }
        found.updated = Store.now();
        found.chapter = request.number("chapter_number", found.chapter);
        if (type.equals("view")) {
            story.daily++;
            story.weekly++;
            story.monthly++;
            story.views++;
        }
        return obj("id", found.id, "story_id", story.id, "chapter_number", found.chapter, "updated", found.updated);
    }

    /** Deletes one entry by id, or those updated in the last minutes. */
    private static Object deleteHistory(Request request) {
        Store.User user = request.user();
        String type = historyType(request);
        String id = request.param("id", null);
        if (id != null) {
            boolean removed = request.store.history.removeIf(entry ->
                    entry.id.equals(id) && entry.userId.equals(user.id) && entry.type.equals(type));
            if (!removed) throw ApiError.notFound("mục lịch sử");
            return obj("deleted", 1);
        }
        long minutes = request.number("minutes", -1);
        if (minutes <= 0) throw ApiError.badRequest("missing_minutes", "Thiếu id hoặc minutes");
        long since = Store.now() - minutes * 60;
        int before = request.store.history.size();
        request.store.history.removeIf(entry ->
                entry.userId.equals(user.id) && entry.type.equals(type) && entry.updated >= since);
        return obj("deleted", before - request.store.history.size());
    }

    // -- helpers -- //

    static List<String> csv(String text) {
        List<String> list = new ArrayList<>();
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) list.add(part.trim());
        }
        return list;
    }

    /** Lower case without accents, so "Kiếm" matches "kiem". */
    static String fold(String text) {
        String plain = Normalizer.normalize(text.toLowerCase().replace('đ', 'd'), Normalizer.Form.NFD);
        return plain.replaceAll("\\p{M}", "").trim();
    }
}
