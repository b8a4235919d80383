/*
 * Wraps the chapter detail screen's top bar, with a title, a subtitle, and close and refresh
 * buttons, and records the system window insets it receives. Inflation and lookups happen once in
 * the constructor. An insets listener then stores the latest left, top, right and bottom insets,
 * plus the bottom inset as navigationBarHeight, and other code reads them through the getters.
 * Attaching a close or refresh listener also enables that button.
 */
package com.norvolor.chapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.norvolor.R;

public class ChapterDetailTopNavigation extends LinearLayout {

    private TextView titleView;
    private TextView subtitleView;
    private ImageView closeImageView;
    private ImageView refreshImageView;
    /**
     * Stays null, and navigationBarHeight stays 0, until the first insets dispatch reaches this
     * view, so callers of getInsets must handle null.
     */
    private Rect insets = null;
    private int navigationBarHeight = 0;

    public ChapterDetailTopNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_chapter_detail_top_navigation, this);

        titleView = findViewById(R.id.textview_chapter_detail_title);
        subtitleView = findViewById(R.id.textview_chapter_detail_subtitle);
        closeImageView = findViewById(R.id.imageview_chapter_detail_close);
        refreshImageView = findViewById(R.id.imageview_chapter_detail_refresh);

        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // left, top, right, bottom
                ChapterDetailTopNavigation.this.insets = new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                // Copies the bottom inset, so with a 48-pixel bottom inset getNavigationBarHeight
                // returns 48.
                ChapterDetailTopNavigation.this.navigationBarHeight = ChapterDetailTopNavigation.this.insets.bottom;
                // Hands back the same insets without consuming them.
                return insets;
            }
        });
    }

    private void setViewEnabled(ImageView view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /**
     * Reapplies the current enabled state of the close and refresh buttons through setViewEnabled.
     */
    public void refreshButtonStates() {
        setViewEnabled(closeImageView, closeImageView.isEnabled());
        setViewEnabled(refreshImageView, refreshImageView.isEnabled());
    }

    public Rect getInsets() {
        return insets;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    public void setCloseOnClickListener(View.OnClickListener onClickListener) {
        // Enables the button before wiring the listener, so a button that was disabled becomes
        // clickable once it has a handler.
        setViewEnabled(closeImageView, true);
        closeImageView.setOnClickListener(onClickListener);
    }

    public void setRefreshOnClickListener(View.OnClickListener onClickListener) {
        setViewEnabled(refreshImageView, true);
        refreshImageView.setOnClickListener(onClickListener);
    }

    public void setSubTitle(String title) {
        subtitleView.setText(title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
