/*
 * Holds one history entry: its id, the story's id, title and cover, and an update time.
 */
package app.history;

import app.util.JsonUtils;

import org.json.JSONObject;

public class UserHistoryItem {
    private String id;
    private String storyId;
    private String title;
    private String cover;
    /**
     * UserHistoryViewHolder multiplies this value by 1000 before formatting it as milliseconds.
     */
    private long updated;

    public UserHistoryItem(String id, String storyId, String title, String cover, long updated) {
        this.id = id;
        this.storyId = storyId;
        this.title = title;
        this.cover = cover;
        this.updated = updated;
    }

    public String getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdated() {
        return updated;
    }

    /**
     * Takes the id through JsonUtils, the story id from "story_id", title and cover from the
     * nested "story" object, and updated from the top level. Any exception, such as a missing key,
     * returns null instead of throwing.
     */
    public static UserHistoryItem fromJson(JSONObject object) {
        try {
            String id = JsonUtils.getId(object);
            String storyId = JsonUtils.getObjectId(object, "story_id");
            JSONObject story = object.getJSONObject("story");
            String title = story.getString("title");
            String cover = story.getString("cover");
            long updated = object.getLong("updated");

            return new UserHistoryItem(id, storyId, title, cover, updated);
        } catch (Exception ex) {
            return null;
        }
    }
}
