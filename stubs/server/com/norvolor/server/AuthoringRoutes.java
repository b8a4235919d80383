package com.norvolor.server;

import static com.norvolor.server.Store.obj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Part of the local server (LocalServer), the stand-in for the app's backend: the signed-in
 * author's own stories and chapters: listed, created, changed, published and unpublished, and
 * chapters deleted (POST on the chapter's path, as StoryApi.deleteChapter sends it), with the refusals
 * the app's error codes name. Readers see a story once it is published, and only its published
 * chapters; content here is plain HTML.
 */
final class AuthoringRoutes {
    private static final int MAX_TITLE = 150;
    private static final int MAX_AUTHOR = 100;
    private static final int MAX_COVER = 1000;
    private static final int MAX_DESC = 20000;
    private static final int MAX_CONTENT = 100000;
    /** The highest chapter number the app counts (ChapterDownloadActivity's whole-story range). */
    private static final int MAX_CHAPTER_NUMBER = 7776;

    private AuthoringRoutes() {
    }

    static void register(Router router) {
        router.add("GET", "mystories", AuthoringRoutes::stories);
        router.add("PUT", "mystories", AuthoringRoutes::createStory);
        router.add("GET", "mystories/{id}", request -> story(request, own(request)));
        router.add("PATCH", "mystories/{id}", AuthoringRoutes::updateStory);
        router.add("PUT", "mystories/{id}/publish", AuthoringRoutes::publish);
        router.add("PUT", "mystories/{id}/unpublish", AuthoringRoutes::unpublish);
        router.add("GET", "mystories/{id}/chapters", AuthoringRoutes::chapters);
        router.add("PUT", "mystories/{id}/chapters", AuthoringRoutes::createChapter);
        router.add("GET", "mystories/{id}/messages", AuthoringRoutes::messages);
        router.add("GET", "mystories/chapters/{id}", request -> chapter(request.store, ownChapter(request)));
        router.add("PATCH", "mystories/chapters/{id}", AuthoringRoutes::updateChapter);
        router.add("POST", "mystories/chapters/{id}", AuthoringRoutes::deleteChapter);
    }

    // -- stories -- //

    /** Last updated first. */
    private static Object stories(Request request) {
        Store.User user = request.user();
        List<Store.Story> list = new ArrayList<>();
        for (Store.Story story : request.store.stories.values()) {
            if (user.id.equals(story.ownerId)) list.add(story);
        }
        list.sort(Comparator.comparingLong((Store.Story story) -> story.updated).reversed());
        return request.page(list, story -> request.store.story(story, user));
    }

    /** A new unpublished story with the title, written by the user. */
    private static Object createStory(Request request) {
        Store.User user = request.user();
        Store.Story story = new Store.Story();
        story.id = request.store.newId("s");
        story.title = limit(request.required("title"), MAX_TITLE);
        story.author = user.name;
        story.ownerId = user.id;
        story.type = 2;
        story.cover = "";
        story.created = story.updated = Store.now();
        request.store.stories.put(story.id, story);
        return story(request, story);
    }

    /**
     * Changes the fields sent: title, author, cover, desc, genre (names joined with ","), full and
     * dropped ("1"/"0"; a story is full, dropped or neither). Any other field is
     * invalid_type_error.
     */
    private static Object updateStory(Request request) {
        Store.Story story = own(request);
        for (Iterator<String> keys = request.body().keys(); keys.hasNext(); ) {
            String key = keys.next();
            String value = request.param(key, "").trim();
            switch (key) {
                case "title":
                    if (value.isEmpty()) throw ApiError.badRequest("empty_title_error", "Tên truyện không được để trống");
                    story.title = limit(value, MAX_TITLE);
                    break;
                case "author": story.author = limit(value, MAX_AUTHOR); break;
                case "cover": story.cover = limit(value, MAX_COVER); break;
                case "desc": story.desc = limit(value, MAX_DESC); break;
                case "genre": story.genres = genres(request, value); break;
                case "full":
                    story.full = request.flag(key);
                    if (story.full) story.dropped = false;
                    break;
                case "dropped":
                    story.dropped = request.flag(key);
                    if (story.dropped) story.full = false;
                    break;
                default: throw ApiError.known(400, "invalid_type_error");
            }
        }
        return story(request, story);
    }

    private static List<String> genres(Request request, String value) {
        List<String> genres = StoryRoutes.csv(value);
        if (String.join(",", genres).length() > MAX_TITLE) throw ApiError.known(400, "max_length_error");
        if (!request.store.genres.containsAll(genres)) throw ApiError.known(400, "invalid_type_error");
        return genres;
    }

    /**
     * Published once it has a title, genres, a description and a published chapter; readers see
     * it as just updated. Published is to everyone, the top level (NovelInfo.isTopPublished), as
     * the privacy editor offers it; unpublished, the story has no level.
     */
    private static Object publish(Request request) {
        Store.Story story = own(request);
        if (story.title.trim().isEmpty()) throw ApiError.known(400, "empty_title_error");
        if (story.genres.isEmpty()) throw ApiError.known(400, "empty_genre_error");
        if (story.desc.replaceAll("<[^>]*>", "").trim().isEmpty()) throw ApiError.known(400, "empty_desc_error");
        if (Store.chapterCount(story) == 0) throw ApiError.known(400, "none_published_chapter_error");
        if (!Store.visible(story)) story.updated = Store.now();
        story.publish = true;
        story.publishLevel = 40;
        return story(request, story);
    }

    private static Object unpublish(Request request) {
        Store.Story story = own(request);
        story.publish = false;
        story.publishLevel = 0;
        return story(request, story);
    }

    /** Readers' feedback on the story (feedback/story), newest first. */
    private static Object messages(Request request) {
        Store.Story story = own(request);
        List<Store.Feedback> list = new ArrayList<>();
        for (Store.Feedback item : request.store.feedback) {
            if (item.storyId.equals(story.id)) list.add(item);
        }
        list.sort(Comparator.comparingLong((Store.Feedback item) -> item.created).reversed());
        return request.page(list, item -> obj("user", Store.person(request.store.users.get(item.userId)),
                "content", item.content, "created", item.created));
    }

    private static Store.Story own(Request request) {
        Store.User user = request.user();
        Store.Story story = request.store.story(request.var("id"));
        if (!user.id.equals(story.ownerId)) throw ApiError.forbidden();
        return story;
    }

    private static JSONObject story(Request request, Store.Story story) {
        return request.store.story(story, request.optionalUser());
    }

    // -- chapters -- //

    /** By number, or "updated" (last changed first); without content. */
    private static Object chapters(Request request) {
        Store.Story story = own(request);
        List<Store.Chapter> list = new ArrayList<>(story.chapters);
        if ("updated".equals(request.param("sort"))) {
            list.sort(Comparator.comparingLong((Store.Chapter chapter) -> chapter.updated).reversed());
        }
        return request.page(list, Store::chapter);
    }

    /** A new unpublished, empty chapter after the last one. */
    private static Object createChapter(Request request) {
        Store.Story story = own(request);
        String title = limit(request.required("title"), MAX_TITLE);
        int number = story.chapters.isEmpty() ? 1 : story.chapters.get(story.chapters.size() - 1).number + 1;
        if (number > MAX_CHAPTER_NUMBER) throw ApiError.known(400, "max_chapter_number_error");
        Store.Chapter chapter = new Store.Chapter();
        chapter.id = request.store.newId("c");
        chapter.storyId = story.id;
        chapter.title = title;
        chapter.content = "";
        chapter.number = number;
        chapter.updated = Store.now();
        story.chapters.add(chapter);
        return chapter(request.store, chapter);
    }

    /**
     * Changes the fields sent: title, number (a free number from 1 to 7776), content and
     * published ("1"/"0"). Publishing a chapter of a published story makes the story updated.
     */
    private static Object updateChapter(Request request) {
        Store.Chapter chapter = ownChapter(request);
        Store.Story story = request.store.stories.get(chapter.storyId);
        for (Iterator<String> keys = request.body().keys(); keys.hasNext(); ) {
            String key = keys.next();
            String value = request.param(key, "").trim();
            switch (key) {
                case "title":
                    if (value.isEmpty()) throw ApiError.badRequest("empty_title_error", "Tên chương không được để trống");
                    chapter.title = limit(value, MAX_TITLE);
                    break;
                case "number":
                    chapter.number = number(story, chapter, value);
                    story.chapters.sort(Comparator.comparingInt(item -> item.number));
                    break;
                case "content": chapter.content = limit(request.param(key, ""), MAX_CONTENT); break;
                case "published":
                    boolean published = request.flag(key);
                    if (published && !chapter.published) story.updated = Store.now();
                    chapter.published = published;
                    break;
                default: throw ApiError.known(400, "invalid_type_error");
            }
        }
        chapter.updated = Store.now();
        return chapter(request.store, chapter);
    }

    private static int number(Store.Story story, Store.Chapter chapter, String value) {
        int number;
        try {
            number = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw ApiError.known(400, "invalid_chapter_number_error");
        }
        if (number < 1) throw ApiError.known(400, "invalid_chapter_number_error");
        if (number > MAX_CHAPTER_NUMBER) throw ApiError.known(400, "max_chapter_number_error");
        for (Store.Chapter other : story.chapters) {
            if (other != chapter && other.number == number) throw ApiError.known(400, "exist_chapter_number_error");
        }
        return number;
    }

    private static Object deleteChapter(Request request) {
        Store.Chapter chapter = ownChapter(request);
        request.store.stories.get(chapter.storyId).chapters.remove(chapter);
        return obj("id", chapter.id, "deleted", true);
    }

    private static Store.Chapter ownChapter(Request request) {
        Store.User user = request.user();
        String id = request.var("id");
        for (Store.Story story : request.store.stories.values()) {
            for (Store.Chapter chapter : story.chapters) {
                if (!chapter.id.equals(id)) continue;
                if (!user.id.equals(story.ownerId)) throw ApiError.forbidden();
                return chapter;
            }
        }
        throw ApiError.notFound("chương");
    }

    /** As app.model.Chapter reads it, with the plain content. */
    private static JSONObject chapter(Store store, Store.Chapter chapter) {
        return Store.put(Store.chapter(chapter), "content", store.content(chapter));
    }

    private static String limit(String value, int max) {
        if (value.length() > max) throw ApiError.known(400, "max_length_error");
        return value;
    }
}
