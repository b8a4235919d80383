/*
 * Shows one chapter of a story in a WebView hosted by a reader activity that implements
 * ReaderCallback. On resume it first tries a stored copy through ChapterLoadTask and falls back to
 * a ChapterApi request, then decodes the chapter and renders its HTML with reader styling. Once
 * the page finishes loading it restores the last reading position, which is either a percent
 * string or a value the page script sends back through the storeLastReadCfi bridge. Positions are
 * forwarded to the host only while the host's current chapter number equals this fragment's, and
 * the flags pageLoaded, paused and pendingScrollRestore make scrolling wait until the page is
 * loaded and the fragment is resumed.
 */
package com.norvolor.chapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.norvolor.R;

import api.ApiClient;
import api.ApiRequest;
import api.ChapterApi;

import app.model.Chapter;
import app.model.TokenRecord;
import app.settings.ReaderSettings;
import app.util.HtmlUtils;

import reader.ChapterCacheTask;
import reader.ChapterLoadListener;
import reader.ChapterLoadTask;
import reader.ReaderCallback;

public class ChapterFragment extends Fragment {
    private static final String TAG = "ChapterWVPageFragment";
    private static final String KEY_READ_CFI = "KEY_READ_CFI";
    private static final String KEY_STORY_ID = "KEY_STORY_ID";
    private static final String KEY_CHAPTER_NUMBER = "KEY_CHAPTER_NUMBER";
    private static final String KEY_READ_LOCATOR = "KEY_READ_LOCATOR";

    private View rootView;
    private ChapterWebView chapterWebView;
    private Chapter chapter;
    private ChapterLoadTask loadTask;
    private ApiRequest chapterRequest;
    private ReaderCallback readerCallback;
    private Handler uiHandler;
    private ErrorView errorView;
    private LoadingView loadingView;
    private StatusView statusView;
    private String storyId;
    private long chapterNumber;
    private String lastReadCfi;
    /**
     * Set when the shown chapter came from ChapterLoadTask; a later network failure then keeps
     * that content, and retry() asks for the fresh result to be stored.
     */
    private boolean chapterFromCache = false;
    /**
     * When true, the next successful network load is written through ChapterCacheTask before it is
     * shown; onSuccess clears it.
     */
    private boolean retryAfterLoad = false;
    /**
     * Selects how saveLastRead records the position: true stores a formatted scroll percent, false
     * asks the page script for a position.
     */
    private boolean usePercentProgress = true;
    private WebViewPager webViewPager;

    /**
     * False from onPageStarted or setWebContent until onPageFinished; restoreScrollPosition,
     * autoScroll and saveProgressOnExit all wait for it.
     */
    private boolean pageLoaded = false;
    /**
     * One-shot flag: cleared when the position is restored and set again by reload() so a
     * re-render also returns to the saved spot.
     */
    private boolean pendingScrollRestore = true;

    /**
     * True only when a chapter is set and its title contains the given literal; onResume uses this
     * to decide whether a stored copy still needs a network fetch.
     */
    private boolean isChapterMissing() {
        return chapter != null && chapter.getTitle().contains("Thi\u1ebfu");
    }

    /**
     * The arguments are read back in onCreateView, where the locator is applied only if its
     * chapter number equals chapterNumber.
     */
    public static ChapterFragment newInstance(long chapterNumber, String storyId, TokenRecord readLocator) {

        ChapterFragment fragment = new ChapterFragment();
        Bundle args = new Bundle();
        args.putString(KEY_STORY_ID, storyId);
        args.putLong(KEY_CHAPTER_NUMBER, chapterNumber);
        args.putParcelable(KEY_READ_LOCATOR, readLocator);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts an asynchronous fetch; both callbacks clear chapterRequest first so isRequestPending
     * turns false, then stop if the fragment is no longer added.
     */
    private void loadChapter() {

        chapterRequest = ChapterApi.fetchChapterDetail(storyId, chapterNumber, new ChapterApi.ChapterDetailCallback() {
            @Override
            public void onSuccess(Chapter loadedChapter) {
                chapterRequest = null;
                if (!isAdded()) {
                    return;
                }
                // A retry after a stored copy stores the fresh chapter before showing it.
                if (retryAfterLoad) {
                    retryAfterLoad = false;
                    cacheChapter(loadedChapter);
                }
                showChapter(loadedChapter);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                chapterRequest = null;
                if (!isAdded()) {
                    return;
                }
                // A chapter already shown from the cache is kept instead of an error
                if (chapterFromCache && chapter != null) {
                    return;
                }
                showError(message);
            }
        });

        // Tagging the request with this fragment lets releaseRequest cancel it through
        // ApiClient.cancelRequests(this).
        if (chapterRequest != null) {
            chapterRequest.setTag(this);
        }
    }

    /**
     * The local copy is always updated so onSaveInstanceState keeps it, but the host is told only
     * when this fragment is the reader's current chapter.
     */
    private void setLastReadCfi(String cfi) {
        lastReadCfi = cfi;
        if (readerCallback != null && isAttachedToReader()) {
            readerCallback.saveLocator(new TokenRecord(storyId, chapterNumber, cfi));
        }
    }

    /**
     * Before onPageFinished there is no meaningful scroll position or page script to ask, so
     * nothing is saved.
     */
    private void saveProgressOnExit() {
        if (pageLoaded && isAttachedToReader()) {
            saveLastRead();
        }
    }

    private void cacheChapter(Chapter chapter) {
        new ChapterCacheTask().execute(chapter);
    }

    /**
     * Decodes the content in place, stores it, schedules the render and reports it to the host; in
     * paged mode the left status text becomes "C " plus the number, for example "C 12".
     */
    private void showChapter(Chapter chapter) {
        if (chapter != null) {
            chapter.decodeContent();
        }
        setChapter(chapter);
        setWebContent(chapter);
        if (readerCallback != null && isAttachedToReader()) {
            readerCallback.reportChapter(chapter);
        }
        if (ReaderSettings.isReadTypePaged()) {
            statusView.setLeftText("C " + chapter.getNumber());
        }
    }

    private void showError(String message) {
        errorView.applyColors();
        loadingView.hide();
        errorView.setErrorMessage(message);
        errorView.show();
        if (readerCallback != null && isAttachedToReader()) {
            readerCallback.setLoading(false);
        }
    }

    /**
     * Clearing the field first lets onResume start a new load later; the cancel call then drops
     * every ApiClient request tagged with this fragment.
     */
    private void releaseRequest() {
        chapterRequest = null;
        ApiClient.getInstance().cancelRequests(this);
    }

    /**
     * Cancels only a running task, but always drops the reference.
     */
    private void cancelLoadTask() {
        if (isTaskRunning()) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    private boolean isRequestPending() {
        return chapterRequest != null;
    }

    /**
     * Called from both onPageFinished and onResume, so it runs once the later of the two arrives,
     * and only once per render.
     */
    private void restoreScrollPosition() {
        if (pendingScrollRestore && chapterWebView != null && !paused && pageLoaded) {
            pendingScrollRestore = false;
            goToLastRead(lastReadCfi);
        }
    }

    private void initErrorView() {
        errorView = rootView.findViewById(R.id.error_view);
        errorView.setCallback(new ErrorView.ErrorCallback() {
            @Override
            public void onRetry() {
                retry();
            }
        });
        errorView.hide();
        // Consumes every touch so nothing beneath reacts, forwarding only ACTION_UP to the host as
        // a content tap.
        errorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (readerCallback != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    readerCallback.onContentTouched();
                }
                return true;
            }
        });
    }

    private void initLoadingView() {
        loadingView = rootView.findViewById(R.id.loading_view);
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (readerCallback != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    readerCallback.onContentTouched();
                }
                return true;
            }
        });
    }

    private void initStatusView() {
        statusView = rootView.findViewById(R.id.status_view);
        if (ReaderSettings.isReadTypePaged()) {
            statusView.show();
        } else {
            statusView.hide();
        }
    }

    private void initChromeClient() {
        chapterWebView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * The loading view must already be set here because it is exposed to the page script, which is
     * why onCreateView calls initLoadingView first.
     */
    private void initWebView() {
        chapterWebView = rootView.findViewById(R.id.web_view_chapter);
        webViewPager = rootView.findViewById(R.id.web_view_pager);
        webViewPager.setCallback(new WebViewPager.PageTitleCallback() {
            @Override
            public void onPageTitle(String title) {
                statusView.setRightText(title);
            }
        });

        chapterWebView.setActivityCallback(readerCallback);

        WebSettings settings = chapterWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        chapterWebView.setVerticalScrollBarEnabled(false);
        chapterWebView.setHorizontalScrollBarEnabled(false);
        // Four objects become reachable from page JavaScript under these names, including this
        // fragment for storeLastReadCfi and setHorizontalPageCount.
        chapterWebView.addJavascriptInterface(this, "ChapterPageFragment");
        chapterWebView.addJavascriptInterface(webViewPager, "WebViewPager");
        chapterWebView.addJavascriptInterface(chapterWebView, "ChapterWebView");
        chapterWebView.addJavascriptInterface(loadingView, "LoadingView");
        settings.setDefaultTextEncodingName("utf-8");
        chapterWebView.setLongClickable(false);
        // Returning true consumes long presses so the WebView's default long-press handling never
        // runs.
        chapterWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        initChromeClient();
        initWebViewClient();
    }

    private void initWebViewClient() {
        chapterWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoaded = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoaded = true;
                // Paged mode lays the page out horizontally before the saved position is restored.
                if (ReaderSettings.isReadTypePaged()) {
                    chapterWebView.loadUrl("javascript:initHorizontalDirection()");
                }
                restoreScrollPosition();
                errorView.hide();
                loadingView.hide();
            }
        });
    }

    @JavascriptInterface
    public void setHorizontalPageCount(int totalPages) {
        chapterWebView.setHorizontalPageCount(totalPages);
    }

    private boolean isAttachedToReader() {
        // Compares the host's current chapter number with this fragment's, so fragments for other
        // chapters do not report positions or chapters.
        return isAdded() && readerCallback.getChapterNumber() == chapterNumber;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        uiHandler = new Handler();
        rootView = inflater.inflate(R.layout.chapter_web_view_page_fragment, container, false);
        if (getActivity() instanceof ReaderCallback) {
            readerCallback = (ReaderCallback) getActivity();
        }

        storyId = getArguments().getString(KEY_STORY_ID);
        chapterNumber = getArguments().getLong(KEY_CHAPTER_NUMBER);

        // A saved position from a recreated fragment takes priority over the locator passed in the
        // arguments.
        if (savedInstanceState != null) {
            lastReadCfi = savedInstanceState.getString(KEY_READ_CFI);
        } else {
            TokenRecord locator = getArguments().getParcelable(KEY_READ_LOCATOR);
            if (locator != null && chapterNumber == locator.getChapterNumber()) {
                lastReadCfi = locator.getCfi();
            }
        }

        initLoadingView();
        initStatusView();
        initErrorView();
        initWebView();
        return rootView;
    }

    @JavascriptInterface
    public void storeLastReadCfi(String cfi) {

        Log.d(TAG, "storeLastReadCfi -> c" + chapterNumber + " " + cfi);

        setLastReadCfi(cfi);
    }

    private void saveLastRead() {
        // For example, a scroll percent of 42 is formatted into the last_read_percent_format
        // string and stored.
        if (usePercentProgress) {
            setLastReadCfi(String.format(getString(R.string.last_read_percent_format), getScrollPercent()));
        } else {
            try {
                // wait must be called while holding this object's monitor; it returns after at
                // most 500 ms or when notified.
                synchronized (this) {
                    // The page script reports the result back through storeLastReadCfi
                    chapterWebView.loadUrl(getString(R.string.callComputeLastReadCfi));
                    wait(500);
                }
            } catch (Exception e) {

                Log.e(TAG, "getLastReadCfi: " + e.toString());

            }
        }
    }

    /**
     * Strips every non-digit and parses the rest, so "percent 37" gives 37 and "a1b2" gives 12; a
     * string with no digits throws NumberFormatException.
     */
    private int parseNumber(String value) {
        String result = value.replaceAll("[\\D]", "");
        return Integer.parseInt(result);
    }

    private boolean isPercentCfi(String cfi) {
        return cfi.contains("percent");
    }

    /**
     * Percent positions scroll after a 500 ms delay on the UI handler; any other value is passed
     * to the page's scroll script through the callScrollToCfi format.
     */
    private void goToLastRead(String cfi) {

        if (cfi == null || cfi.isEmpty()) return;

        Log.d(TAG, "goToLastRead -> " + cfi);

        if (isPercentCfi(cfi)) {
            final int percent = parseNumber(cfi);

            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chapterWebView.scrollToPercent(percent);
                }
            }, 500);
        } else {
            String callFormat = getString(R.string.callScrollToCfi);
            chapterWebView.loadUrl(String.format(callFormat, cfi));
        }
    }

    private void setWebContent(final Chapter chapter) {

        // pageLoaded is reset so scroll restoring waits for this new page rather than the old one.
        if (chapter == null || !isAdded()) return;

        final String mimeType = getString(R.string.html_mime_type);
        pageLoaded = false;

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The context is checked again because the fragment may detach before the posted
                // runnable runs.
                Context context = getContext();
                if (context != null) {
                    chapterWebView.loadDataWithBaseURL(null, HtmlUtils.applyReaderStyle(context, chapter.toHtml()), mimeType, "UTF-8", null);
                }
            }
        });
    }

    private boolean isTaskRunning() {
        return loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    /**
     * If the shown chapter came from storage, the fresh result will also be stored once it
     * arrives.
     */
    public void retry() {
        errorView.hide();
        loadingView.show();
        if (chapterFromCache) {
            retryAfterLoad = true;
        }
        loadChapter();
    }

    /**
     * Reapplies theme colors and re-renders the current chapter; pendingScrollRestore brings the
     * reader back to lastReadCfi after the new page loads.
     */
    public void reload() {
        Log.d(TAG, "reload");
        errorView.applyColors();
        loadingView.reset();
        statusView.applyColors();
        pendingScrollRestore = true;
        setWebContent(chapter);
    }

    /**
     * True between onPause and onResume; blocks restoring and auto-scrolling while the fragment is
     * not visible.
     */
    private boolean paused = false;

    public void autoScroll() {
        if (chapterWebView != null && !paused && pageLoaded) {
            chapterWebView.autoScroll();
        }
    }

    public void scrollToPercent(int percent) {
        Log.d(TAG, "scrollToPercent -> " + percent);

        if (chapter != null && chapterWebView != null) {
            chapterWebView.scrollToPercent(percent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, String.format("onPause:%d", chapterNumber));
        paused = true;
        // Loads are stopped before the position is saved, and saving is skipped unless the page
        // has loaded.
        cancelLoadTask();
        releaseRequest();
        saveProgressOnExit();
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public void stopAutoScroll() {
        if (chapterWebView != null) {
            chapterWebView.stopScrollAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, String.format("onResume:%d", chapterNumber));
        paused = false;
        // A chapter already in memory only needs its position restored; an active task or request
        // means a load is already under way.
        if (chapter != null) {
            restoreScrollPosition();
            return;
        }
        if (isTaskRunning() || isRequestPending()) {
            return;
        }
        loadTask = new ChapterLoadTask(new ChapterLoadListener() {
            @Override
            public void onChapterLoaded(Chapter cachedChapter) {
                // A stored copy is shown at once; if its title contains the marker the network is
                // still asked and the result is stored, and with no stored copy the network is
                // asked directly.
                if (cachedChapter != null) {
                    chapterFromCache = true;
                    showChapter(cachedChapter);
                    if (!isChapterMissing()) {
                        return;
                    }
                    retryAfterLoad = true;
                }
                loadChapter();
            }
        });
        loadTask.execute(storyId, chapterNumber);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_READ_CFI, lastReadCfi);
        super.onSaveInstanceState(outState);
    }

    public Chapter getChapter() {
        return chapter;
    }

    public int getScrollPercent() {
        // Returns 0 when there is no WebView yet.
        return chapterWebView == null ? 0 : chapterWebView.getCurrentScrollPercent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, String.format("onDestroy:%d", chapterNumber));
        // Pending loads are cancelled before the WebView is destroyed so no callback renders into
        // it.
        cancelLoadTask();
        releaseRequest();
        if (chapterWebView != null) {
            chapterWebView.destroy();
        }
    }
}
