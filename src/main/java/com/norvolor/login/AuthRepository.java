/*
 * Exchanges a token from an external sign-in provider for the app's User through the shared API
 * client. Each static method sends a PUT to its auth endpoint and reads the "data" object of the
 * reply through User.fromJson. Parse errors or a null user end in onError with code 0 and an empty
 * message, while HTTP failures pass the status code and a message from ApiErrorUtils. Exactly one
 * callback method runs per request.
 */
package com.norvolor.login;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.model.User;
import app.util.ApiErrorUtils;

import api.ApiClient;
import api.JsonCallback;

import org.json.JSONObject;

public abstract class AuthRepository {
    /**
     * Log tag for the debug messages written when parsing a reply fails.
     */
    public static final String TAG = "a";

    public interface AuthCallback {
        void onSuccess(User user);
        void onError(int errorCode, String errorMessage);
    }

    // -- public methods -- //

    public static void loginWithFacebook(String fb_access_token, AuthCallback callback) {
        final String endPoint = "auth/facebook";
        Map<String, String> data = new HashMap<>();
        // The provider token is the only field sent to the Facebook endpoint.
        data.put("token", fb_access_token);

        ApiClient.getInstance().put(endPoint, data, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Parse data
                    JSONObject user_data = result.getJSONObject("data");
                    User user = User.fromJson(user_data);
                    if (user != null) {
                        callback.onSuccess(user);
                        return;
                    }
                } catch (Exception ex) {
                    Log.d(TAG, "loginWithFacebook:handler.exception:" + ex.getMessage());
                }
                // Reached when parsing throws or fromJson returns null. The empty message makes
                // LoginActivity fall back to the text for code 0.
                callback.onError(0, "");
            }

            @Override
            public void onFailure(int statusCode, JSONObject error) {
                callback.onError(statusCode, ApiErrorUtils.getErrorMessage(statusCode, error));
            }
        });
    }

    public static void loginWithGoogle(String id_token, String name, String avatar_url, AuthCallback callback) {
        final String endPoint = "auth/google";
        Map<String, String> data = new HashMap<>();
        data.put("token", id_token);
        data.put("name", name);
        // All three values go in as given; LoginActivity passes an empty avatar when the account
        // has no photo.
        data.put("avatar", avatar_url);

        ApiClient.getInstance().put(endPoint, data, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Parse data
                    JSONObject user_data = result.getJSONObject("data");
                    User user = User.fromJson(user_data);
                    if (user != null) {
                        callback.onSuccess(user);
                        return;
                    }
                } catch (Exception ex) {
                    Log.d(TAG, "loginWithGoogle:handler.exception:" + ex.getMessage());
                }
                // Same fallback as the Facebook path: code 0 with an empty message.
                callback.onError(0, "");
            }

            @Override
            public void onFailure(int statusCode, JSONObject error) {
                callback.onError(statusCode, ApiErrorUtils.getErrorMessage(statusCode, error));
            }
        });
    }
}
