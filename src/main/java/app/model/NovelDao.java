package app.model;

import java.util.List;

/**
 * Local store for NovelInfo records, keyed by novel id.
 */
public interface NovelDao {
    app.model.NovelInfo findById(String uuid);

    void insertOrReplace(app.model.NovelInfo novel);

    /**
     * offset and limit page through the results.
     */
    List<app.model.NovelInfo> getFeatured(int offset, int limit);

    List<app.model.NovelInfo> getLatest(int offset, int limit);

    List<app.model.NovelInfo> getByGenre(String genre, int offset, int limit);

    List<app.model.NovelInfo> getTopRated(int offset, int limit);

    void updateReadAt(String uuid, long readAt);

    void updateViews(String id, long viewCount);

    /**
     * Updates the chapter progress fields of a stored novel in one call.
     */
    void updateLastChapter(String novelId, long chapterCount, long updated, String lastChapter);

    void updateSubscription(String id, boolean dropped, long readAt);

    void save(app.model.NovelInfo novel);
}
