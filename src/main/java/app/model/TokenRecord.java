package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a story id, a chapter number and a position in that chapter. Only the chapter number
 * can be changed after creation.
 */
public class TokenRecord implements Parcelable {
    private String storyId;
    private long chapterNumber;
    private String cfi;

    public TokenRecord(String storyId, long chapterNumber, String cfi) {
        this.storyId = storyId;
        this.chapterNumber = chapterNumber;
        this.cfi = cfi;
    }

    public String getCfi() {
        return cfi;
    }

    public long getChapterNumber() {
        return chapterNumber;
    }

    public String getStoryId() {
        return storyId;
    }

    public void setChapterNumber(long chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public static final Parcelable.Creator<TokenRecord> CREATOR = new Parcelable.Creator<TokenRecord>() {
        @Override
        public TokenRecord createFromParcel(Parcel parcel) {
            return new TokenRecord(parcel);
        }

        @Override
        public TokenRecord[] newArray(int size) {
            return new TokenRecord[size];
        }
    };

    /**
     * Fields are read in the order writeToParcel writes them: story id, chapter number, position.
     * Changing one order without the other mixes up the fields.
     */
    public TokenRecord(Parcel in) {
        storyId = in.readString();
        chapterNumber = in.readLong();
        cfi = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storyId);
        dest.writeLong(chapterNumber);
        dest.writeString(cfi);
    }
}
