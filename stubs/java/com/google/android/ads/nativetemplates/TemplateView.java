package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for the native ad templates' TemplateView: shows a native ad's headline, body and call
 * to action as plain views, in the colours of the style set on it.
 */
public class TemplateView extends FrameLayout {
    private final LinearLayout content;
    private final TextView headlineView;
    private final TextView bodyView;
    private final Button callToActionView;

    /**
     * The template type in attrs is ignored, and no icon, media or rating view is made, unlike the
     * library, which inflates a small or medium layout.
     */
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        headlineView = new TextView(context);
        bodyView = new TextView(context);
        callToActionView = new Button(context);
        content.addView(headlineView);
        content.addView(bodyView);
        content.addView(callToActionView);
        addView(content);
    }

    public void setStyles(NativeTemplateStyle styles) {
        if (styles.getMainBackgroundColor() != null) {
            content.setBackground(styles.getMainBackgroundColor());
        }
        if (styles.getPrimaryTextTypefaceColor() != null) {
            headlineView.setTextColor(styles.getPrimaryTextTypefaceColor());
            bodyView.setTextColor(styles.getPrimaryTextTypefaceColor());
        }
    }

    public void setNativeAd(NativeAd nativeAd) {
        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
        callToActionView.setText(nativeAd.getCallToAction());
    }
}
