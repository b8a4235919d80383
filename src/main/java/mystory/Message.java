package mystory;

import android.text.format.DateUtils;

import org.json.JSONObject;

import app.util.JsonUtils;

/**
 * A reader's message to the author about one of the author's stories, as listed by
 * StoryApi.listMessages: who sent it, what it says and when. Missing fields keep their defaults.
 */
public class Message {
    private String userName = "";
    private String content = "";
    private long created;

    public static Message fromJson(JSONObject json) {
        Message message = new Message();
        // Without a user object the name stays empty.
        JSONObject user = JsonUtils.getJsonObject(json, "user", null);
        if (user != null) {
            message.userName = JsonUtils.getString(user, "name", "");
        }
        message.content = JsonUtils.getString(json, "content", "");
        // A missing time stays 0.
        message.created = JsonUtils.getLong(json, "created", 0L);
        return message;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public CharSequence getRelativeCreated() {
        // A time of 0 means none was sent and shows as empty.
        if (created == 0) {
            return "";
        }
        // created is in seconds.
        return DateUtils.getRelativeTimeSpanString(created * 1000);
    }
}
