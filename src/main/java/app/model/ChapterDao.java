/*
 * Declares per-story chapter storage: inserts, counting and listing by number range, lookup by
 * number, and deletion.
 */
package app.model;

import java.util.List;

public interface ChapterDao {
    void insertChapter(Chapter chapter);

    void insertAll(List<Chapter> chapters);

    List<Chapter> listInRange(String storyId, long from, long to);

    long countInRange(String storyId, long from, long to);

    void deleteByStory(String storyId);

    Chapter findByNumber(String storyId, long number);
}
