/*
 * Wraps the profile endpoints as static calls on the ApiClient instance, with no state kept
 * between calls. getProfile, the description update, and follow/unfollow pass the caller's
 * JsonCallback straight to the client and return its ApiRequest. The two list calls, followers and
 * following, send sort, limit and offset as parameters. They wrap a JsonCallback that turns the
 * "data" array into UserProfile objects for a ListCallback. Each failure, whether from the request
 * or from parsing, reaches that ListCallback as a status code plus a message from ApiErrorUtils.
 */
package api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import profile.UserProfile;
import app.util.ApiErrorUtils;

/**
 * Abstract with only static methods, so it is used through the class name without creating an
 * instance.
 */
public abstract class ProfileApi {
    public static ApiRequest getProfile(String userId, final JsonCallback callback) {
        // The response goes to the caller's callback unparsed; the user id is joined into the path
        // as given.
        return ApiClient.getInstance().get("profiles/" + userId, null, callback);
    }

    public static ApiRequest getProfileFollowers(String userId,
                                                 String sort,
                                                 long limit,
                                                 long offset,
                                                 final ListCallback callback) {

        // Unlike NotificationApi.listNotifications, sort is stored without a null check, so a null
        // sort stays in the map as a null value.
        Map<String, String> params = new HashMap<>();
        params.put("sort", sort);
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));

        // The user id forms the middle path segment, e.g. user "42" gives profiles/42/follower.
        String path = "profiles/" + userId + "/follower";
        return ApiClient.getInstance().get(path, params, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject json) {
                if (callback == null) {
                    return;
                }
                // Request failures are turned into a message string, so ListCallback users never
                // see the raw error JSON.
                callback.onFailure(status, ApiErrorUtils.getErrorMessage(status, json));
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (callback == null) {
                    return;
                }
                try {
                    // A missing "data" array or an exception from UserProfile.fromJson goes to the
                    // catch, which reports 780 with the ApiErrorUtils message for that code and no
                    // body; no partial list is passed on.
                    JSONArray array = json.getJSONArray("data");
                    int count = array.length();
                    List<UserProfile> profiles = new ArrayList<>();
                    for (int index = 0; index < count; index++) {
                        JSONObject object = array.getJSONObject(index);
                        UserProfile profile = UserProfile.fromJson(object);
                        profiles.add(profile);
                    }
                    callback.onSuccess(profiles);
                } catch (Exception e) {
                    // 780: the response body could not be parsed
                    callback.onFailure(780, ApiErrorUtils.getErrorMessage(780, null));
                }
            }
        });
    }

    /**
     * Builds its request and parses the response the same way as getProfileFollowers; only the
     * path suffix differs, "following" rather than "follower".
     */
    public static ApiRequest getProfileFollowing(String userId,
                                                 String sort,
                                                 long limit,
                                                 long offset,
                                                 final ListCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sort", sort);
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));

        // E.g. user "42" gives profiles/42/following.
        String path = "profiles/" + userId + "/following";
        return ApiClient.getInstance().get(path, params, new JsonCallback() {
            @Override
            public void onFailure(int status, JSONObject json) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(status, ApiErrorUtils.getErrorMessage(status, json));
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (callback == null) {
                    return;
                }
                try {
                    JSONArray array = json.getJSONArray("data");
                    int count = array.length();
                    List<UserProfile> profiles = new ArrayList<>();
                    for (int index = 0; index < count; index++) {
                        JSONObject object = array.getJSONObject(index);
                        UserProfile profile = UserProfile.fromJson(object);
                        profiles.add(profile);
                    }
                    callback.onSuccess(profiles);
                } catch (Exception e) {
                    // Parse failures are reported the same way as in the followers list: code 780
                    // and the ApiErrorUtils message built with no body.
                    callback.onFailure(780, ApiErrorUtils.getErrorMessage(780, null));
                }
            }
        });
    }

    public static ApiRequest updateProfileDescription(String description, final JsonCallback callback) {
        // No user id goes into the path; the description is the only parameter sent, under the key
        // "description", and the response goes unparsed to the callback.
        Map<String, String> params = new HashMap<>();
        params.put("description", description);
        return ApiClient.getInstance().patch("profiles/", params, callback);
    }

    /**
     * Follow
     */
    public static ApiRequest followProfile(String userId, final JsonCallback callback) {
        // Follow and unfollow use two separate paths, both sent as a put with no parameters,
        // rather than a put and a delete on one path.
        String path = "profiles/" + userId + "/follow";
        return ApiClient.getInstance().put(path, null, callback);
    }

    /**
     * Unfollow
     */
    public static ApiRequest unfollowProfile(String userId, final JsonCallback callback) {
        String path = "profiles/" + userId + "/unfollow";
        // Mirrors followProfile, with the "unfollow" suffix, e.g. user "42" gives
        // profiles/42/unfollow.
        return ApiClient.getInstance().put(path, null, callback);
    }

}
