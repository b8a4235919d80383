package com.norvolor.server;

import static com.norvolor.server.Store.obj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the local server (LocalServer), the stand-in for the app's backend: reviews and their
 * replies and likes, read lists with their stories and likes, profiles and follows, and story
 * feedback. Only the owner changes or deletes a review, reply or read list. The app deletes with a
 * POST to the path it creates with PUT.
 */
final class SocialRoutes {
    private static final int MAX_REVIEW = 3000;
    private static final int MAX_REPLY = 1000;
    private static final int MAX_LIST_TITLE = 100;
    private static final int MAX_DESCRIPTION = 500;
    private static final int MIN_FEEDBACK = 5;
    private static final int MAX_FEEDBACK = 500;

    private SocialRoutes() {
    }

    static void register(Router router) {
        router.add("GET", "storyreviews/story", SocialRoutes::storyReviews);
        router.add("PUT", "storyreviews/story", SocialRoutes::saveReview);
        router.add("GET", "storyreviews", SocialRoutes::reviews);
        router.add("POST", "storyreviews", SocialRoutes::deleteReview);
        router.add("PUT", "storyreviews/like", request -> likeReview(request, true));
        router.add("PUT", "storyreviews/unlike", request -> likeReview(request, false));
        router.add("GET", "storyreviews/user", SocialRoutes::userReviews);
        router.add("GET", "storyreviews/reply", SocialRoutes::replies);
        router.add("PUT", "storyreviews/reply", SocialRoutes::createReply);
        router.add("PATCH", "storyreviews/reply", SocialRoutes::updateReply);
        router.add("POST", "storyreviews/reply", SocialRoutes::deleteReply);

        router.add("GET", "storyreadlists", SocialRoutes::readLists);
        router.add("PUT", "storyreadlists", SocialRoutes::createReadList);
        router.add("POST", "storyreadlists", SocialRoutes::deleteReadList);
        router.add("GET", "storyreadlists/user", SocialRoutes::userReadLists);
        router.add("GET", "storyreadlists/liked", SocialRoutes::likedReadLists);
        router.add("GET", "storyreadlists/stories", SocialRoutes::readListStories);
        router.add("PUT", "storyreadlists/stories", SocialRoutes::addStory);
        router.add("POST", "storyreadlists/stories", SocialRoutes::removeStory);
        router.add("PATCH", "storyreadlists/title", SocialRoutes::renameReadList);
        router.add("PATCH", "storyreadlists/publish", SocialRoutes::publishReadList);
        router.add("PUT", "storyreadlists/like", request -> likeReadList(request, true));
        router.add("PUT", "storyreadlists/unlike", request -> likeReadList(request, false));

        router.add("GET", "profiles/{userId}", request -> profile(request, request.store.user(request.var("userId"))));
        router.add("GET", "profiles/{userId}/follower", request -> follows(request, true));
        router.add("GET", "profiles/{userId}/following", request -> follows(request, false));
        router.add("PATCH", "profiles", SocialRoutes::updateDescription);
        router.add("PUT", "profiles/{userId}/follow", request -> follow(request, true));
        router.add("PUT", "profiles/{userId}/unfollow", request -> follow(request, false));

        router.add("PUT", "feedback/story", SocialRoutes::feedback);
    }

    // -- reviews -- //

    /** The story's reviews, only those of star when sent; newest first, or "oldest" first. */
    private static Object storyReviews(Request request) {
        Store.Story story = request.store.readable(request.required("story_id"), request.optionalUser());
        long star = request.number("star", 0);
        List<Store.Review> list = new ArrayList<>();
        for (Store.Review review : request.store.reviews.values()) {
            if (review.storyId.equals(story.id) && (star == 0 || review.star == star)) list.add(review);
        }
        Comparator<Store.Review> oldest = Comparator.comparingLong(review -> review.updated);
        list.sort("oldest".equals(request.param("sort")) ? oldest : oldest.reversed());
        return reviewPage(request, list);
    }

    /** Creates the user's review of story_id, or with review_id edits it; one review per user and story. */
    private static Object saveReview(Request request) {
        Store.User user = request.user();
        Store.Story story = request.store.readable(request.required("story_id"), user);
        long star = request.number("star", 0);
        if (star < 1 || star > 5) throw ApiError.badRequest("invalid_star", "Số sao phải từ 1 đến 5");
        String comment = request.required("comment");
        if (comment.length() > MAX_REVIEW) throw ApiError.known(400, "max_length_error");
        Store.Review review;
        String reviewId = request.param("review_id", null);
        if (reviewId != null) {
            review = own(request.store.reviews.get(reviewId), user, "đánh giá");
        } else {
            for (Store.Review other : request.store.reviews.values()) {
                if (other.storyId.equals(story.id) && other.userId.equals(user.id)) {
                    throw ApiError.known(400, "maximum_review_error");
                }
            }
            review = new Store.Review();
            review.id = request.store.newId("r");
            review.storyId = story.id;
            review.userId = user.id;
            request.store.reviews.put(review.id, review);
        }
        review.star = (int) star;
        review.comment = comment;
        review.updated = Store.now();
        return review(request.store, review, user);
    }

    /** One review by id; without id, everyone's reviews of published stories, newest first. */
    private static Object reviews(Request request) {
        Store.User viewer = request.optionalUser();
        String id = request.param("id", null);
        if (id != null) {
            Store.Review review = request.store.reviews.get(id);
            if (review == null) throw ApiError.notFound("đánh giá");
            return review(request.store, review, viewer);
        }
        List<Store.Review> list = new ArrayList<>();
        for (Store.Review review : request.store.reviews.values()) {
            if (Store.visible(request.store.stories.get(review.storyId))) list.add(review);
        }
        list.sort(Comparator.comparingLong((Store.Review review) -> review.updated).reversed());
        return reviewPage(request, list);
    }

    /** The signed-in user's own reviews, newest first. */
    private static Object userReviews(Request request) {
        Store.User user = request.user();
        List<Store.Review> list = new ArrayList<>();
        for (Store.Review review : request.store.reviews.values()) {
            if (review.userId.equals(user.id)) list.add(review);
        }
        list.sort(Comparator.comparingLong((Store.Review review) -> review.updated).reversed());
        return reviewPage(request, list);
    }

    private static Object deleteReview(Request request) {
        Store.User user = request.user();
        Store.Review review = own(request.store.reviews.get(request.required("id")), user, "đánh giá");
        request.store.reviews.remove(review.id);
        request.store.replies.values().removeIf(reply -> reply.reviewId.equals(review.id));
        return obj("id", review.id, "deleted", true);
    }

    private static Object likeReview(Request request, boolean like) {
        Store.User user = request.user();
        Store.Review review = request.store.reviews.get(request.required("id"));
        if (review == null) throw ApiError.notFound("đánh giá");
        return like(review.likes, user, like);
    }

    private static JSONArray reviewPage(Request request, List<Store.Review> list) {
        Store.User viewer = request.optionalUser();
        return request.page(list, review -> review(request.store, review, viewer));
    }

    /** As review.Review reads it, with the first two replies. */
    private static JSONObject review(Store store, Store.Review review, Store.User viewer) {
        List<Store.Reply> replies = repliesOf(store, review);
        JSONArray preview = new JSONArray();
        for (int i = 0; i < replies.size() && i < 2; i++) preview.put(reply(store, replies.get(i)));
        return obj("id", review.id, "story_id", review.storyId, "user_id", review.userId,
                "star", review.star, "comment", review.comment, "updated", review.updated,
                "story", Store.brief(store.stories.get(review.storyId)),
                "user", Store.person(store.users.get(review.userId)),
                "liked", viewer != null && review.likes.contains(viewer.id),
                "like_count", review.likes.size(), "reply_count", replies.size(), "reply", preview);
    }

    // -- replies -- //

    /** Oldest first. */
    private static Object replies(Request request) {
        Store.Review review = request.store.reviews.get(request.required("review_id"));
        if (review == null) throw ApiError.notFound("đánh giá");
        return request.page(repliesOf(request.store, review), reply -> reply(request.store, reply));
    }

    private static Object createReply(Request request) {
        Store.User user = request.user();
        Store.Review review = request.store.reviews.get(request.required("review_id"));
        if (review == null) throw ApiError.notFound("đánh giá");
        Store.Reply reply = new Store.Reply();
        reply.id = request.store.newId("p");
        reply.reviewId = review.id;
        reply.userId = user.id;
        reply.comment = replyComment(request);
        reply.updated = Store.now();
        request.store.replies.put(reply.id, reply);
        return reply(request.store, reply);
    }

    private static Object updateReply(Request request) {
        Store.User user = request.user();
        Store.Reply reply = own(request.store.replies.get(request.required("id")), user, "trả lời");
        reply.comment = replyComment(request);
        reply.updated = Store.now();
        return reply(request.store, reply);
    }

    private static Object deleteReply(Request request) {
        Store.User user = request.user();
        Store.Reply reply = own(request.store.replies.get(request.required("id")), user, "trả lời");
        request.store.replies.remove(reply.id);
        return obj("id", reply.id, "deleted", true);
    }

    private static String replyComment(Request request) {
        String comment = request.required("comment");
        if (comment.length() > MAX_REPLY) throw ApiError.known(400, "max_length_error");
        return comment;
    }

    /** Oldest first. */
    private static List<Store.Reply> repliesOf(Store store, Store.Review review) {
        List<Store.Reply> list = new ArrayList<>();
        for (Store.Reply reply : store.replies.values()) {
            if (reply.reviewId.equals(review.id)) list.add(reply);
        }
        list.sort(Comparator.comparingLong(reply -> reply.updated));
        return list;
    }

    /** As review.ReviewReply reads it. */
    private static JSONObject reply(Store store, Store.Reply reply) {
        return obj("id", reply.id, "story_review_id", reply.reviewId, "user_id", reply.userId,
                "comment", reply.comment, "updated", reply.updated, "user", Store.person(store.users.get(reply.userId)));
    }

    // -- read lists -- //

    /** One list by id (public, or the viewer's own); without id, public lists whose title has keyword. */
    private static Object readLists(Request request) {
        Store.User viewer = request.optionalUser();
        String id = request.param("id", null);
        if (id != null) return readList(request.store, visibleList(request, id), viewer);
        String keyword = StoryRoutes.fold(request.param("keyword", ""));
        List<Store.ReadList> list = new ArrayList<>();
        for (Store.ReadList readList : request.store.readLists.values()) {
            if (readList.publish && StoryRoutes.fold(readList.title).contains(keyword)) list.add(readList);
        }
        return readListPage(request, list, viewer);
    }

    /** A new private list of the user's. */
    private static Object createReadList(Request request) {
        Store.User user = request.user();
        Store.ReadList list = new Store.ReadList();
        list.id = request.store.newId("l");
        list.userId = user.id;
        list.title = listTitle(request);
        list.created = list.updated = Store.now();
        request.store.readLists.put(list.id, list);
        return readList(request.store, list, user);
    }

    private static Object deleteReadList(Request request) {
        Store.ReadList list = ownList(request, request.required("id"));
        request.store.readLists.remove(list.id);
        return obj("id", list.id, "deleted", true);
    }

    /** The lists of user_id (public ones, unless they are the viewer's), or without it all of the viewer's. */
    private static Object userReadLists(Request request) {
        Store.User viewer = request.optionalUser();
        String userId = request.param("user_id", null);
        Store.User owner = userId == null ? request.user() : request.store.user(userId);
        boolean self = viewer != null && viewer.id.equals(owner.id);
        List<Store.ReadList> list = new ArrayList<>();
        for (Store.ReadList readList : request.store.readLists.values()) {
            if (readList.userId.equals(owner.id) && (self || readList.publish)) list.add(readList);
        }
        return readListPage(request, list, viewer);
    }

    private static Object likedReadLists(Request request) {
        Store.User user = request.user();
        List<Store.ReadList> list = new ArrayList<>();
        for (Store.ReadList readList : request.store.readLists.values()) {
            if (readList.likes.contains(user.id) && (readList.publish || readList.userId.equals(user.id))) list.add(readList);
        }
        return readListPage(request, list, user);
    }

    /** Last updated first, or most liked first with "like_count". */
    private static JSONArray readListPage(Request request, List<Store.ReadList> list, Store.User viewer) {
        list.sort("like_count".equals(request.param("sort"))
                ? Comparator.comparingInt((Store.ReadList readList) -> readList.likes.size()).reversed()
                : Comparator.comparingLong((Store.ReadList readList) -> readList.updated).reversed());
        return request.page(list, readList -> readList(request.store, readList, viewer));
    }

    /** The list's stories, last added first. */
    private static Object readListStories(Request request) {
        Store.ReadList list = visibleList(request, request.required("read_list_id"));
        List<Store.Entry> entries = new ArrayList<>();
        for (Store.Entry entry : list.entries) {
            if (request.store.stories.containsKey(entry.storyId)) entries.add(0, entry);
        }
        return request.page(entries, entry -> entry(request.store, entry));
    }

    private static Object addStory(Request request) {
        Store.ReadList list = ownList(request, request.required("read_list_id"));
        Store.Story story = request.store.readable(request.required("story_id"), request.user());
        for (Store.Entry entry : list.entries) {
            if (entry.storyId.equals(story.id)) throw ApiError.badRequest("exist_story_error", "Truyện đã có trong danh sách");
        }
        Store.Entry entry = new Store.Entry();
        entry.id = request.store.newId("e");
        entry.storyId = story.id;
        list.updated = Store.now();
        list.entries.add(entry);
        return entry(request.store, entry);
    }

    /** Removes the entry read_list_story_id from the user's list that holds it. */
    private static Object removeStory(Request request) {
        Store.User user = request.user();
        String id = request.required("read_list_story_id");
        for (Store.ReadList list : request.store.readLists.values()) {
            for (Store.Entry entry : list.entries) {
                if (!entry.id.equals(id)) continue;
                if (!list.userId.equals(user.id)) throw ApiError.forbidden();
                list.entries.remove(entry);
                list.updated = Store.now();
                return obj("id", id, "deleted", true);
            }
        }
        throw ApiError.notFound("truyện trong danh sách");
    }

    private static Object renameReadList(Request request) {
        Store.ReadList list = ownList(request, request.required("id"));
        list.title = listTitle(request);
        list.updated = Store.now();
        return readList(request.store, list, request.user());
    }

    private static Object publishReadList(Request request) {
        Store.ReadList list = ownList(request, request.required("id"));
        request.required("publish");
        list.publish = request.flag("publish");
        list.updated = Store.now();
        return readList(request.store, list, request.user());
    }

    private static Object likeReadList(Request request, boolean like) {
        Store.User user = request.user();
        return like(visibleList(request, request.required("id")).likes, user, like);
    }

    private static String listTitle(Request request) {
        String title = request.required("title");
        if (title.length() > MAX_LIST_TITLE) throw ApiError.known(400, "max_length_error");
        return title;
    }

    private static Store.ReadList visibleList(Request request, String id) {
        Store.ReadList list = request.store.readLists.get(id);
        if (list == null) throw ApiError.notFound("danh sách");
        Store.User viewer = request.optionalUser();
        if (!list.publish && (viewer == null || !viewer.id.equals(list.userId))) throw ApiError.forbidden();
        return list;
    }

    private static Store.ReadList ownList(Request request, String id) {
        Store.User user = request.user();
        Store.ReadList list = request.store.readLists.get(id);
        if (list == null) throw ApiError.notFound("danh sách");
        if (!list.userId.equals(user.id)) throw ApiError.forbidden();
        return list;
    }

    /** As app.readlist.ReadList reads it; the cover is that of the story added last. */
    private static JSONObject readList(Store store, Store.ReadList list, Store.User viewer) {
        String cover = "";
        for (Store.Entry entry : list.entries) {
            Store.Story story = store.stories.get(entry.storyId);
            if (story != null) cover = story.cover;
        }
        return obj("id", list.id, "title", list.title, "cover", cover, "user_id", list.userId,
                "user", Store.person(store.users.get(list.userId)), "like_count", list.likes.size(),
                "publish", list.publish, "created", list.created, "updated", list.updated,
                "liked", viewer != null && list.likes.contains(viewer.id));
    }

    /** As app.readlist.ReadListStory reads it: the entry's id is what removing it takes. */
    private static JSONObject entry(Store store, Store.Entry entry) {
        return obj("id", entry.id, "story_id", entry.storyId, "story", Store.brief(store.stories.get(entry.storyId)));
    }

    // -- profiles and follows -- //

    /** As profile.UserProfile reads it, with the counts of follows. */
    static JSONObject profile(Request request, Store.User user) {
        Store store = request.store;
        Store.User viewer = request.optionalUser();
        int followers = 0, following = 0;
        boolean followed = false;
        for (Store.Follow follow : store.follows) {
            if (follow.to.equals(user.id)) followers++;
            if (follow.from.equals(user.id)) following++;
            if (viewer != null && follow.from.equals(viewer.id) && follow.to.equals(user.id)) followed = true;
        }
        return obj("user_id", user.id, "name", user.name, "avatar", user.avatar, "description", user.description,
                "follower_count", followers, "following_count", following, "followed", followed);
    }

    /** Who follows the user, or whom the user follows; the latest first. */
    private static Object follows(Request request, boolean followers) {
        Store.User user = request.store.user(request.var("userId"));
        List<Store.Follow> list = new ArrayList<>();
        for (Store.Follow follow : request.store.follows) {
            if ((followers ? follow.to : follow.from).equals(user.id)) list.add(follow);
        }
        list.sort(Comparator.comparingLong((Store.Follow follow) -> follow.time).reversed());
        return request.page(list, follow -> profile(request, request.store.users.get(followers ? follow.from : follow.to)));
    }

    private static Object updateDescription(Request request) {
        Store.User user = request.user();
        String description = request.param("description");
        if (description == null) throw ApiError.badRequest("missing_description", "Thiếu description");
        if (description.length() > MAX_DESCRIPTION) throw ApiError.known(400, "max_length_error");
        user.description = description.trim();
        return profile(request, user);
    }

    private static Object follow(Request request, boolean follow) {
        Store.User user = request.user();
        Store.User target = request.store.user(request.var("userId"));
        if (target.id.equals(user.id)) throw ApiError.badRequest("follow_self_error", "Không thể theo dõi chính mình");
        request.store.follows.removeIf(item -> item.from.equals(user.id) && item.to.equals(target.id));
        if (follow) {
            Store.Follow item = new Store.Follow();
            item.from = user.id;
            item.to = target.id;
            item.time = Store.now();
            request.store.follows.add(item);
        }
        return profile(request, target);
    }

    // -- feedback -- //

    /** Feedback on story id; the author reads it as the story's messages. */
    private static Object feedback(Request request) {
        Store.User user = request.user();
        Store.Story story = request.store.readable(request.required("id"), user);
        String content = request.param("content", "").trim();
        if (content.length() < MIN_FEEDBACK) throw ApiError.badRequest("invalid_content", "Nội dung cần ít nhất " + MIN_FEEDBACK + " ký tự");
        if (content.length() > MAX_FEEDBACK) throw ApiError.known(400, "max_length_error");
        Store.Feedback item = new Store.Feedback();
        item.id = request.store.newId("f");
        item.storyId = story.id;
        item.userId = user.id;
        item.content = content;
        item.created = Store.now();
        request.store.feedback.add(item);
        return obj("id", item.id, "story_id", story.id, "content", content, "created", item.created);
    }

    // -- helpers -- //

    /** The user's own review or reply; another's is 403. */
    private static <T> T own(T item, Store.User user, String what) {
        if (item == null) throw ApiError.notFound(what);
        String owner = item instanceof Store.Review ? ((Store.Review) item).userId : ((Store.Reply) item).userId;
        if (!owner.equals(user.id)) throw ApiError.forbidden();
        return item;
    }

    private static JSONObject like(Set<String> likes, Store.User user, boolean like) {
        if (like) {
            likes.add(user.id);
        } else {
            likes.remove(user.id);
        }
        return obj("liked", like, "like_count", likes.size());
    }
}
