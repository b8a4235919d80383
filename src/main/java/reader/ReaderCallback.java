package reader;

import android.graphics.Rect;

import app.model.Chapter;
import app.model.LengthUnit;
import app.model.TokenRecord;

/**
 * What a chapter page (ChapterFragment, ChapterWebView) asks of the reader screen that hosts it.
 */
public interface ReaderCallback {
    /**
     * Stores the reading position; the locator holds the story id, the chapter number and the
     * position (cfi or percent text).
     */
    void saveLocator(TokenRecord locator);

    void reportChapter(Chapter chapter);

    void setLoading(boolean loading);

    void onContentTouched();

    /** The chapter the reader shows now; pages of other chapters report nothing. */
    long getChapterNumber();

    void toggleControls(boolean show);

    void onCenterTap();

    /** Height of the bars over the top of the page, in the given unit. */
    int getTopDistraction(LengthUnit unit);

    /** Height of the bars over the bottom of the page, in the given unit. */
    int getBottomDistraction(LengthUnit unit);

    /** The part of the page the bars leave free, in the given unit. */
    Rect getViewportRect(LengthUnit unit);

    void onAutoScrollPercent(int percent);

    void previousChapter();

    void nextChapter();
}
