/*
 * Sends ad events and reads ad settings through the shared ApiClient. showAd first asks for an App
 * Check token, which the client stores in or removes from its shared headers, and only then posts
 * to ad/show, so that post is built after the header is updated. showInterstitial fixes the
 * format, and fetchAdSettings is a plain GET.
 */
package api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class AdApi {
    private static String basePath = "ad";

    public static void showAd(final String storyId, final String adFormat, final String adId) {
        ApiClient.getInstance().fetchAppCheckToken(new ApiClient.TokenCallback() {
            @Override
            public void onResult(String token, Exception error) {
                // Runs whether or not a token was obtained, and the reply to the post is ignored.
                Map params = new HashMap();
                params.put("story_id", storyId);
                params.put("ad_format", adFormat);
                params.put("ad_id", adId);
                ApiClient.getInstance().post(basePath + "/show", params, new JsonCallback() {
                    @Override
                    public void onFailure(int statusCode, JSONObject data) { }

                    @Override
                    public void onSuccess(JSONObject data) { }
                });
            }
        });
    }

    public static void showInterstitial(String storyId, String adId) {
        showAd(storyId, "interstitial", adId);
    }

    public static void fetchAdSettings(JsonCallback callback) {
        ApiClient.getInstance().get(basePath + "/setting", null, callback);
    }
}
