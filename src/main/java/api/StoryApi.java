/*
 * Object-returning calls wrap the caller's JsonCallback so that on success it receives only the
 * response's "data" object. If "data" cannot be read as an object, the caller gets 780 with a null
 * body, while request failures forward the raw error JSON. List calls turn the "data" array into
 * Chapter, Message or NovelInfo items for a ListCallback. Parse failures there carry a null
 * message in listChapters, listMessages and listStories, but an ApiErrorUtils message in the
 * "stories/" list calls. recordStoryView and likeStory pass empty callbacks, so their results are
 * dropped. Each adapter returns early on a null callback, and the only state is the two path
 * prefixes below.
 */
package api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.Chapter;
import app.model.NovelInfo;
import mystory.Message;
import app.util.ApiErrorUtils;

/**
 * Static helpers that wrap the story and chapter endpoints; the author's own stories and chapters
 * are reached through the two fixed prefixes below, the published stories under "stories/". Some
 * methods return the ApiRequest and pass a JsonCallback straight to ApiClient, so those callers get
 * the raw response.
 */
public abstract class StoryApi {

    /**
     * Read each time a story path is built, e.g. story "12" gives mystories/12; it serves listing,
     * fetching, updating, creating, publishing and unpublishing stories, and the chapter and
     * message lists.
     */
    private static String storiesPath = "mystories";

    /**
     * Chapter-level paths append the chapter id, e.g. chapter "7" gives mystories/chapters/7;
     * deleteChapter, getChapterContent and updateChapter all use it.
     */
    private static String chaptersPath = "mystories/chapters";

    //=======================================================
    //
    //                  Public Methods
    //
    //=======================================================
    public static void deleteChapter(String chapterId, final JsonCallback callback) {
        // Returns void, so the ApiRequest the client creates is not passed back to the caller.
        String path = chaptersPath + "/" + chapterId;
        // This delete is sent with post while getChapterContent requests the same path with get,
        // and the whole response is forwarded rather than its "data" member.
        ApiClient.getInstance().post(path, null, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject json) {
                // Failures pass the raw error JSON through; no ApiErrorUtils message is built
                // here.
                if (callback != null) {
                    callback.onFailure(status, json);
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (callback == null) {
                    return;
                }

                callback.onSuccess(json);
            }
        });
    }

    /**
     * Requests the same mystories/chapters/<id> path that deleteChapter posts to, but with a get,
     * and returns void.
     */
    public static void getChapterContent(String chapterId, final JsonCallback callback) {
        String path = chaptersPath + "/" + chapterId;
        ApiClient.getInstance().get(path, null, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject json) {
                if (callback == null) {
                    return;
                }
                // The status and raw error body pass through unchanged, so the caller reads any
                // error text from the JSON itself.
                callback.onFailure(status, json);
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (callback == null) {
                    return;
                }

                try {
                    // getJSONObject throws when "data" is missing or not an object, which sends
                    // the caller to onFailure with 780 instead of onSuccess.
                    JSONObject data = json.getJSONObject("data");
                    callback.onSuccess(data);
                } catch (Exception e) {
                    // 780: the response body could not be parsed
                    callback.onFailure(780, null);
                }
            }
        });
    }

    /**
     * Unlike the other list methods, this one treats an empty sort the same as null.
     */
    public static ApiRequest listChapters(String storyId,
                                          String sort,
                                          long limit,
                                          long offset,
                                          final ListCallback callback) {
        Map<String, String> params = new HashMap<>();
        if (sort != null && !sort.isEmpty()) {
            params.put("sort", sort);
        }
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));

        // Chapters sit under a story, e.g. story "12" gives mystories/12/chapters, the same path
        // createChapter puts to.
        String path = storiesPath + "/" + storyId + "/chapters";

        return ApiClient.getInstance().get(path, params, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject json) {
                if (callback == null) {
                    return;
                }
                // The request failure is turned into a message string here, though the parse
                // failure below passes a null message.
                callback.onFailure(
                        status,
                        ApiErrorUtils.getErrorMessage(status, json));
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (callback == null) {
                    return;
                }
                try {
                    JSONArray array = json.getJSONArray("data");
                    int count = array.length();
                    List<Chapter> chapters = new ArrayList<>();
                    for (int index = 0; index < count; index++) {
                        JSONObject object = array.getJSONObject(index);
                        // Each Chapter is built by calling fromJson on a new instance, and the
                        // value fromJson returns is what goes into the list.
                        Chapter chapter = new Chapter().fromJson(object);
                        chapters.add(chapter);
                    }
                    callback.onSuccess(chapters);
                } catch (Exception e) {
                    // Any exception while reading the array or building a Chapter drops the whole
                    // list and reports 780 with a null message.
                    callback.onFailure(780, null);
                }
            }
        });
    }

    /**
     * Reads a story's messages from mystories/<storyId>/messages and builds each one with
     * Message.fromJson.
     */
    public static ApiRequest listMessages(String storyId,
                                    String sort,
                                    long limit,
                                    long offset,
                                    final ListCallback callback) {

        Map<String, String> params = new HashMap<>();
        // Only a null sort is left out; an empty string is still sent, unlike in listChapters.
        if (sort != null) {
            params.put("sort", sort);
        }
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));

        String path = storiesPath + "/" + storyId + "/messages";
        return ApiClient.getInstance().get(path, params, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject json) {
                if (callback != null) {
                    callback.onFailure(status, ApiErrorUtils.getErrorMessage(status, json));
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (callback == null) {
                    return;
                }
                try {
                    JSONArray jsonArray = json.getJSONArray("data");
                    int length = jsonArray.length();
                    List<Message> messages = new ArrayList<>();
                    for (int index = 0; index < length; index++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        Message message = Message.fromJson(jsonObject);
                        messages.add(message);
                    }

                    // Reached only if every element parsed, so the list passed on is complete or
                    // not passed at all.
                    callback.onSuccess(messages);
                } catch (Exception e) {
                    callback.onFailure(780, null);
                }
            }
        });
    }

    /**
     * Lists the author's own stories at the bare mystories prefix, the same path createStory puts
     * to.
     */
    public static ApiRequest listStories(String sort,
                                   long limit,
                                   long offset,
                                   final ListCallback callback) {

        Map<String, String> params = new HashMap<>();
        if (sort != null) {
            params.put("sort", sort);
        }
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));

        return ApiClient.getInstance().get(
                storiesPath, params, new JsonCallback() {
                    @Override
                    public void onFailure(int status, JSONObject json) {
                        if (callback == null) {
                            return;
                        }
                        callback.onFailure(
                                status,
                                ApiErrorUtils.getErrorMessage(status, json));
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        if (callback == null) {
                            return;
                        }

                        try {
                            JSONArray jsonArray = json.getJSONArray("data");
                            int length = jsonArray.length();
                            List<NovelInfo> novels = new ArrayList<>();
                            for (int index = 0; index < length; index++) {
                                JSONObject jsonObject
                                        = jsonArray.getJSONObject(index);
                                // Each element is converted with the static NovelInfo.fromJson; an
                                // exception from any element ends the loop and falls into the
                                // catch.
                                NovelInfo novel = NovelInfo.fromJson(jsonObject);
                                novels.add(novel);
                            }
                            callback.onSuccess(novels);
                        } catch (Exception e) {
                            callback.onFailure(780, null);
                        }
                    }
                }
        );
    }

    /**
     * Same shape as getChapterContent: the path is mystories/<storyId>, and only the "data" object
     * reaches onSuccess.
     */
    public static void getStory(String storyId, final JsonCallback callback) {

        String path = storiesPath + "/" + storyId;
        ApiClient.getInstance().get(path, null, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject json) {
                if (callback == null) {
                    return;
                }
                // The raw error JSON is forwarded unchanged, as in the other object-returning
                // calls.
                callback.onFailure(status, json);
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (callback == null) {
                    return;
                }
                try {
                    JSONObject data = json.getJSONObject("data");
                    callback.onSuccess(data);
                } catch (Exception e) {
                    callback.onFailure(780, null);
                }
            }
        });
    }

    /**
     * The caller builds the params map; this method adds no keys of its own and sends them as a
     * patch to mystories/chapters/<chapterId>.
     */
    public static void updateChapter(String chapterId,
                                     Map<String, String> params,
                                     final JsonCallback callback) {

        String path = chaptersPath + "/" + chapterId;
        ApiClient.getInstance().patch(path, params, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject json) {
                if (callback == null) {
                    return;
                }

                callback.onFailure(status, json);
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (callback == null) {
                    return;
                }

                // On success, only the response's "data" object is handed on; a missing or
                // non-object "data" becomes 780 with a null body.
                try {
                    JSONObject data = json.getJSONObject("data");
                    callback.onSuccess(data);
                } catch (Exception e) {
                    callback.onFailure(780, null);
                }
            }
        });
    }

    /**
     * Same as updateChapter, but it patches mystories/<storyId> with the caller's params.
     */
    public static void updateStory(String storyId,
                                   Map<String, String> params,
                                   final JsonCallback callback) {

        String path = storiesPath + "/" + storyId;
        ApiClient.getInstance().patch(path, params, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject json) {
                if (callback == null) {
                    return;
                }

                callback.onFailure(status, json);
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (callback == null) {
                    return;
                }

                try {
                    JSONObject data = json.getJSONObject("data");
                    callback.onSuccess(data);
                } catch (Exception e) {
                    callback.onFailure(780, null);
                }
            }
        });
    }

    /**
     * Sends only the title, as a put to mystories/<storyId>/chapters, and returns the response's
     * "data" object.
     */
    public static void createChapter(String storyId,
                                     String title,
                                     final JsonCallback callback) {

        Map<String, String> params = new HashMap<>();
        // A null title is stored as a null map value, since HashMap allows null values.
        params.put("title", title);

        String path = storiesPath + "/" + storyId + "/chapters";
        ApiClient.getInstance().put(path, params, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject json) {
                if (callback == null) {
                    return;
                }

                callback.onFailure(status, json);
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (callback == null) {
                    return;
                }

                try {
                    JSONObject data = json.getJSONObject("data");
                    callback.onSuccess(data);
                } catch (Exception e) {
                    callback.onFailure(780, null);
                }
            }
        });
    }

    /**
     * Creates a story by a put to the bare mystories prefix, with the title as the only parameter.
     */
    public static void createStory(String title, final JsonCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        ApiClient.getInstance().put(storiesPath, params, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject json) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(status, json);
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (callback == null) {
                    return;
                }

                try {
                    JSONObject data = json.getJSONObject("data");
                    callback.onSuccess(data);
                } catch (Exception e) {
                    callback.onFailure(780, null);
                }
            }
        });
    }

    /**
     * A put with no parameters to mystories/<storyId>/publish; success yields the "data" object,
     * and parse errors yield 780 with a null body.
     */
    public static void publishStory(String storyId, final JsonCallback callback) {
        String path = storiesPath + "/" + storyId + "/publish";
        ApiClient.getInstance().put(path, null, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject json) {
                if (callback != null) {
                    callback.onFailure(status, json);
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (callback == null) {
                    return;
                }
                try {
                    JSONObject data = json.getJSONObject("data");
                    callback.onSuccess(data);
                } catch (Exception e) {
                    callback.onFailure(780, null);
                }
            }
        });
    }

    /**
     * Mirrors publishStory, with the "unpublish" suffix on the same story path.
     */
    public static void unpublishStory(String storyId, final JsonCallback callback) {
        String path = storiesPath + "/" + storyId + "/unpublish";
        ApiClient.getInstance().put(path, null, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject json) {
                if (callback != null) {
                    callback.onFailure(status, json);
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (callback == null) {
                    return;
                }

                try {
                    JSONObject data = json.getJSONObject("data");
                    callback.onSuccess(data);
                } catch (Exception e) {
                    callback.onFailure(780, null);
                }
            }
        });
    }

    /**
     * Reads the public "stories/" tree rather than the author's prefix, and returns the ApiRequest
     * so the caller keeps it.
     */
    public static ApiRequest getStoryGroup(String id, final ListCallback listCallback) {
        // Raw HashMap and ArrayList types are used here; the map holds only the string id, and the
        // list holds NovelInfo items.
        HashMap hashMap = new HashMap();
        hashMap.put("id", id);
        // The id goes in as the parameter "id" rather than as a path segment, unlike the other
        // story calls.
        return ApiClient.getInstance().get("stories/group", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                // The captured ListCallback is copied to a local, then checked for null, so a null
                // callback makes the response a no-op.
                ListCallback callback = listCallback;
                if (callback == null) {
                    return;
                }
                try {
                    JSONArray data = response.getJSONArray("data");
                    int length = data.length();
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < length; i++) {
                        arrayList.add(NovelInfo.fromJson(data.getJSONObject(i)));
                    }
                    callback.onSuccess(arrayList);
                } catch (Exception e) {
                    // Unlike listStories, parse failures here carry the ApiErrorUtils message for
                    // 780 rather than null.
                    callback.onFailure(780, ApiErrorUtils.getErrorMessage(780, null));
                }
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
                ListCallback callback = listCallback;
                if (callback == null) {
                    return;
                }
                // Request failures are turned into a message string, matching the other "stories/"
                // list calls.
                callback.onFailure(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    public static ApiRequest subscribeStory(String storyId, JsonCallback jsonCallback) {
        StringBuilder sb = new StringBuilder();
        sb.append("stories/");
        sb.append(storyId);
        sb.append("/");
        sb.append("subcribe");
        // The callback goes to the client unchanged; e.g. story "5" gives the path
        // stories/5/subcribe, sent as a put with no parameters.
        return ApiClient.getInstance().put(sb.toString(), null, jsonCallback);
    }

    public static void recordStoryView(String storyId, long chapterNumber) {
        Map hashMap = new HashMap();
        // The chapter number is sent as its decimal string, e.g. 3 becomes "3", under the key
        // chapter_number.
        hashMap.put("chapter_number", String.valueOf(chapterNumber));
        ApiClient apiClient = ApiClient.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append("stories/");
        sb.append(storyId);
        sb.append("/");
        sb.append("view");
        // Both handlers are empty, and the method returns void, so the caller is never told
        // whether the view was recorded.
        apiClient.put(sb.toString(), hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
            }
        });
    }

    public static ApiRequest getStoryStatus(String storyId, JsonCallback jsonCallback) {
        StringBuilder sb = new StringBuilder();
        sb.append("stories/");
        sb.append(storyId);
        sb.append("/");
        sb.append("status");
        // Returns the raw response through the caller's callback, e.g. story "5" gives
        // stories/5/status.
        return ApiClient.getInstance().get(sb.toString(), null, jsonCallback);
    }

    /**
     * type becomes the final path segment as given, so a null type yields stories/trending/null
     * through string concatenation.
     */
    public static ApiRequest getTrendingStories(String type, long limit, long offset, final ListCallback listCallback) {
        Map hashMap = new HashMap();
        hashMap.put("limit", String.valueOf(limit));
        hashMap.put("offset", String.valueOf(offset));
        // limit and offset are the only parameters; the response is parsed into NovelInfo items,
        // the same way as in getStoryGroup.
        return ApiClient.getInstance().get("stories/trending/" + type, hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ListCallback callback = listCallback;
                if (callback == null) {
                    return;
                }
                try {
                    JSONArray data = response.getJSONArray("data");
                    int length = data.length();
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < length; i++) {
                        arrayList.add(NovelInfo.fromJson(data.getJSONObject(i)));
                    }
                    callback.onSuccess(arrayList);
                } catch (Exception e) {
                    // A failure anywhere in parsing reports 780 with its ApiErrorUtils message and
                    // drops the partial list.
                    callback.onFailure(780, ApiErrorUtils.getErrorMessage(780, null));
                }
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
                ListCallback callback = listCallback;
                if (callback == null) {
                    return;
                }
                callback.onFailure(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }

    public static ApiRequest getStoryDetail(String storyId, JsonCallback jsonCallback) {
        StringBuilder sb = new StringBuilder();
        sb.append("stories/");
        sb.append(storyId);
        sb.append("/");
        sb.append("detail");
        // A pass-through get to stories/<storyId>/detail; the caller parses the raw response.
        return ApiClient.getInstance().get(sb.toString(), null, jsonCallback);
    }

    public static void likeStory(String storyId) {
        StringBuilder sb = new StringBuilder();
        sb.append("stories/");
        sb.append(storyId);
        sb.append("/");
        sb.append("like");
        // The empty callback discards both outcomes, and no ApiRequest is returned, so the like
        // request cannot be observed.
        ApiClient.getInstance().put(sb.toString(), null, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
            }
        });
    }

    public static ApiRequest unsubscribeStory(String storyId, JsonCallback jsonCallback) {
        StringBuilder sb = new StringBuilder();
        sb.append("stories/");
        sb.append(storyId);
        sb.append("/");
        sb.append("unsubcribe");
        // The callback goes to the client unchanged; e.g. story "5" gives stories/5/unsubcribe,
        // the counterpart of subscribeStory.
        return ApiClient.getInstance().put(sb.toString(), null, jsonCallback);
    }

    /**
     * Items are built with new NovelInfo().fillFromJson, not NovelInfo.fromJson as the other list
     * calls use. This is the only list method in this class that does not return its
     * ApiRequest.
     */
    public static void getStoriesByOwner(String ownerId, String sort, long limit, long offset, final ListCallback listCallback) {
        Map hashMap = new HashMap();
        hashMap.put("owner_id", ownerId);
        // sort and owner_id are stored without null checks, unlike listStories, so a null value
        // stays in the map.
        hashMap.put("sort", sort);
        hashMap.put("limit", String.valueOf(limit));
        hashMap.put("offset", String.valueOf(offset));
        ApiClient.getInstance().get("stories/owner", hashMap, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
                ListCallback callback = listCallback;
                if (callback == null) {
                    return;
                }
                try {
                    JSONArray data = response.getJSONArray("data");
                    int length = data.length();
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < length; i++) {
                        // The item added is whatever fillFromJson returns when called on a fresh
                        // NovelInfo.
                        arrayList.add(new NovelInfo().fillFromJson(data.getJSONObject(i)));
                    }
                    callback.onSuccess(arrayList);
                } catch (Exception e) {
                    // Parse failures carry the ApiErrorUtils message for 780, as in the other
                    // "stories/" list calls.
                    callback.onFailure(780, ApiErrorUtils.getErrorMessage(780, null));
                }
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
                ListCallback callback = listCallback;
                if (callback == null) {
                    return;
                }
                callback.onFailure(status, ApiErrorUtils.getErrorMessage(status, error));
            }
        });
    }
}
