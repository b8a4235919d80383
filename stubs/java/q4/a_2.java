package q4;

import android.graphics.drawable.ColorDrawable;

/**
 * Stand-in for the native ad templates' NativeTemplateStyle: the template's background and its
 * main text colour.
 */
public class a_2 {
    private final ColorDrawable mainBackgroundColor;
    private final Integer primaryTextColor;

    a_2(ColorDrawable mainBackgroundColor, Integer primaryTextColor) {
        this.mainBackgroundColor = mainBackgroundColor;
        this.primaryTextColor = primaryTextColor;
    }

    public ColorDrawable getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public Integer getPrimaryTextColor() {
        return primaryTextColor;
    }

    /**
     * NativeTemplateStyle.Builder.
     */
    public static class a_3 {
        private ColorDrawable mainBackgroundColor;
        private Integer primaryTextColor;

        /**
         * withMainBackgroundColor.
         */
        public a_3 b(ColorDrawable color) {
            this.mainBackgroundColor = color;
            return this;
        }

        /**
         * withPrimaryTextTypefaceColor.
         */
        public a_3 c(int color) {
            this.primaryTextColor = color;
            return this;
        }

        /**
         * build.
         */
        public a_2 a() {
            return new a_2(mainBackgroundColor, primaryTextColor);
        }
    }
}
