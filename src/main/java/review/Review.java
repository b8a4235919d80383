/*
 * Holds one story review together with its story title and cover, the author's name and avatar,
 * like and reply counts, and the replies themselves. fromJson builds a review from a server
 * object. The Parcel constructor and writeToParcel carry it between Android components. copyFrom
 * fills an existing instance from a freshly loaded one. The parcel read and write must keep
 * exactly the same field order.
 */
package review;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.List;

import app.model.User;
import session.UserSession;
import app.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class Review implements Parcelable {
    /**
     * String fields start as empty strings, so a review built with the no-argument constructor
     * returns "" rather than null from these getters.
     */
    private String id = "";
    private String storyId = "";
    private String userId = "";
    private String comment = "";
    private int rating;
    private String userName = "";
    private String avatarUrl = "";
    private String storyTitle = "";
    private String coverUrl = "";
    /**
     * Seconds since the epoch; getRelativeTime multiplies it by 1000 to get milliseconds.
     */
    private long updated;
    private boolean liked;
    private long likeCount;
    private long replyCount;
    /**
     * Holds ReviewReply objects and is filled by fromJson or the Parcel constructor; the
     * no-argument constructor leaves it null.
     */
    private List replies;

    /**
     * Required keys (star, comment, updated, the story and user objects and their fields) throw
     * when missing, and the catch below turns any such exception into a null result rather than a
     * partly filled review.
     */
    public static Review fromJson(JSONObject jsonObject) {
        try {
            Review review = new Review();

            review.id = JsonUtils.getId(jsonObject);
            review.storyId = JsonUtils.getObjectId(jsonObject, "story_id");
            review.userId = JsonUtils.getObjectId(jsonObject, "user_id");
            review.rating = jsonObject.getInt("star");
            review.comment = jsonObject.getString("comment");
            review.updated = jsonObject.getLong("updated");

            // Story information.
            JSONObject storyJSON = jsonObject.getJSONObject("story");
            review.storyTitle = storyJSON.getString("title");
            review.coverUrl = storyJSON.getString("cover");

            // User information.
            JSONObject userJSON = jsonObject.getJSONObject("user");
            review.userName = userJSON.getString("name");
            review.avatarUrl = userJSON.getString("avatar");

            // liked, like_count and reply_count are optional; when a key is absent the field keeps
            // false or 0.
            if (jsonObject.has("liked")) {
                review.liked = jsonObject.getBoolean("liked");
            }

            if (jsonObject.has("like_count")) {
                review.likeCount = jsonObject.getLong("like_count");
            }

            if (jsonObject.has("reply_count")) {
                review.replyCount = jsonObject.getLong("reply_count");
            }

            // Created even when the "reply" key is absent, so a review returned by this method
            // always has a non-null replies list.
            review.replies = new ArrayList();

            // Load replies.
            if (jsonObject.has("reply")) {
                JSONArray replies = jsonObject.getJSONArray("reply");
                for (int i = 0; i < replies.length(); i++) {
                    // Any exception while reading an entry ends the whole parse through the outer
                    // catch, so one bad reply makes the method return null.
                    ReviewReply reply = ReviewReply.fromJson(replies.getJSONObject(i));
                    review.replies.add(reply);
                }
            }
            return review;
        } catch (Exception e) {
            // Error parsing Json.
        }
        return null;
    }

    /**
     * Compares the signed-in user's id with this review's author id; returns false when nobody is
     * signed in.
     */
    public boolean isOwner() {
        User user = UserSession.getInstance().getUser();
        return (user != null && user.getUserId().contentEquals(getUserId()));
    }

    public String getComment() {
        return comment;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public List getReplies() {
        return replies;
    }

    public long getReplyCount() {
        return replyCount;
    }

    public int getRating() {
        return rating;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getStoryTitle() {
        return storyTitle;
    }

    public CharSequence getRelativeTime() {
        // Converts the stored seconds to milliseconds before DateUtils formats the time relative
        // to now; for example, updated = 1000 becomes 1,000,000 ms.
        return DateUtils.getRelativeTimeSpanString(updated * 1000);
    }

    public long getUpdated() {
        return updated;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field; liked goes out as the
        // int 1 or 0.
        dest.writeString(this.id);
        dest.writeString(this.storyId);
        dest.writeString(this.userId);
        dest.writeInt(this.rating);
        dest.writeString(this.comment);
        dest.writeString(this.userName);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.storyTitle);
        dest.writeString(this.coverUrl);
        dest.writeLong(this.updated);
        dest.writeInt(this.liked ? 1 : 0);
        dest.writeLong(this.likeCount);
        dest.writeLong(this.replyCount);
        dest.writeList(this.replies);
    }

    /**
     * Used by the framework to rebuild a Review, for example when ReviewReplyFragment reads the
     * review back from its arguments bundle.
     */
    public static final Parcelable.Creator<Review> CREATOR = new Parcelable.Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel source) {
            return new Review(source);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };

    public Review() {
    }

    /**
     * Copies every field except id, so the target keeps its own id while taking the other review's
     * content; the replies list is shared by reference.
     */
    public void copyFrom(Review review) {
        this.userId = review.getUserId();
        this.userName = review.getUserName();
        this.avatarUrl = review.getAvatarUrl();
        this.storyId = review.getStoryId();
        this.storyTitle = review.getStoryTitle();
        this.coverUrl = review.getCoverUrl();
        this.rating = review.getRating();
        this.comment = review.getComment();
        this.likeCount = review.getLikeCount();
        this.liked = review.isLiked();
        this.replyCount = review.getReplyCount();
        this.replies = review.getReplies();
        this.updated = review.getUpdated();
    }

    /**
     * Reads fields in the order writeToParcel wrote them; replies go into a new list, using the
     * ReviewReply class loader to recreate the parceled replies.
     */
    protected Review(Parcel in) {
        this.id = in.readString();
        this.storyId = in.readString();
        this.userId = in.readString();
        this.rating = in.readInt();
        this.comment = in.readString();
        this.userName = in.readString();
        this.avatarUrl = in.readString();
        this.storyTitle = in.readString();
        this.coverUrl = in.readString();
        this.updated = in.readLong();
        this.liked = in.readInt() == 1;
        this.likeCount = in.readLong();
        this.replyCount = in.readLong();
        this.replies=new ArrayList();
        in.readList(this.replies, ReviewReply.class.getClassLoader());
    }

}
