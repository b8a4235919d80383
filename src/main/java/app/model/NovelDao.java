/*
 * Declares storage operations for NovelInfo records: lookup by id, insert-or-replace and save,
 * paged lists of downloaded, liked, read or name-matched novels by limit and offset, and updates
 * of single read, download and like fields.
 */
package app.model;

import java.util.List;

public interface NovelDao {
    NovelInfo findById(String uuid);

    void insertOrReplace(NovelInfo novel);

    List<NovelInfo> getDownloaded(int limit, int offset);

    List<NovelInfo> getLiked(int limit, int offset);

    List<NovelInfo> searchByName(String namePattern, int limit, int offset);

    List<NovelInfo> getRead(int limit, int offset);

    void updateReadAt(String uuid, long readAt);

    void updateDownloadedAt(String id, long downloadedAt);

    void updateReadProgress(String novelId, long readAt, long readChapterNumber, String readCfi);

    void updateLiked(String id, boolean liked, long likedAt);

    void save(NovelInfo novel);
}
