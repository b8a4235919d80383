/*
 * Model for one reply to a review, built from JSON by fromJson and passed between Android
 * components as a Parcelable. Fields start as empty strings, so a reply made with the no-arg
 * constructor has no null text fields.
 */
package review;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import app.model.User;
import app.util.JsonUtils;
import session.UserSession;

import org.json.JSONObject;

public class ReviewReply implements Parcelable {
    private String id = "";
    private String storyReviewId = "";
    private String userId = "";
    private String userName = "";
    private String avatarUrl = "";
    private String comment = "";
    private long updatedTime;

    public ReviewReply() {
    }

    /**
     * Any missing key, wrong type or other exception returns null instead of a partial reply, so
     * callers must check for null.
     */
    public static ReviewReply fromJson(JSONObject object) {
        try {
            ReviewReply reply = new ReviewReply();
            reply.id = JsonUtils.getId(object);
            reply.storyReviewId = JsonUtils.getObjectId(object, "story_review_id");
            reply.userId = JsonUtils.getObjectId(object, "user_id");
            reply.comment = object.getString("comment");
            // The timestamp is kept in seconds; getRelativeTime multiplies it by 1000 because
            // DateUtils expects milliseconds.
            reply.updatedTime = object.getLong("updated");

            // User name and avatar come from a nested "user" object, not from the reply itself.
            JSONObject jsonUser = object.getJSONObject("user");
            reply.userName = jsonUser.getString("name");
            reply.avatarUrl = jsonUser.getString("avatar");

            return reply;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns false when no user is signed in; otherwise compares the session user's id text with
     * this reply's userId.
     */
    public boolean isCurrentUser() {
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            return user.getUserId().contentEquals(getUserId());
        }
        return false;
    }

    public String getComment() {
        return comment;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CharSequence getRelativeTime() {
        // The span is measured against the current time, so the text can change between calls.
        return DateUtils.getRelativeTimeSpanString(updatedTime * 1000);
    }

    public String getAvatar() {
        return avatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return userName;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in ReviewReply(Parcel) field for field; a new field
        // must be added at the same position in both.
        dest.writeString(this.id);
        dest.writeString(this.storyReviewId);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.comment);
        dest.writeLong(this.updatedTime);
    }

    protected ReviewReply(Parcel in) {
        this.id = in.readString();
        this.storyReviewId = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.avatarUrl = in.readString();
        this.comment = in.readString();
        this.updatedTime = in.readLong();
    }

    /**
     * Android uses this to recreate replies from a Parcel and to allocate typed arrays.
     */
    public static final Parcelable.Creator<ReviewReply> CREATOR = new Parcelable.Creator<ReviewReply>() {
        @Override
        public ReviewReply createFromParcel(Parcel source) {
            return new ReviewReply(source);
        }

        @Override
        public ReviewReply[] newArray(int size) {
            return new ReviewReply[size];
        }
    };
}
