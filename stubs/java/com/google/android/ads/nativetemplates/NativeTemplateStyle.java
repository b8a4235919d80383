package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

/**
 * Stand-in for the native ad templates' NativeTemplateStyle: the template's background and its
 * main text colour.
 */
public class NativeTemplateStyle {
    /**
     * Only these two settings exist; the templates' style also sets fonts and colours for other
     * texts and the call to action.
     */
    private final ColorDrawable mainBackgroundColor;
    private final Integer primaryTextColor;

    NativeTemplateStyle(ColorDrawable mainBackgroundColor, Integer primaryTextColor) {
        this.mainBackgroundColor = mainBackgroundColor;
        this.primaryTextColor = primaryTextColor;
    }

    public ColorDrawable getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public Integer getPrimaryTextTypefaceColor() {
        return primaryTextColor;
    }

    public static class Builder {
        private ColorDrawable mainBackgroundColor;
        private Integer primaryTextColor;

        public Builder withMainBackgroundColor(ColorDrawable color) {
            this.mainBackgroundColor = color;
            return this;
        }

        public Builder withPrimaryTextTypefaceColor(int color) {
            this.primaryTextColor = color;
            return this;
        }

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle(mainBackgroundColor, primaryTextColor);
        }
    }
}
