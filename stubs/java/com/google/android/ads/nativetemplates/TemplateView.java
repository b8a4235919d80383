package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

import q4.a_2;

/**
 * Stand-in for the native ad templates' TemplateView: shows a native ad's headline, body and call
 * to action as plain views, in the colours of the style set on it.
 */
public class TemplateView extends FrameLayout {
    private final LinearLayout content;
    private final TextView headlineView;
    private final TextView bodyView;
    private final Button callToActionView;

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

    public void setStyles(a_2 styles) {
        if (styles.getMainBackgroundColor() != null) {
            content.setBackground(styles.getMainBackgroundColor());
        }
        if (styles.getPrimaryTextColor() != null) {
            headlineView.setTextColor(styles.getPrimaryTextColor());
            bodyView.setTextColor(styles.getPrimaryTextColor());
        }
    }

    public void setNativeAd(NativeAd nativeAd) {
        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
        callToActionView.setText(nativeAd.getCallToAction());
    }
}
