package reader;

import app.model.Chapter;

/**
 * Receives the stored chapter ChapterLoadTask found, or null, on the main thread.
 */
public interface ChapterLoadListener {
    /**
     * chapter is null when no stored chapter matched.
     */
    void onChapterLoaded(Chapter chapter);
}
