package api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.model.NovelInfo;
import app.util2.ApiErrorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Story endpoints. Some methods return the ApiRequest and pass a JsonCallback straight to
 * ApiClient, so those callers get the raw response.
 */
public abstract class StoryApi2 {
    /**
     * Unlike the read-list calls, a parse failure here reports 780 with a looked-up message
     * through onFailure.
     */
    public static ApiRequest getStoryGroup(String id, final ListCallback listCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("id", id);
        return ApiClient.getInstance().get("stories/group", hashMap, new JsonCallback() {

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

    /**
     * The path segment is spelled "subcribe"; it must match the server's route exactly, so it
     * stays as it is.
     */
    public static ApiRequest subscribeStory(String storyId, JsonCallback jsonCallback) {
        StringBuilder sb = new StringBuilder();
        sb.append("stories/");
        sb.append(storyId);
        sb.append("/");
        sb.append("subcribe");
        return ApiClient.getInstance().put(sb.toString(), null, jsonCallback);
    }

    /**
     * Fire and forget: both handlers are empty, so a failed view record is silently lost.
     */
    public static void recordStoryView(String storyId, long chapterNumber) {
        Map hashMap = new HashMap();
        hashMap.put("chapter_number", String.valueOf(chapterNumber));
        ApiClient apiClient = ApiClient.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append("stories/");
        sb.append(storyId);
        sb.append("/");
        sb.append("view");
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
        return ApiClient.getInstance().get(sb.toString(), null, jsonCallback);
    }

    /**
     * The type is joined into the path as given, e.g. a type of "week" gives
     * "stories/trending/week".
     */
    public static ApiRequest getTrendingStories(String type, long limit, long offset, final ListCallback listCallback) {
        Map hashMap = new HashMap();
        hashMap.put("limit", String.valueOf(limit));
        hashMap.put("offset", String.valueOf(offset));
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
        return ApiClient.getInstance().get(sb.toString(), null, jsonCallback);
    }

    /**
     * Fire and forget like recordStoryView; the caller never learns whether the like took effect.
     */
    public static void likeStory(String storyId) {
        StringBuilder sb = new StringBuilder();
        sb.append("stories/");
        sb.append(storyId);
        sb.append("/");
        sb.append("like");
        ApiClient.getInstance().put(sb.toString(), null, new JsonCallback() {

            @Override // api.JsonCallback
            public void onSuccess(JSONObject response) {
            }

            @Override // api.JsonCallback
            public void onFailure(int status, JSONObject error) {
            }
        });
    }

    /**
     * Spelled "unsubcribe" to match the subscribe route above.
     */
    public static ApiRequest unsubscribeStory(String storyId, JsonCallback jsonCallback) {
        StringBuilder sb = new StringBuilder();
        sb.append("stories/");
        sb.append(storyId);
        sb.append("/");
        sb.append("unsubcribe");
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
                        arrayList.add(new NovelInfo().fillFromJson(data.getJSONObject(i)));
                    }
                    callback.onSuccess(arrayList);
                } catch (Exception e) {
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
