/*
 * Holds a user's id, name, avatar and access token, built directly or by fromJson, which returns
 * null on a JSON error.
 */
package app.model;

import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    private String userId;
    private String name;
    private String avatar;
    private String accessToken;

    public User(String userId, String name, String avatar, String accessToken) {
        this.userId = userId;
        this.name = name;
        this.avatar = avatar;
        this.accessToken = accessToken;
    }

    public static User fromJson(JSONObject json) {
        try {
            // `name` and `access_token` use JSONObject.getString, which throws JSONException when
            // a key is absent, so either one missing yields null; exceptions of other types are
            // not caught.
            return new User(
                    JsonUtils.getObjectId(json, "user_id"),
                    json.getString("name"),
                    JsonUtils.getString(json, "avatar", ""),
                    json.getString("access_token")
            );
        } catch (JSONException e) {
            return null;
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
