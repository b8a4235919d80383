/*
 * Holds one notification parsed from JSON, with an optional nested data object. The action, image,
 * review id, story id and url are read from that object on demand. The action, image, review id
 * and story id getters return null when data or the key is missing.
 */
package app.model;

import android.text.format.DateUtils;

import app.util.JsonUtils;

import org.json.JSONObject;

public class Notification {
    private JSONObject data;
    private String id = "";
    private String icon = "";
    private String title = "";
    private String body = "";
    private long updated;
    private boolean seen;

    /**
     * title and updated are required: a missing or mistyped value throws, which is caught and
     * turns the whole result into null. icon, body, data and seen keep their defaults when absent,
     * and a null json also ends in null.
     */
    public static Notification fromJson(JSONObject json) {
        try {
            Notification notification = new Notification();
            notification.id = JsonUtils.getId(json);
            if(json.has("icon")) {
                notification.icon = json.getString("icon");
            }
            notification.title = json.getString("title");

            if(json.has("body")) {
                notification.body = json.getString("body");
            }
            if(json.has("data")) {
                notification.data = json.getJSONObject("data");
            }
            if(json.has("seen")) {
                notification.seen = json.getBoolean("seen");
            }
            notification.updated = json.getLong("updated");

            return notification;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when data is absent, has no action key, or getString throws; getImage,
     * getReviewId and getStoryId follow the same pattern.
     */
    public String getAction() {
        try {
            if(data != null && data.has("action")) {
                return data.getString("action");
            }
        } catch (Exception e) {}
        return null;
    }

    public String getBody() {
        return body;
    }

    public String getImage() {
        try {
            if(data != null && data.has("image")) {
                return data.getString("image");
            }
        } catch (Exception e) {}
        return null;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getReviewId() {
        try {
            if(data != null && data.has("review_id")) {
                return data.getString("review_id");
            }
        } catch (Exception e) {}
        return null;
    }

    public String getStoryId() {
        try {
            if(data != null && data.has("story_id")) {
                return data.getString("story_id");
            }
        } catch (Exception e) {}
        return null;
    }

    /**
     * updated is in seconds, so it is multiplied by 1000 to get the milliseconds DateUtils takes.
     */
    public CharSequence getRelativeTime() {
        return DateUtils.getRelativeTimeSpanString(updated * 1000);
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        // data may be null here; null is the default passed to getString.
        return JsonUtils.getString(data, "url", null);
    }

    public boolean isSeen() {
        return seen;
    }

}
