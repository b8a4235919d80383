/*
 * Holds the cover, title and description strings of a JSON object; fromJson reads each one through
 * JsonUtils.getString with an empty-string default, and the fields start out empty too.
 */
package app.subscription;

import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * JSON document with infos for users who bought a subscription.
 */
public class PromoInfo {

    public String cover = "";
    public String title = "";
    public String description = "";

    public static PromoInfo fromJson(JSONObject object) {
        PromoInfo info = new PromoInfo();
        info.cover = JsonUtils.getString(object,"cover", "");
        info.title = JsonUtils.getString(object,"title", "");
        info.description = JsonUtils.getString(object,"description", "");
        return info;
    }

    public String getCover() {
        return cover;
    }
}
