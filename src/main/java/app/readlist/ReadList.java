/*
 * Holds one read list's data, built from a JSON object by fromJson or rebuilt from a Parcel, and
 * gives display helpers for the visibility label and the relative update time. After parsing,
 * setters can change the title, the publish flag, the update time and the like state and count.
 * writeToParcel and the Parcel constructor must keep their fields in exactly the same order.
 */
package app.readlist;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.norvolor.MainApplication;
import com.norvolor.R;

import app.util.JsonUtils;

import org.json.JSONObject;

public class ReadList implements Parcelable {
    /**
     * String fields start as empty strings, so the getters of a ReadList made with the no-argument
     * constructor never return null.
     */
    private String id = "";
    private String title = "";
    private String cover = "";
    private String userId = "";
    private String userName = "";
    private String avatar = "";

    private long likeCount;
    private boolean publish;
    private long created;
    private long updated;
    private boolean liked;

    public ReadList() {}

    /**
     * Returns null instead of throwing when any required key is missing or has the wrong type,
     * because every exception is caught, so callers must check for null. Only liked is optional,
     * and it stays false when the key is absent.
     */
    public static ReadList fromJson(JSONObject jsonObject) {
        try {
            ReadList readList = new ReadList();
            readList.id = JsonUtils.getId(jsonObject);
            readList.title = jsonObject.getString("title");
            readList.cover = jsonObject.getString("cover");
            readList.userId = JsonUtils.getObjectId(jsonObject, "user_id");
            // The owner's name and avatar come from a nested user object, which must be present.
            JSONObject userObject = jsonObject.getJSONObject("user");
            readList.userName = userObject.getString("name");
            readList.avatar = userObject.getString("avatar");

            readList.likeCount = jsonObject.getLong("like_count");
            readList.publish = jsonObject.getBoolean("publish");
            readList.created = jsonObject.getLong("created");
            readList.updated = jsonObject.getLong("updated");

            if (jsonObject.has("liked")) {
                readList.liked = jsonObject.getBoolean("liked");
            }

            return readList;
        } catch (Exception e) {
            return null;
        }
    }

    public String getCover() {
        return cover;
    }

    public String getId() {
        return id;
    }

    public long getLikeCount() {
        return likeCount;
    }

    /**
     * Resolves the label through the application context, so it can be called without a view or an
     * activity.
     */
    public String getVisibilityLabel() {
        if (publish) {
            return MainApplication.getAppContext().getString(R.string.read_list_global);
        } else {
            return MainApplication.getAppContext().getString(R.string.read_list_private);
        }
    }

    public CharSequence getRelativeUpdateTime() {
        // Timestamps are in seconds; the later of updated and created is shown
        long updateTime = updated > created ? updated : created;
        // A zero means neither timestamp was set, so an empty string is returned. Example: created
        // 1700000000 and updated 0 give updateTime 1700000000, which is passed on as 1700000000000
        // milliseconds.
        if (updateTime == 0) {
            return "";
        } else {
            // Multiplying by 1000 turns seconds into the milliseconds that DateUtils expects.
            return DateUtils.getRelativeTimeSpanString(updateTime * 1000);
        }
    }

    public String getTitle() {
        return title;
    }

    public long getUpdated() {
        return updated;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(avatar);

        dest.writeLong(likeCount);
        // Booleans are stored as the ints 1 or 0, and the Parcel constructor treats only 1 as
        // true.
        dest.writeInt(publish ? 1 : 0);
        dest.writeLong(created);
        dest.writeLong(updated);
        dest.writeInt(liked ? 1 : 0);
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them; changing one order
     * without the other shifts every later value.
     */
    public ReadList(Parcel in) {
        id = in.readString();
        title = in.readString();
        cover = in.readString();
        userId = in.readString();
        userName = in.readString();
        avatar = in.readString();
        likeCount = in.readLong();
        publish = in.readInt() == 1;
        created = in.readLong();
        updated = in.readLong();
        liked = in.readInt() == 1;
    }

    /**
     * Android uses this to rebuild ReadList objects and arrays from a Parcel, for example when one
     * is passed in an Intent or a Bundle.
     */
    public static final Creator<ReadList> CREATOR = new Creator<ReadList>() {
        @Override
        public ReadList createFromParcel(Parcel in) {
            return new ReadList(in);
        }

        @Override
        public ReadList[] newArray(int size) {
            return new ReadList[size];
        }
    };
}
