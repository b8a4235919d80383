/*
 * Wraps the read-list endpoints of the server behind static methods. Each method builds a String
 * parameter map, sends it through ApiClient.getInstance() with GET, PUT, PATCH or POST, and adapts
 * the JsonCallback reply to one of the nested callback interfaces. A successful reply is read from
 * its top-level "data" field in one of three ways: passed on as a raw JSONObject, mapped element
 * by element with ReadList.fromJson or ReadListStory.fromJson, or ignored for void results. Parse
 * failures become onError with code 780, and HTTP failures pass their status on with a message
 * from ApiErrorUtils. No state is kept between calls.
 */
package api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.readlist.ReadList;
import app.readlist.ReadListStory;
import app.util.ApiErrorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declared abstract and holding only static members and nested interfaces, so it is used through
 * its static methods and is never instantiated directly.
 */
public abstract class StoryReadListApi {
    /**
     * Result type of getReadListStories; the list it receives holds the stories in the same index
     * order as the server's "data" array.
     */
    public static interface ReadListStoriesCallback {
        void onSuccess(List<ReadListStory> list);
        void onError(int code, String message);
    }

    /**
     * Result type shared by getUserReadLists, searchReadLists and getLikedReadLists, which all map
     * a "data" array through ReadList.fromJson.
     */
    public static interface ReadListsCallback {
        void onSuccess(List<ReadList> list);
        void onError(int code, String message);
    }

    /**
     * Sends PUT to "storyreadlists/stories" with both ids. The same path is used with POST by
     * removeStoryFromReadList and with GET by getReadListStories, so the HTTP method is what
     * selects the action.
     */
    public static void addStoryToReadList(String readListId, String storyId, ReadListLikeCallback readListLikeCallback) {
        Map hashMap = new HashMap();
        hashMap.put("read_list_id", readListId);
        hashMap.put("story_id", storyId);
        ApiClient.getInstance().put("storyreadlists/stories", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReadListLikeCallback callback = readListLikeCallback;
                // Every handler in this class starts with this check, so a caller may pass a null
                // callback: the request is still sent and its outcome is simply dropped.
                if (callback == null) {
                    return;
                }
                // The try wraps both reading "data" and the caller's onSuccess. A missing or
                // non-object "data" raises JSONException and is reported as onError(780, null)
                // with no message. An exception thrown inside the caller's own onSuccess lands
                // here too, so a caller can see onSuccess begin and then also get onError.
                try {
                    callback.onSuccess(response.getJSONObject("data"));
                } catch (Exception e) {
                    callback.onError(780, null);
                }
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
                ReadListLikeCallback callback = readListLikeCallback;
                if (callback == null) {
                    return;
                }
                // The HTTP status is passed through unchanged, and the message is derived by
                // ApiErrorUtils from that status and the error body.
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    /**
     * Sends PUT to "storyreadlists" with only the title. The reply's "data" object reaches the
     * caller as an untyped Object through the same callback type that like and unlike use, so the
     * caller has to cast it.
     */
    public static void createReadList(String title, ReadListLikeCallback readListLikeCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("title", title);
        ApiClient.getInstance().put("storyreadlists", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReadListLikeCallback callback = readListLikeCallback;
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
                ReadListLikeCallback callback = readListLikeCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    /**
     * Sends PATCH to "storyreadlists/publish" with the id and a publish flag. The reply's "data"
     * object is handed to ReadListUpdateCallback as it is.
     */
    public static void setReadListPublished(final String id, final boolean publish, final ReadListUpdateCallback readListUpdateCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("id", id);
        // Map values are strings, so the boolean is encoded as "1" or "0"; for example,
        // publish=false sends publish=0. No other value is ever sent.
        if (publish) {
            hashMap.put("publish", "1");
        } else {
            hashMap.put("publish", "0");
        }
        ApiClient.getInstance().patch("storyreadlists/publish", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReadListUpdateCallback callback = readListUpdateCallback;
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
                ReadListUpdateCallback callback = readListUpdateCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    /**
     * Sends PATCH to "storyreadlists/title" with the id and the new title. The result handling
     * matches setReadListPublished, including the 780 path when "data" is not an object.
     */
    public static void updateReadListTitle(String id, String title, ReadListUpdateCallback readListUpdateCallback) {
        Map hashMap = new HashMap();
        hashMap.put("title", title);
        hashMap.put("id", id);
        ApiClient.getInstance().patch("storyreadlists/title", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReadListUpdateCallback callback = readListUpdateCallback;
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
                ReadListUpdateCallback callback = readListUpdateCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    /**
     * Like and unlike are separate PUT endpoints, each taking only the list id, rather than a
     * single toggle. The reply's "data" object is passed on raw.
     */
    public static void likeReadList(String id, ReadListLikeCallback readListLikeCallback) {
        Map hashMap = new HashMap();
        hashMap.put("id", id);
        ApiClient.getInstance().put("storyreadlists/like", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReadListLikeCallback callback = readListLikeCallback;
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
                ReadListLikeCallback callback = readListLikeCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    /**
     * Sends GET to "storyreadlists/stories". limit and offset are turned into decimal strings, so
     * limit 20 with offset 40 sends "20" and "40". sort is passed through untouched.
     */
    public static void getReadListStories(String readListId, String sort, long limit, long offset, final ReadListStoriesCallback readListStoriesCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("read_list_id", readListId);
        hashMap.put("sort", sort);
        hashMap.put("limit", String.valueOf(limit));
        hashMap.put("offset", String.valueOf(offset));
        ApiClient.getInstance().get("storyreadlists/stories", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReadListStoriesCallback callback = readListStoriesCallback;
                if (callback == null) {
                    return;
                }
                try {
                    // "data" must be an array. An empty array gives an empty list to onSuccess,
                    // not an error. If any element is not an object or fails
                    // ReadListStory.fromJson, the whole call ends in onError(780, null) and no
                    // partial list is delivered.
                    JSONArray data = response.getJSONArray("data");
                    int length = data.length();
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < length; i++) {
                        arrayList.add(ReadListStory.fromJson(data.getJSONObject(i)));
                    }
                    callback.onSuccess(arrayList);
                } catch (Exception e) {
                    callback.onError(780, null);
                }
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
                ReadListStoriesCallback callback = readListStoriesCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    /**
     * Sends GET to "storyreadlists/user" with sort, limit and offset, and adds user_id only when
     * one is given.
     */
    public static void getUserReadLists(String userId, String sort, long limit, long offset, final ReadListsCallback readListsCallback) {
        Map hashMap = new HashMap();
        hashMap.put("sort", sort);
        hashMap.put("limit", String.valueOf(limit));
        hashMap.put("offset", String.valueOf(offset));
        // Both null and "" count as no user. For example, userId "" sends only sort, limit and
        // offset, and the user_id key is left out entirely rather than sent empty.
        if (!(userId == null || userId.isEmpty())) {
            hashMap.put("user_id", userId);
        }
        ApiClient.getInstance().get("storyreadlists/user", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReadListsCallback callback = readListsCallback;
                if (callback == null) {
                    return;
                }
                try {
                    JSONArray data = response.getJSONArray("data");
                    int length = data.length();
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < length; i++) {
                        arrayList.add(ReadList.fromJson(data.getJSONObject(i)));
                    }
                    callback.onSuccess(arrayList);
                } catch (Exception e) {
                    callback.onError(780, null);
                }
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
                ReadListsCallback callback = readListsCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    /**
     * Sends GET to "storyreadlists" with only an id. searchReadLists uses the same path with
     * keyword, sort, limit and offset instead, so the parameter set is what separates a single
     * fetch from a search.
     */
    public static void getReadList(String id, final ReadListCallback readListCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("id", id);
        ApiClient.getInstance().get("storyreadlists", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReadListCallback callback = readListCallback;
                if (callback == null) {
                    return;
                }
                try {
                    // Unlike the list readers, this reads "data" as a single object and converts
                    // it with ReadList.fromJson. A non-object "data" or a failed conversion goes
                    // to onError(780, null).
                    callback.onSuccess(ReadList.fromJson(response.getJSONObject("data")));
                } catch (Exception e) {
                    callback.onError(780, null);
                }
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
                ReadListCallback callback = readListCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    /**
     * The only method in this class that returns the ApiRequest, so only searches can be held
     * by the caller. A null keyword leaves the parameter out and does not send an empty one.
     */
    public static ApiRequest searchReadLists(String keyword, String sort, long limit, long offset, final ReadListsCallback readListsCallback) {
        Map hashMap = new HashMap();
        if (keyword != null) {
            hashMap.put("keyword", keyword);
        }
        hashMap.put("sort", sort);
        hashMap.put("limit", String.valueOf(limit));
        hashMap.put("offset", String.valueOf(offset));
        // Reuses the same "storyreadlists" GET path as getReadList, with paging and sorting
        // parameters in place of an id.
        return ApiClient.getInstance().get("storyreadlists", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReadListsCallback callback = readListsCallback;
                if (callback == null) {
                    return;
                }
                try {
                    JSONArray data = response.getJSONArray("data");
                    int length = data.length();
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < length; i++) {
                        arrayList.add(ReadList.fromJson(data.getJSONObject(i)));
                    }
                    callback.onSuccess(arrayList);
                } catch (Exception e) {
                    // This parse-failure branch differs from the rest of the class: it asks
                    // ApiErrorUtils for the message for 780 with a null error body, so search
                    // callers get whatever message that produces instead of a null one.
                    callback.onError(780, ApiErrorUtils.getErrorMessage(780, null));
                }
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
                ReadListsCallback callback = readListsCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    /**
     * Sends GET to "storyreadlists/liked" with only sort, limit and offset. No user or keyword
     * parameter is sent, and the reply is mapped the same way as the other list readers.
     */
    public static void getLikedReadLists(String sort, long limit, long offset, final ReadListsCallback readListsCallback) {
        Map hashMap = new HashMap();
        hashMap.put("sort", sort);
        hashMap.put("limit", String.valueOf(limit));
        hashMap.put("offset", String.valueOf(offset));
        ApiClient.getInstance().get("storyreadlists/liked", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReadListsCallback callback = readListsCallback;
                if (callback == null) {
                    return;
                }
                try {
                    JSONArray data = response.getJSONArray("data");
                    int length = data.length();
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < length; i++) {
                        arrayList.add(ReadList.fromJson(data.getJSONObject(i)));
                    }
                    callback.onSuccess(arrayList);
                } catch (Exception e) {
                    callback.onError(780, null);
                }
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
                ReadListsCallback callback = readListsCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    /**
     * Takes the id of the list entry, sent as read_list_story_id, instead of the list id and story
     * id pair that addStoryToReadList uses. It is sent as POST to the shared
     * "storyreadlists/stories" path.
     */
    public static void removeStoryFromReadList(String readListStoryId, ReadListVoidCallback readListVoidCallback) {
        Map hashMap = new HashMap();
        hashMap.put("read_list_story_id", readListStoryId);
        ApiClient.getInstance().post("storyreadlists/stories", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReadListVoidCallback callback = readListVoidCallback;
                if (callback == null) {
                    return;
                }
                // The reply body is never read, so any success status calls onSuccess() and this
                // path can never produce the 780 error.
                callback.onSuccess();
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
                ReadListVoidCallback callback = readListVoidCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    /**
     * Sends PUT to "storyreadlists/unlike" with the list id. It is the counterpart of likeReadList
     * and uses the same result handling.
     */
    public static void unlikeReadList(String id, ReadListLikeCallback readListLikeCallback) {
        Map hashMap = new HashMap();
        hashMap.put("id", id);
        ApiClient.getInstance().put("storyreadlists/unlike", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReadListLikeCallback callback = readListLikeCallback;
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
                ReadListLikeCallback callback = readListLikeCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    /**
     * Sends POST to "storyreadlists" with the id. The same path serves create through PUT and
     * fetch or search through GET, and the response body is ignored on success.
     */
    public static void deleteReadList(String id, ReadListVoidCallback readListVoidCallback) {
        Map hashMap = new HashMap();
        hashMap.put("id", id);
        ApiClient.getInstance().post("storyreadlists", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ReadListVoidCallback callback = readListVoidCallback;
                if (callback == null) {
                    return;
                }
                callback.onSuccess();
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
                ReadListVoidCallback callback = readListVoidCallback;
                if (callback == null) {
                    return;
                }
                callback.onError(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    /**
     * Result type of getReadList, delivering a single ReadList built by ReadList.fromJson.
     */
    public static interface ReadListCallback {
        void onSuccess(ReadList readList);
        void onError(int code, String message);
    }

    /**
     * Used by addStoryToReadList, createReadList, likeReadList and unlikeReadList. Each passes the
     * raw "data" JSONObject typed as Object.
     */
    public static interface ReadListLikeCallback {
        void onSuccess(Object data);
        void onError(int code, String message);
    }

    /**
     * Has the same shape as ReadListLikeCallback but is kept as a separate type for the publish
     * and title updates. It also receives the raw "data" object.
     */
    public static interface ReadListUpdateCallback {
        void onSuccess(Object data);
        void onError(int code, String message);
    }

    /**
     * Used by removeStoryFromReadList and deleteReadList. Success carries no value because those
     * handlers never read the reply.
     */
    public static interface ReadListVoidCallback {
        void onSuccess();
        void onError(int code, String message);
    }
}
