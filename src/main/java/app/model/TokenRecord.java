package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a key, a value and an expiry time. Only the expiry can be changed after creation.
 */
public class TokenRecord implements Parcelable {
    private String key;
    private long expiresAt;
    private String value;

    public TokenRecord(String _key, long _expiresAt, String _value) {
        key = _key;
        expiresAt = _expiresAt;
        value = _value;
    }

    public String getValue() {
        return value;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public String getKey() {
        return key;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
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
     * Fields are read in the order writeToParcel writes them: key, expiry, value. Changing one
     * order without the other mixes up the fields.
     */
    public TokenRecord(Parcel in) {
        key = in.readString();
        expiresAt = in.readLong();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeLong(expiresAt);
        dest.writeString(value);
    }
}
