/*
 * Shows chapter HTML in a WebView, either as one vertical scroll or as horizontal pages driven by
 * a WebViewPager, with the mode read from ReaderSettings. setActivityCallback must be called
 * first. It stores the ReaderCallback and creates the handler, density and gesture detector that
 * touch handling and setHorizontalPageCount depend on. Touches pass through a gesture listener
 * chosen for the mode, which turns taps and swipes into page turns, chapter changes, control
 * toggles and center taps on the callback. Position is exchanged as a percent, moved by an
 * ObjectAnimator on scrollY, and page script reads layout data through the JavascriptInterface
 * methods.
 */
package com.norvolor.chapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.core.view.GestureDetectorCompat;

import com.norvolor.R;

import app.model.LengthUnit;
import reader.ReaderCallback;
import app.settings.ReaderSettings;
import app.util.DisplayUtils;

public class ChapterWebView extends WebView {

    /**
     * Pixels per dp from DisplayUtils; it stays 0 until setActivityCallback runs initGestures.
     */
    private float density = 0f;

    private Handler uiHandler;

    /**
     * Page width rounded up to whole dp, set in onLayout.
     */
    private int pageWidthDp = 0;

    /**
     * The dp page width converted back to pixels; pageToScrollX multiplies page indexes by it.
     */
    private float pageWidthPx = 0f;

    private ReaderCallback callback;

    /**
     * Last value seen by computeVerticalScrollRange. autoScroll reads it without refreshing, so it
     * is only as current as the last call to that method.
     */
    private int verticalScrollRange = 0;

    private GestureDetectorCompat gestureDetector;

    /**
     * Kept between auto-scroll runs so autoScroll can reuse it with new values.
     * stopScrollAnimation drops it.
     */
    private ObjectAnimator scrollAnimator;

    /**
     * Found in the parent by id when the task posted by setHorizontalPageCount runs. It is null
     * until then, which is why every paged path checks it.
     */
    private WebViewPager pager;

    /**
     * Number of horizontal pages, as reported through setHorizontalPageCount.
     */
    private int pageCount = 0;

    public ChapterWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
    }

    /**
     * Every event also goes to the pager so it can follow the swipe itself, whatever the gesture
     * detector then does with it.
     */
    private boolean handleTouchWithPager(MotionEvent event) {
        if (pager != null) {
            pager.dispatchTouchEvent(event);
        }
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean handleTouchGestureOnly(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Same steps as handleTouchGestureOnly; onTouchEvent uses it for read type 0.
     */
    private boolean handleTouchDefault(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void showControls() {
        if (callback != null) {
            callback.toggleControls(true);
        }
    }

    // Before Marshmallow the WebView gets a context with a fresh configuration.
    private static Context wrapContext(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    /**
     * Fires onCenterTap only for taps inside the middle region that isInCenterArea defines.
     */
    private void handleCenterTap(MotionEvent event) {
        if (callback != null && isInCenterArea(event)) {
            callback.onCenterTap();
        }
    }

    /**
     * Picks the gesture listener from the read type at this moment: 0 scrolls, 1 pages, and any
     * other value gets the scroll-only listener. The chosen listener stays until
     * setActivityCallback runs again, even if the read type changes.
     */
    private void initGestures() {
        // The Handler binds to the calling thread's looper, so every task posted later runs on
        // that thread.
        uiHandler = new Handler();
        density = DisplayUtils.getDensity(getContext());
        switch (ReaderSettings.getReadType()) {
            case 0: {
                gestureDetector = new GestureDetectorCompat(getContext(), new ScrollGestureListener());
                break;
            }
            case 1: {
                gestureDetector = new GestureDetectorCompat(getContext(), new PagerGestureListener());
                break;
            }
            default: {
                gestureDetector = new GestureDetectorCompat(getContext(), new ScrollOnlyGestureListener());
                break;
            }
        }
        applyBackgroundColor();
    }

    /**
     * The region is the middle 60% of the width and 70% of the height, with inclusive bounds and
     * each edge truncated by integer math. On a 1000×2000 screen it spans x 200 to 800 and y 300
     * to 1700.
     */
    private boolean isInCenterArea(MotionEvent event) {
        int screenW = DisplayUtils.getScreenWidth(getContext());
        int screenH = DisplayUtils.getScreenHeight(getContext());
        int left = screenW * 20 / 100;
        int right = screenW * 80 / 100;
        int top = screenH * 15 / 100;
        int bottom = screenH * 85 / 100;
        return event.getX() >= left && event.getX() <= right
                && event.getY() >= top && event.getY() <= bottom;
    }

    private void cancelScrollAnimation() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
    }

    private void applyBackgroundColor() {
        setBackgroundColor(ReaderSettings.getBackgroundColor(getContext()));
    }

    @Override
    protected int computeVerticalScrollRange() {
        // Caches the range as a side effect, so the percent methods call this to refresh
        // verticalScrollRange.
        return verticalScrollRange = super.computeVerticalScrollRange();
    }

    @JavascriptInterface
    public void dismissPopupWindow() {
        Log.d("ChapterWebView", "dismissPopupWindow");
    }

    @JavascriptInterface
    public int getBottomDistraction(String unitName) {
        // unitName must exactly match the name of a LengthUnit constant, or valueOf throws
        // IllegalArgumentException.
        LengthUnit unit = LengthUnit.valueOf(unitName);
        return callback.getBottomDistraction(unit);
    }

    /**
     * Paged mode gives the page index times 100 divided by the page count, rounded up so that
     * scrollToPercent maps it back to the same page. For example, page 3 of 8 gives 38. The result
     * is 0 when there are no pages or no pager yet.
     */
    public int getCurrentScrollPercent() {
        if (ReaderSettings.isReadTypePaged()) {
            if (pageCount > 0 && pager != null) {
                return (pager.getCurrentItem() * 100 + pageCount - 1) / pageCount;
            }
        } else {
            computeVerticalScrollRange();
            if (verticalScrollRange > 0) {
                return getScrollY() * 100 / verticalScrollRange;
            }
        }
        return 0;
    }

    @JavascriptInterface
    public String getDirection() {
        // Tells page script to lay content out horizontally in paged mode.
        if (ReaderSettings.isReadTypePaged()) {
            return "HORIZONTAL";
        }
        return "VERTICAL";
    }

    @JavascriptInterface
    public int getTopDistraction(String unitName) {
        LengthUnit unit = LengthUnit.valueOf(unitName);
        return callback.getTopDistraction(unit);
    }

    /**
     * Returns the callback's viewport rectangle in the requested unit, as text from
     * DisplayUtils.rectToString.
     */
    @JavascriptInterface
    public String getViewportRect(String unitName) {
        LengthUnit unit = LengthUnit.valueOf(unitName);
        return DisplayUtils.rectToString(callback.getViewportRect(unit));
    }

    @JavascriptInterface
    public boolean isPopupShowing() {
        return false;
    }

    /**
     * Pixel offset of the page at index pageOffset, rounded up. With pageWidthPx 1080.75, page 2
     * gives ceil(2161.5) = 2162.
     */
    public int pageToScrollX(int pageOffset) {
        return (int) Math.ceil(pageOffset * pageWidthPx);
    }

    @JavascriptInterface
    public void onClickHtml() {}

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int contentWidth = getMeasuredWidth();
        // Rounding up keeps the page width a whole number of dp. A width of 1080 px at density
        // 2.75 gives 392.7, so 393 dp, which is 1080.75 px.
        pageWidthDp = (int) Math.ceil(contentWidth / density);
        pageWidthPx = pageWidthDp * density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // Read types 0, 1 and 2 go through the gesture detector; any other value gets plain
        // WebView handling. The detector exists only after setActivityCallback has run.
        switch (ReaderSettings.getReadType()) {
            case 0: {
                return handleTouchDefault(event);
            }
            case 1: {
                return handleTouchWithPager(event);
            }
            case 2: {
                return handleTouchGestureOnly(event);
            }
        }
        return super.onTouchEvent(event);
    }

    public boolean isScrollAnimating() {
        return (scrollAnimator != null && scrollAnimator.isRunning());
    }

    public void autoScroll() {
        // In paged mode each call advances one page, and nothing happens on the last page.
        if (ReaderSettings.isReadTypePaged()) {
            if (pager != null && pager.hasNextPage()) {
                pager.nextPage();
            }
        } else {
            // While an animation runs, a call only reports the current percent to the callback and
            // leaves the animation alone.
            if (isScrollAnimating()) {
                if (callback != null) {
                    callback.onAutoScrollPercent(getCurrentScrollPercent());
                }
            } else {
                int scrollY = getScrollY();
                int speed = ReaderSettings.getAutoScrollVerticalSpeed(getContext());
                int remain = verticalScrollRange - scrollY;
                // The duration is proportional to the distance left. For example, with 1 s, a 500
                // px remainder and a speed of 100, it gives 1000*500/100 = 5000 ms. A speed of 0
                // would throw ArithmeticException.
                long duration = ((long) (ReaderSettings.getAutoScrollSeconds(getContext()) * 1000)) * remain / speed;
                // At or past the end of the cached range, no animation starts.
                if (scrollY < verticalScrollRange) {
                    // A single animator instance is reused; the new start and end values replace
                    // the old ones.
                    if (scrollAnimator == null) {
                        scrollAnimator = ObjectAnimator.ofInt(this, "scrollY", scrollY, verticalScrollRange);
                        scrollAnimator.setInterpolator(new LinearInterpolator());
                    } else {
                        scrollAnimator.setIntValues(scrollY, verticalScrollRange);
                    }
                    scrollAnimator.setDuration(duration);
                    scrollAnimator.start();
                }
            }
        }
    }

    public void setActivityCallback(ReaderCallback activityCallback) {
        callback = activityCallback;
        initGestures();
    }

    /**
     * Needs setActivityCallback first, since uiHandler is created there. The pager lookup is
     * posted, so pager stays null, and paged calls are ignored, until the task runs.
     */
    public void setHorizontalPageCount(int count) {
        pageCount = count;
        uiHandler.post(
            new Runnable() {
                @Override
                public void run() {
                    pager = ((View)getParent()).findViewById(R.id.web_view_pager);
                    pager.setHorizontalPageCount(pageCount);
                }
            }
        );
    }

    public void scrollToPercent(int percent) {
        Log.d("ChapterWebView", "scrollToPercent -> " + percent);
        if (ReaderSettings.isReadTypePaged()) {
            if (pager != null) {
                // The page index is truncated from the percent. With 8 pages, 50 gives 4 and 38
                // gives 3, which matches what getCurrentScrollPercent returns for page 3.
                pager.setCurrentPage(pageCount * percent / 100);
            }
        } else {
            computeVerticalScrollRange();
            // For example, a 4000 px range at 25 gives a target scrollY of 1000.
            int stop = verticalScrollRange * percent / 100;
            boolean isAnimated = isScrollAnimating();
            // A running auto-scroll is stopped first so it does not fight the 100 ms jump.
            if (isAnimated) {
                stopScrollAnimation();
            }
            ObjectAnimator
                .ofInt(this, "scrollY", getScrollY(), stop)
                .setDuration(100)
                .start()
            ;
            // Auto-scroll restarts 110 ms later, just after the jump ends, so it begins from the
            // new position with a fresh animator.
            if (isAnimated) {
                uiHandler.postDelayed(
                    new Runnable() {
                        public void run() {
                            autoScroll();
                        }
                    },
                    110
                );
            }
        }
    }

    /**
     * Unlike cancelScrollAnimation, this also drops the animator, so the next autoScroll builds a
     * new one.
     */
    public void stopScrollAnimation() {
        cancelScrollAnimation();
        scrollAnimator = null;
    }

    private class PagerGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // A locked pager ignores flings. Only between the first and last page does the view
            // realign, after 100 ms, to the pager's current page offset. The fling is consumed in
            // every case.
            if (pager != null && !pager.locked) {
                if (pager.hasNextPage() && pager.hasPreviousPage()) {
                    uiHandler.postDelayed(
                        new Runnable() {
                            public void run() {
                               scrollTo(pageToScrollX(pager.getCurrentItem()), 0);
                            }
                        },
                        100
                    );
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            // A scroll step of more than 30 px in positive X shows the controls. Returning false
            // leaves the scroll unconsumed.
            if (distanceX > 30.0F) {
                showControls();
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            Log.d("ChapterWebView", "onSingleTapConfirmed");
            if (pager != null && !pager.locked) {
                int screenW = DisplayUtils.getScreenWidth(getContext());
                int screenH = DisplayUtils.getScreenHeight(getContext());
                int left = screenW * 20 / 100;
                int right = screenW * 80 / 100;
                int top = screenH * 15 / 100;
                int bottom = screenH * 85 / 100;
                // Taps in the left 20% strip, strictly between the top and bottom 15% bands, go
                // back a page, or to the previous chapter when on the first page. The right strip
                // mirrors this going forward.
                if (event.getX() < left && event.getY() > top && event.getY() < bottom) {
                    if (pager.hasPreviousPage()) {
                        pager.previousPage();
                        showControls();
                    } else {
                        if (callback != null) {
                            callback.previousChapter();
                            showControls();
                        }
                    }
                    return false;
                }
                if (event.getX() > right && event.getY() > top && event.getY() < bottom) {
                    if (pager.hasNextPage()) {
                        pager.nextPage();
                        showControls();
                    } else {
                        if (callback != null) {
                            callback.nextChapter();
                            showControls();
                        }
                    }
                    return false;
                }
            }
            // Reached by every tap the side strips did not handle, including all taps when the
            // pager is missing or locked.
            handleCenterTap(event);
            return false;
        }
    }

    private class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            Log.d("ChapterWebView", "onScroll");
            // Any user scroll cancels auto-scroll but keeps the animator for reuse.
            cancelScrollAnimation();
            if (distanceY > 30.0F) {
                showControls();
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            handleCenterTap(event);
            return false;
        }
    }

    private class ScrollOnlyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            // Same steps as ScrollGestureListener.onScroll, without the log line.
            cancelScrollAnimation();
            if (distanceY > 30.0F) {
                showControls();
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            handleCenterTap(event);
            return false;
        }
    }
}
