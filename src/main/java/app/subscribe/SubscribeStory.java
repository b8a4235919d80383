/*
 * Model for one subscription row, parsed from a JSON object holding an id, story_id, a nested
 * story with title and cover, and an updated time in seconds.
 */
package app.subscribe;

import android.text.format.DateUtils;

import app.util.JsonUtils;

import org.json.JSONObject;

public class SubscribeStory {

    private String subscriptionId;
    private String storyId;
    private String title;
    private String cover;
    private long updatedAt;

    public static SubscribeStory fromJson(JSONObject json) {
        try {
            SubscribeStory subcribeStory = new SubscribeStory();
            subcribeStory.subscriptionId = JsonUtils.getId(json);
            subcribeStory.storyId = JsonUtils.getObjectId(json, "story_id");
            JSONObject story = json.getJSONObject("story");
            subcribeStory.title = story.getString("title");
            subcribeStory.cover = story.getString("cover");
            subcribeStory.updatedAt = json.getLong("updated");
            return subcribeStory;
        } catch (Exception e) {
            return null;
        }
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

    public CharSequence getRelativeTime() {
        // updated is in seconds; multiplying by 1000 gives the milliseconds
        // getRelativeTimeSpanString expects, measured against the current time.
        return DateUtils.getRelativeTimeSpanString(updatedAt * 1000L);
    }
}
