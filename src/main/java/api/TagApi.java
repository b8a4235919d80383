/*
 * Fetches the tag list from "tags/" and hands the caller a list of non-empty strings. The
 * ApiRequest is returned so the caller can keep hold of it.
 */
package api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ApiErrorUtils;

public abstract class TagApi {

    /**
     * Returns the request from ApiClient.get directly, which is null whenever that call returns
     * null.
     */
    public static ApiRequest getTags(final ListCallback callback) {
        return ApiClient.getInstance().get("tags/", null, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject response) {
                if (callback == null) return;
                callback.onFailure(status, ApiErrorUtils.getErrorMessage(status, response));
            }

            @Override
            public void onSuccess(JSONObject response) {
                if (callback == null) return;

                try {
                    JSONArray data = response.getJSONArray("data");
                    final int length = data.length();

                    List<String> tags = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        String tag = data.getString(i);
                        // Null and empty entries are dropped, so a data array of "a", "", "b"
                        // yields the list [a, b].
                        if (tag == null || tag.isEmpty()) continue;
                        tags.add(tag);
                    }

                    callback.onSuccess(tags);
                } catch (Exception e) {
                    // Unlike the session story call, this failure still carries an error message,
                    // built for status 780 with no body.
                    callback.onFailure(780, ApiErrorUtils.getErrorMessage(780, null));
                }
            }
        });
    }

}
