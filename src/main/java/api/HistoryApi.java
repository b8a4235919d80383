/*
 * Sends the user's reading-history actions to the API: deleting entries, and recording likes,
 * views and downloads of a story. The delete methods take the endpoint path from the caller and
 * report to a ResultCallback with a message from ApiErrorUtils. The record methods do nothing
 * unless a user is logged in, and they give feedback only through toasts or not at all.
 */
package api;

import com.norvolor.R;

import java.util.HashMap;
import java.util.Map;

import session.UserSession;
import app.util.ApiErrorUtils;
import app.util.ToastUtils;

import org.json.JSONObject;

public abstract class HistoryApi {

    public interface ResultCallback {
        void onSuccess();
        void onFailure(int statusCode, String message);
    }

    /**
     * DELETE carries params in the query string, so id is sent as a URL parameter rather than in a
     * body.
     */
    public static void deleteEntry(String url, String id, final ResultCallback callback) {

        Map params = new HashMap();
        params.put("id", id);

        ApiClient.getInstance().delete(url, params, new JsonCallback() {
            @Override
            public void onFailure(int statusCode, JSONObject result) {
                if (callback != null) {
                    callback.onFailure(statusCode, ApiErrorUtils.getErrorMessage(statusCode, result));
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * minutes is sent as a string query parameter, so 30 goes as "30".
     */
    public static void deleteRecentEntries(String url, int minutes, final ResultCallback callback) {

        Map params = new HashMap();
        params.put("minutes", String.valueOf(minutes));

        ApiClient.getInstance().delete(url, params, new JsonCallback() {
            @Override
            public void onFailure(int statusCode, JSONObject result) {
                if (callback != null) {
                    callback.onFailure(statusCode, ApiErrorUtils.getErrorMessage(statusCode, result));
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * The login check runs before any request, so a signed-out user gets no toast and does not
     * raise the client's retry count.
     */
    public static void likeStory(String storyId) {
        if (!UserSession.getInstance().isLoggedIn()) return;

        Map params = new HashMap();
        params.put("story_id", storyId);

        ApiClient.getInstance().post("history/like", params, new JsonCallback() {
            @Override
            public void onFailure(int statusCode, JSONObject result) {
                // Only an unauthorized reply is shown to the user. Other failures pass silently.
                if (statusCode == 401) {
                    ToastUtils.showToast(R.string.unauthorized_message);
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                ToastUtils.showToast(R.string.like_success_message);
            }
        });
    }

    public static void recordView(String storyId, long chapterNumber) {
        if (!UserSession.getInstance().isLoggedIn()) return;

        Map params = new HashMap();
        params.put("story_id", storyId);
        params.put("chapter_number", String.valueOf(chapterNumber));

        // A null callback makes the client drop both success and failure, so a view is recorded
        // without any feedback.
        ApiClient.getInstance().post("history/view", params, null);
    }

    public static void markDownloaded(String storyId) {
        if (!UserSession.getInstance().isLoggedIn()) return;

        Map params = new HashMap();
        params.put("story_id", storyId);

        ApiClient.getInstance().post("history/download", params, new JsonCallback() {
            @Override
            public void onFailure(int statusCode, JSONObject result) {
                if (statusCode == 401) {
                    ToastUtils.showToast(R.string.unauthorized_message);
                }
            }

            // Success produces no message here, unlike in likeStory.
            @Override
            public void onSuccess(JSONObject result) { }
        });
    }
}
