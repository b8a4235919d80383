package com.norvolor.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

/**
 * Page model of a chapter laid out in horizontal pages (read type 1). It lies under its sibling
 * ChapterWebView, which hands it every touch: a swipe of a fifth of its width turns the page, and
 * each turn scrolls the web view to that page and reports the title "page/count". The page script
 * gives the page count; while locked, swipes turn no page.
 */
public class WebViewPager extends View {

    public interface PageTitleCallback {
        void onPageTitle(String title);
    }

    public boolean locked = false;

    private PageTitleCallback callback;

    private int pageCount = 0;

    private int currentPage = 0;

    private float downX;

    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(PageTitleCallback callback) {
        this.callback = callback;
    }

    public int getCurrentItem() {
        return currentPage;
    }

    public boolean hasNextPage() {
        // False while the page count is still 0.
        return currentPage < pageCount - 1;
    }

    public boolean hasPreviousPage() {
        return currentPage > 0;
    }

    public void nextPage() {
        showPage(currentPage + 1);
    }

    public void previousPage() {
        showPage(currentPage - 1);
    }

    // The page script calls these two from its own thread, so the work is posted to the UI thread.
    @JavascriptInterface
    public void setCurrentPage(final int page) {
        post(new Runnable() {
            @Override
            public void run() {
                showPage(page);
            }
        });
    }

    @JavascriptInterface
    public void setHorizontalPageCount(final int count) {
        post(new Runnable() {
            @Override
            public void run() {
                // The current page is clamped again to the new count and the web view scrolled to
                // it.
                pageCount = count;
                showPage(currentPage);
            }
        });
    }

    /**
     * Keeps the page within 0..count-1, scrolls the web view there and reports the title.
     */
    private void showPage(int page) {
        // With a count of 0 this gives page 0. With a count of 5, page 7 becomes 4 and page -1
        // becomes 0.
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        // The parent must be a ViewGroup. Every ChapterWebView among its children is scrolled.
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof ChapterWebView) {
                ChapterWebView webView = (ChapterWebView) parent.getChildAt(i);
                webView.scrollTo(webView.pageToScrollX(currentPage), 0);
            }
        }
        if (callback != null) {
            callback.onPageTitle((currentPage + 1) + "/" + pageCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float distance = event.getX() - downX;
            // A width of 1080 px needs a swipe of more than 216 px. A swipe to the left goes
            // forward.
            if (!locked && Math.abs(distance) > getWidth() / 5f) {
                showPage(distance < 0 ? currentPage + 1 : currentPage - 1);
            } else {
                // The web view followed the finger; it goes back to the page it was on.
                showPage(currentPage);
            }
        }
        // Every touch is consumed; otherwise no ACTION_UP would follow the ACTION_DOWN.
        return true;
    }
}
