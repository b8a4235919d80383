/*
 * Immutable text-and-colour value created only through Builder, whose build() rejects a null or
 * empty colour, so every instance has a non-null colour while its text may be null. Two models are
 * equal when their texts match (null matching null) and their colours match. hashCode is the sum
 * of the two hashes.
 */
package textmodel;

import android.text.TextUtils;

public class TextModel {
    private final String text;
    private final String color;
    private TextModel(String text, String color) {
        this.text = text;
        this.color = color;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String text;
        private String color;
        public TextModel build() {
            // TextUtils.isEmpty is true for both null and "", so either throws.
            if (TextUtils.isEmpty(color)) {
                throw new IllegalArgumentException("Text model must have a color");
            }
            return new TextModel(text, color);
        }

        public Builder setColor(String color) {
            this.color = color;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }
    }

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof TextModel)) {
            return false;
        }

        TextModel other = (TextModel)obj;
        // Different hashes imply different fields, so this rejects early; equal hashes still fall
        // through to the field checks.
        if (hashCode() != other.hashCode()) {
            return false;
        }

        // check text
        if ((this.text == null && other.text != null)
                || (this.text != null && !this.text.equals(other.text))) {
            return false;
        }


        // check color
        if (this.color.equals(other.color)) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        // Null text adds nothing to the sum, so such a model hashes the same as its colour alone.
        if (this.text != null) {
            return this.text.hashCode() + this.color.hashCode();
        } else {
            return this.color.hashCode();
        }
    }
}
