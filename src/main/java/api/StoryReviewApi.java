/*
 * Wraps the story-review and review-reply endpoints in static methods. Each builds a String
 * parameter map, sends it through ApiClient.getInstance(), and turns the JsonCallback reply into
 * one of the nested callback interfaces. Reads convert the top-level "data" field with
 * Review.fromJson or ReviewReply.fromJson, likes and unlikes pass the raw "data" object, and reply
 * create and update as well as both deletes ignore the response body. Parse failures are reported
 * as onError(780, null), and HTTP failures as their status plus an ApiErrorUtils message.
 */
package api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ApiErrorUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import review.Review;
import review.ReviewReply;

/**
 * Abstract with only static members, so it serves as a holder for request methods and callback
 * types and is never instantiated directly.
 */
public abstract class StoryReviewApi {
    /**
     * Shared by likeReview and unlikeReview, which pass the raw "data" object, and by
     * createReviewReply and updateReviewReply, which always pass null. Callers must therefore
     * handle a null argument.
     */
    public static interface ReviewActionCallback {
        void onSuccess(Object data);
        void onError(int code, String message);
    }

    /**
     * Declared with Object, but getReview passes the Review built by Review.fromJson, so callers
     * cast it.
     */
    public static interface ReviewCallback {
        void onSuccess(Object data);
        void onError(int code, String message);
    }

    /**
     * Result type of getReviewReplies; the list keeps the index order of the server's "data"
     * array.
     */
    public static interface ReviewRepliesCallback {
        void onSuccess(List<ReviewReply> list);
        void onError(int code, String message);
    }

    /**
     * Has the same shape as ReviewVoidCallback but is kept as a separate type for
     * deleteReviewReply.
     */
    public static interface ReviewReplyVoidCallback {
        void onSuccess();
        void onError(int code, String message);
    }

    public static interface ReviewVoidCallback {
        void onSuccess();
        void onError(int code, String message);
    }

    /**
     * Sends PUT to "storyreviews/unlike" with the review id. likeReview uses its own "like" path,
     * so the two are not a toggle.
     */
    public static void unlikeReview(String id, ReviewActionCallback reviewActionCallback) {
        Map hashMap = new HashMap();
        hashMap.put("id", id);
        ApiClient.getInstance().put("storyreviews/unlike", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReviewActionCallback callback = reviewActionCallback;
                if (callback == null) {
                    return;
                }
                // The try also covers the caller's onSuccess, so an exception thrown there is
                // reported as onError(780, null) after onSuccess has already been entered.
                try {
                    callback.onSuccess(response.getJSONObject("data"));
                } catch (Exception e) {
                    callback.onError(780, null);
                }
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
                ReviewActionCallback callback = reviewActionCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    /**
     * Sends PUT to "storyreviews/reply" with the review id and the comment text. The same path is
     * used with PATCH to update, GET to list and POST to delete.
     */
    public static void createReviewReply(String reviewId, String comment, final ReviewActionCallback reviewActionCallback) {
        Map hashMap = new HashMap();
        hashMap.put("review_id", reviewId);
        hashMap.put("comment", comment);
        ApiClient.getInstance().put("storyreviews/reply", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReviewActionCallback callback = reviewActionCallback;
                if (callback == null) {
                    return;
                }
                // The reply body is not read and the callback always gets null. Any success status
                // counts as success, and there is no 780 path here.
                callback.onSuccess(null);
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
                ReviewActionCallback callback = reviewActionCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    /**
     * Identified by the reply's own id, not the review id used when creating it. Result handling
     * is the same as in createReviewReply.
     */
    public static void updateReviewReply(String id, String comment, final ReviewActionCallback reviewActionCallback) {
        Map hashMap = new HashMap();
        hashMap.put("id", id);
        hashMap.put("comment", comment);
        ApiClient.getInstance().patch("storyreviews/reply", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReviewActionCallback callback = reviewActionCallback;
                if (callback == null) {
                    return;
                }
                callback.onSuccess(null);
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
                ReviewActionCallback callback = reviewActionCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    public static void likeReview(String id, ReviewActionCallback reviewActionCallback) {
        Map hashMap = new HashMap();
        hashMap.put("id", id);
        ApiClient.getInstance().put("storyreviews/like", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReviewActionCallback callback = reviewActionCallback;
                if (callback == null) {
                    return;
                }
                try {
                    callback.onSuccess(response.getJSONObject("data"));
                } catch (Exception e) {
                    callback.onError(780, null);
                }
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
                ReviewActionCallback callback = reviewActionCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    /**
     * Sends GET to "storyreviews/reply" with review_id, sort, limit and offset. limit and offset
     * become decimal strings, so limit 10 with offset 0 sends "10" and "0".
     */
    public static void getReviewReplies(String reviewId, String sort, long limit, long offset, final ReviewRepliesCallback reviewRepliesCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("review_id", reviewId);
        hashMap.put("sort", sort);
        hashMap.put("limit", String.valueOf(limit));
        hashMap.put("offset", String.valueOf(offset));
        ApiClient.getInstance().get("storyreviews/reply", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReviewRepliesCallback callback = reviewRepliesCallback;
                if (callback == null) {
                    return;
                }
                try {
                    // An empty "data" array gives an empty list to onSuccess. A missing array, or
                    // any element that is not an object or fails ReviewReply.fromJson, ends in
                    // onError(780, null) with no partial list delivered.
                    JSONArray data = response.getJSONArray("data");
                    int length = data.length();
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < length; i++) {
                        arrayList.add(ReviewReply.fromJson(data.getJSONObject(i)));
                    }
                    callback.onSuccess(arrayList);
                } catch (Exception e) {
                    callback.onError(780, null);
                }
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
                ReviewRepliesCallback callback = reviewRepliesCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    /**
     * Sends GET to "storyreviews" with the id. The "data" object is converted with
     * Review.fromJson, and any failure there becomes onError(780, null).
     */
    public static void getReview(String id, final ReviewCallback reviewCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("id", id);
        ApiClient.getInstance().get("storyreviews", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReviewCallback callback = reviewCallback;
                if (callback == null) {
                    return;
                }
                try {
                    callback.onSuccess(Review.fromJson(response.getJSONObject("data")));
                } catch (Exception e) {
                    callback.onError(780, null);
                }
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
                ReviewCallback callback = reviewCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    /**
     * Sends POST to "storyreviews/reply" with the reply id. Success ignores the body and calls
     * onSuccess() with no value.
     */
    public static void deleteReviewReply(String id, final ReviewReplyVoidCallback reviewReplyVoidCallback) {
        Map hashMap = new HashMap();
        hashMap.put("id", id);
        ApiClient.getInstance().post("storyreviews/reply", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReviewReplyVoidCallback callback = reviewReplyVoidCallback;
                if (callback == null) {
                    return;
                }
                callback.onSuccess();
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
                ReviewReplyVoidCallback callback = reviewReplyVoidCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    /**
     * Sends POST to "storyreviews" with the review id. As with deleteReviewReply, only the HTTP
     * outcome matters, because the response body is never parsed.
     */
    public static void deleteReview(String id, ReviewVoidCallback reviewVoidCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("id", id);
        ApiClient.getInstance().post("storyreviews", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReviewVoidCallback callback = reviewVoidCallback;
                if (callback == null) {
                    return;
                }
                callback.onSuccess();
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
                ReviewVoidCallback callback = reviewVoidCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }
}
