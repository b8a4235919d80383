/*
 * Models one chapter of a story, filled either from a JSON object or from a Parcel. It can decrypt
 * its own content and renders title, content and number as one HTML page. Fields start as empty
 * strings, zero or false, so a partly set chapter still renders. writeToParcel and the Parcel
 * constructor must keep the same field order, because a Parcel is read back by position.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.util.ContentUtils;
import app.util.CryptoUtils;
import app.util.JsonUtils;

import org.json.JSONObject;

public class Chapter implements Parcelable {

    private String id = "";
    private String storyId = "";
    private String title = "";
    private String content = "";
    private int number = 0;
    private long updated = 0L;
    private boolean published = false;

    public static final Creator<Chapter> CREATOR = new Creator<Chapter>() {
        @Override
        public Chapter createFromParcel(Parcel parcel) {
            return new Chapter(parcel);
        }

        @Override
        public Chapter[] newArray(int size) {
            return new Chapter[size];
        }
    };

    public Chapter() {}

    /**
     * Decrypts content in place, but only when ContentUtils reports it as encrypted; otherwise
     * content is left as it is.
     */
    public void decodeContent() {
        if(!ContentUtils.isEncrypted(this.content)) {
            return;
        }
        this.content = CryptoUtils.decrypt(this.content);
    }

    /**
     * Overwrites every field from json except id, which keeps its old value when JsonUtils.getId
     * returns null. It returns this so the call can be chained after new Chapter().
     */
    public Chapter fromJson(JSONObject json) {
        String _id = JsonUtils.getId(json);
        if(_id != null) {
            id = _id;
        }
        storyId = JsonUtils.getObjectId(json, "story_id");
        title = JsonUtils.getString(json, "title", "");
        content = JsonUtils.getString(json, "content", "");
        number = JsonUtils.getInt(json, "number", 0);
        updated = JsonUtils.getLong(json, "updated", 0L);
        published = JsonUtils.getBoolean(json, "published", false);

        return this;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns content with every occurrence of one fixed phrase swapped for another; the stored
     * content is not changed.
     */
    public String getSanitizedContent() {
        return content.replace("bật chế độ hiện hình ảnh của trình duyệt", "kết nối mạng");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * For number 7 this gives a centered h4 reading *** 7 ***.
     */
    public String getNumberBanner() {
        return "<h4 style='text-align:center'>*** " + number + " ***</h4>";
    }

    /**
     * Builds the page in the order title, sanitized content, number banner. The title is
     * HTML-escaped; the content is inserted without escaping.
     */
    public String toHtml() {
        return String.format("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><!DOCTYPE html><html><head></head><body><br><br>%s<br>%s<br><br>%s<br></body></html>", getTitleHtml(), getSanitizedContent(), getNumberBanner());
    }

    public String getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public String getStoryId() {
        return storyId;
    }

    /**
     * updated holds seconds and is multiplied by 1000 to give the milliseconds DateUtils takes, so
     * 60 becomes 60000. Zero means unset and yields an empty string.
     */
    public CharSequence getRelativeUpdated() {
        if(updated == 0) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(updated * 1000);
    }

    public String getTitle() {
        return title;
    }

    public String getTitleHtml() {
        return "<h3 class=\"title\">" + (title == null ? "" : TextUtils.htmlEncode(title)) + "</h3>";
    }
    public long getUpdated() {
        return updated;
    }

    public boolean isPublished() {
        return published;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(storyId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(number);
        dest.writeLong(updated);
        // The boolean is written as a long, 1 or 0, and the Parcel constructor reads it back as a
        // long compared with 1.
        dest.writeLong(published ? 1L : 0L);
    }

    public Chapter(Parcel in) {
        id = in.readString();
        storyId = in.readString();
        title = in.readString();
        content = in.readString();
        number = in.readInt();
        updated = in.readLong();
        published = in.readLong() == 1L;
    }

}
