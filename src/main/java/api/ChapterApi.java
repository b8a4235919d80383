/*
 * Fetches chapters of a story and turns API JSON into Chapter objects for callers. Both methods
 * send GET requests whose numeric params go as strings in the query string. They report failures
 * as a status code plus a message from ApiErrorUtils. The returned ApiRequest is null when the
 * client refused the call.
 */
package api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.Chapter;
import app.util.ApiErrorUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ChapterApi {
    public interface ChapterListCallback {
        void onFailure(int statusCode, String message);
        void onSuccess(List result);
    }

    public interface ChapterDetailCallback {
        void onFailure(int statusCode, String message);
        void onSuccess(Chapter result);
    }

    /**
     * Requests the chapter range given by start and end. The data array is converted in order, and
     * an empty array yields an empty list.
     */
    public static ApiRequest fetchChapterList(String storyId, long start, long end, final ChapterListCallback callback) {

        Map params = new HashMap();
        params.put("story_id", storyId);
        params.put("start", String.valueOf(start));
        params.put("end", String.valueOf(end));

        return ApiClient.getInstance().get("chapters/numbers", params, new JsonCallback() {
            @Override
            public void onFailure(int statusCode, JSONObject result) {
                if (callback == null) return;

                callback.onFailure(
                        statusCode,
                        ApiErrorUtils.getErrorMessage(statusCode, result)
                );
            }

            @Override
            public void onSuccess(JSONObject result) {
                // Returns before parsing when there is no callback, so nothing is built for a
                // result that would be ignored.
                if (callback == null) return;
                try {
                    JSONArray data = result.getJSONArray("data");
                    int count = data.length();
                    List chapters = new ArrayList();

                    // One malformed entry aborts the whole list and reports 780 with a null
                    // message, so a partial list is never returned.
                    for (int index = 0; index < count; index++) {
                        JSONObject chapterJson = data.getJSONObject(index);

                        Chapter chapter = new Chapter().fromJson(chapterJson);
                        chapters.add(chapter);
                    }

                    callback.onSuccess(chapters);

                } catch (Exception e) {
                    callback.onFailure(780, null);
                }
            }
        });
    }

    /**
     * Unlike the list call, this parses the data object even when the callback is null. Its parse
     * failure passes the message that ApiErrorUtils gives for 780.
     */
    public static ApiRequest fetchChapterDetail(String storyId, long number, final ChapterDetailCallback callback) {

        Map params = new HashMap();
        params.put("story_id", storyId);
        params.put("number", String.valueOf(number));

        return ApiClient.getInstance().get("chapters/detail", params, new JsonCallback() {
            @Override
            public void onFailure(int statusCode, JSONObject result) {
                if (callback != null) {
                    callback.onFailure(
                            statusCode,
                            ApiErrorUtils.getErrorMessage(statusCode, result)
                    );
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONObject data = result.getJSONObject("data");
                    Chapter chapter = new Chapter().fromJson(data);

                    if (callback != null) {
                        callback.onSuccess(chapter);
                    }

                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(780, ApiErrorUtils.getErrorMessage(780, null));
                    }
                }
            }
        });
    }
}
