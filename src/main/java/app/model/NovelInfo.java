/*
 * Holds one novel's catalog data together with the local reading, liking and download state,
 * filled from a server JSON object by fillFromJson and carried between Android components through
 * Parcelable. mergeFrom folds another copy of the same novel into this one, keeping whichever copy
 * has the later like, read and download times. Display helpers derive a relative time, compact
 * view and like counts, a genre list and several flags from the stored fields; the count
 * formatters need a Context to load their string resources.
 */
package app.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.norvolor.R;

import app.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NovelInfo implements Parcelable {
    /**
     * Required by Parcelable; rebuilds an instance through the Parcel constructor, which has to
     * read fields in the order writeToParcel wrote them.
     */
    public static final Creator<NovelInfo> CREATOR = new Creator<NovelInfo>() {
        @Override
        public NovelInfo createFromParcel(Parcel source) {
            return new NovelInfo(source);
        }

        @Override
        public NovelInfo[] newArray(int size) {
            return new NovelInfo[size];
        }
    };
    /**
     * String fields start as empty strings so a default-constructed instance returns "" rather
     * than null until they are set; the later fields without initializers start at Java defaults,
     * so ownerId is null here.
     */
    private String novelId = "";
    private String title = "";
    private String cover = "";
    private String author = "";
    private String description = "";
    private boolean full = false;
    private int chapterCount = 0;
    private boolean liked = false;
    /**
     * The like, download and read times are compared with a strict greater-than in mergeFrom, so a
     * 0 here loses to any positive time from the other copy.
     */
    private long likedAt = 0;
    private long downloadedAt = 0;
    private long readAt = 0;
    private long readChapterNumber = 0;
    /**
     * Kept as one string; fillFromJson joins the genre array with " • " and splitGenres takes it
     * apart again.
     */
    private String genres = "";
    private long readCharacterOffset = 0;
    private long readPageOffset = 0;
    private long created = 0; // in seconds
    private long updated = 0; // in seconds
    private boolean loaded = false;
    private String readCfi = "";
    private String source = "";
    private long viewCount;
    private long likeCount;
    private long starCount;
    private long reviewCount;
    private boolean subscribed;
    private boolean dropped;
    private boolean publish;
    private int publishLevel;
    private String ownerId;

    private JSONObject owner;
    private int type;

    public NovelInfo() {
    }

    /**
     * A fresh instance, so every field whose key is absent from the JSON keeps its default.
     */
    public static NovelInfo fromJson(JSONObject item) {
        return new NovelInfo().fillFromJson(item);
    }

    public CharSequence getRelativeTime() {
        long time = 0;
        // Uses whichever of updated and created is later; e.g. created 100 and updated 250 gives
        // 250, which is multiplied by 1000 because both are stored in seconds and the span needs
        // milliseconds.
        if (this.updated > this.created) {
            time = this.updated;
        } else {
            time = this.created;
        }
        // Neither time is known, so empty text is returned rather than a span measured from time
        // zero.
        if (time == 0) return "";

        return DateUtils.getRelativeTimeSpanString(time * 1000);
    }

    public int getType() {
        return this.type;
    }

    public long getUpdated() {
        return updated;
    }

    public String formatViewCount(Context context) {
        // Thresholds are tried from largest down; e.g. 2_500_000 passes 2.5 to the millions
        // format, 25_000 passes 25.0 to the 10k format and 2_500 passes 2.5 to the thousands
        // format, while anything below 1_000 passes the raw long.
        if (viewCount >= 1_000_000) {
            return String.format(context.getString(R.string.view_count_m_text_format), viewCount / 1_000_000.0);
        } else if (viewCount >= 10_000) {
            return String.format(context.getString(R.string.view_count_10k_text_format), viewCount / 1000.0);
        } else if (viewCount >= 1_000) {
            return String.format(context.getString(R.string.view_count_k_text_format), viewCount / 1_000.0);
        }
        return String.format(context.getString(R.string.view_count_text_format), viewCount);
    }

    public boolean hasDescription() {
        // An empty description counts as absent; mergeFrom relies on this to decide whether to
        // copy the other copy's text.
        return this.getDescription().length() > 0;
    }

    public boolean isRestricted() {
        // A substring match on the joined genres string, so the text also matches when it sits
        // inside a longer genre name.
        return this.genres != null && !this.genres.isEmpty() && this.genres.contains("Sắc");
    }

    public boolean isOfficialOwner() {
        if (this.ownerId != null) {
            // Only these three fixed ids match, compared exactly; ownerId is null on a
            // default-constructed instance, hence the guard.
            return this.ownerId.contentEquals("651258592a69eaa066843e23")
                    || this.ownerId.contentEquals("651257f12a69eaa066843e22")
                    || this.ownerId.contentEquals("65125d362a69eaa066843e24")
                    ;
        }
        return false;
    }

    public boolean isDropped() {
        return dropped;
    }

    public boolean isFull() {
        return full;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isTopPublished() {
        // The publish flag alone is not enough; the level must also reach 40 here and 25 in
        // isPublished, so levels 25 to 39 count as published but not top.
        return publish && publishLevel >= 40;
    }

    public boolean isPublished() {
        return publish && publishLevel >= 25;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isSpecialGenre() {
        return this.genres != null && !this.genres.isEmpty() && this.genres.contains("TYT");
    }

    public void mergeFrom(NovelInfo other) {
        // A copy of a different novel is ignored entirely, leaving even the loaded flag unchanged.
        if (!this.novelId.equals(other.getNovelId())) return;
        // Marks this copy loaded whenever the ids match, even if the other copy wins none of the
        // comparisons below.
        this.setLoaded(true);
        // take liked state and like time from the more recently liked copy
        if (other.getLikedAt() > this.getLikedAt()) {
            this.setLiked(other.isLiked());
            this.setLikedAt(other.getLikedAt());
        }
        // The read chapter, offsets and position move together with the read time, so
        // they all come from the same copy.
        if (other.getReadAt() > this.getReadAt()) {
            this.setReadChapterNumber(other.getReadChapterNumber());
            this.setReadCharacterOffset(other.getReadCharacterOffset());
            this.setReadPageOffset(other.getReadPageOffset());
            this.setReadCfi(other.getReadCfi());
            this.setReadAt(other.getReadAt());
        }

        // Only the time is taken here; as in the comparisons above, a tie keeps this copy's value
        // because only a strictly later time replaces it.
        if (other.getDownloadedAt() > this.getDownloadedAt()) {
            this.setDownloadedAt(other.getDownloadedAt());
        }

        // The description only fills a gap; a non-empty description here is never overwritten.
        if (!this.hasDescription() && other.hasDescription()) {
            this.setDescription(other.getDescription());
        }
    }

    public String[] splitGenres() {
        // Empty genres give an empty array rather than an array holding one empty element.
        if (this.genres.isEmpty()) return new String[0];
        // Strings built by fillFromJson use " • "; anything else set through setGenres is split on
        // commas, e.g. "A,B" gives ["A", "B"], with any spaces around the commas kept.
        if (this.genres.contains(" • ")) return this.genres.split(" • ");
        return this.genres.split(",");
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadedAt(long downloadedAt) {
        this.downloadedAt = downloadedAt;
    }

    public void setDropped(boolean dropped) {
        this.dropped = dropped;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public NovelInfo fillFromJson(JSONObject item) {
        // Only keys present in the item overwrite fields, so this can refresh an existing instance
        // without wiping what the JSON leaves out. A JSONException, such as a value of the wrong
        // type, ends this block early: fields already set stay, the later keys are skipped, and
        // the catch swallows it.
        try {
            // A missing id leaves the current novelId in place.
            String id = JsonUtils.getId(item);
            if (id != null) {
                this.setNovelId(id);
            }
            if (item.has("title")) {
                this.setTitle(item.getString("title"));
            }
            if (item.has("cover")) {
                this.setCover(item.getString("cover"));
            }
            if (item.has("author")) {
                this.setAuthor(item.getString("author"));
            }
            if (item.has("full")) {
                this.setFull(item.getBoolean("full"));
            }
            if (item.has("desc")) {
                this.setDescription(item.getString("desc"));
            }
            if (item.has("chapter_count")) {
                this.setChapterCount(item.getInt("chapter_count"));
            }
            if (item.has("genre")) {
                // Joins the genre array with " • ", e.g. ["A", "B"] becomes "A • B", the separator
                // splitGenres checks for first.
                StringBuilder builder = new StringBuilder();
                JSONArray items = item.getJSONArray("genre");
                for (int i = 0; i < items.length(); i++) {
                    if (i > 0) builder.append(" • ");
                    builder.append(items.getString(i));
                }
                this.setGenres(builder.toString());
            }
            if (item.has("created")) {
                this.created = item.getLong("created");
            }
            if (item.has("updated")) {
                this.updated = item.getLong("updated");
            }
            if (item.has("source")) {
                this.source = item.getString("source");
            }
            if (item.has("view_count")) {
                this.viewCount = item.getLong("view_count");
            }
            if (item.has("like_count")) {
                this.likeCount = item.getLong("like_count");
            }
            if (item.has("star")) {
                this.starCount = item.getLong("star");
            }
            if (item.has("review_count")) {
                this.reviewCount = item.getLong("review_count");
            }
            if (item.has("subcribed")) {
                this.subscribed = item.getBoolean("subcribed");
            }
            if (item.has("dropped")) {
                this.dropped = item.getBoolean("dropped");
            }
        } catch (JSONException ignored) {
        }
        // These reads sit outside the try and pass a fallback value, so they still run after a
        // failure above; unlike the keys above they are assigned on every call, not only when the
        // key is present.
        this.publish = JsonUtils.getBoolean(item, "publish", false);
        this.publishLevel = JsonUtils.getInt(item, "publish_level", 0);
        this.ownerId = JsonUtils.getString(item, "owner_id", "");
        this.owner = JsonUtils.getJsonObject(item, "owner", null);
        this.type = JsonUtils.getInt(item, "type", 0);
        // Returns this so fromJson can build and fill an instance in one expression.
        return this;
    }

    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }

    public String getAuthor() {
        return author;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getChapterCount() {
        return this.chapterCount;
    }

    public void setLikedAt(long seconds) {
        likedAt = seconds;
    }

    public String getCover() {
        return cover;
    }

    public void setLoaded(boolean newLoadState) {
        loaded = newLoadState;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDownloadedAt() {
        return downloadedAt;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public void setReadAt(long readAt) {
        this.readAt = readAt;
    }

    public String getGenres() {
        return genres;
    }

    public void setReadCfi(String readCfi) {
        this.readCfi = readCfi;
    }

    public void setReadChapterNumber(long readChapterNumber) {
        this.readChapterNumber = readChapterNumber;
    }

    public String getNovelId() {
        return novelId;
    }

    public void setReadCharacterOffset(long readCharacterOffset) {
        this.readCharacterOffset = readCharacterOffset;
    }

    public String formatLikeCount(Context context) {
        // Same thresholds and scaling as formatViewCount, applied to likeCount with the like
        // format strings; e.g. 10_500 passes 10.5 to the 10k format.
        if (likeCount >= 1_000_000) {
            return String.format(context.getString(R.string.like_count_m_text_format), likeCount / 1_000_000.0);
        } else if (likeCount >= 10_000) {
            return String.format(context.getString(R.string.like_count_10k_text_format), likeCount / 1000.0);
        } else if (likeCount >= 1_000) {
            return String.format(context.getString(R.string.like_count_k_text_format), likeCount / 1_000.0);
        }
        return String.format(context.getString(R.string.like_count_text_format), likeCount);
    }

    public void setReadPageOffset(long readPageOffset) {
        this.readPageOffset = readPageOffset;
    }

    public long getLikedAt() {
        return likedAt;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public String getTitle() {
        return title;
    }

    public void setUpdatedAt(long seconds) {
        this.updated = seconds;
    }

    public JSONObject getOwner() {
        return owner;
    }

    /**
     * Returns an empty string when there is no owner object. Missing keys fall back to an empty
     * string through getString.
     */
    public String getOwnerAvatar() {
        if (this.getOwner() != null) {
            return JsonUtils.getString(this.getOwner(), "avatar", "");
        }
        return "";
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        // Same fallbacks as getOwnerAvatar, reading the name key instead.
        if (this.getOwner() != null) {
            return JsonUtils.getString(this.getOwner(), "name", "");
        }
        return "";
    }

    public long getReadAt() {
        return readAt;
    }

    public String getReadCfi() {
        return readCfi;
    }

    public long getReadChapterNumber() {
        return readChapterNumber;
    }

    public long getReadCharacterOffset() {
        return readCharacterOffset;
    }

    public long getReadPageOffset() {
        return readPageOffset;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format: the Parcel constructor reads the same fields in
        // the same order, so any added or moved field has to change both places together.
        dest.writeString(this.novelId);
        dest.writeString(this.title);
        dest.writeString(this.cover);
        dest.writeString(this.author);
        dest.writeString(this.description);
        // Booleans go out as 1 or 0; the reader treats only 1 as true.
        dest.writeInt(this.full ? 1 : 0);
        dest.writeInt(this.chapterCount);
        dest.writeInt(this.liked ? 1 : 0);
        dest.writeLong(this.likedAt);
        dest.writeLong(this.downloadedAt);
        dest.writeLong(this.readAt);
        dest.writeLong(this.readChapterNumber);
        dest.writeString(this.genres);
        dest.writeLong(this.readCharacterOffset);
        dest.writeLong(this.readPageOffset);
        dest.writeLong(this.created);
        dest.writeLong(this.updated);
        dest.writeInt(this.loaded ? 1 : 0);
        dest.writeString(this.readCfi);
        dest.writeString(this.source);
        dest.writeLong(this.viewCount);
        dest.writeLong(this.likeCount);
        dest.writeLong(this.starCount);
        dest.writeLong(this.reviewCount);
        dest.writeInt(this.subscribed ? 1 : 0);
        dest.writeInt(this.dropped ? 1 : 0);
        dest.writeInt(this.publish ? 1 : 0);
        dest.writeInt(this.publishLevel);
        dest.writeString(this.ownerId);
    }

    public long getReviewCount() {
        return reviewCount;
    }

    public String getSource() {
        return source;
    }

    public long getStarCount() {
        return starCount;
    }

    public long getViewCount() {
        return viewCount;
    }

    public NovelInfo(Parcel in) {
        // Mirrors writeToParcel step by step; a mismatch would shift every later read onto the
        // wrong field.
        this.novelId = in.readString();
        this.title = in.readString();
        this.cover = in.readString();
        this.author = in.readString();
        this.description = in.readString();
        this.full = in.readInt() == 1;
        this.chapterCount = in.readInt();
        this.liked = in.readInt() == 1;
        this.likedAt = in.readLong();
        this.downloadedAt = in.readLong();
        this.readAt = in.readLong();
        this.readChapterNumber = in.readLong();
        this.genres = in.readString();
        this.readCharacterOffset = in.readLong();
        this.readPageOffset = in.readLong();
        this.created = in.readLong();
        this.updated = in.readLong();
        this.loaded = in.readInt() == 1;
        this.readCfi = in.readString();
        this.source = in.readString();
        this.viewCount = in.readLong();
        this.likeCount = in.readLong();
        this.starCount = in.readLong();
        this.reviewCount = in.readLong();
        this.subscribed = in.readInt() == 1;
        this.dropped = in.readInt() == 1;
        this.publish = in.readInt() == 1;
        this.publishLevel = in.readInt();
        this.ownerId = in.readString();
    }
}
