/*
 * Writes a version 1 copy of the "tyt" database by hand with raw SQLite and closes it. It then
 * opens the file through AppDatabase.get(), so the upgrade to version 3 runs before the first
 * query. The assertions check that old columns keep their values under the model's getters, and
 * that columns added later read as their defaults: an empty read CFI and an updated value of 0.
 */
package com.norvolor.data;

import static com.norvolor.TestSupport.inBackground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.norvolor.TestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.Chapter;
import app.model.NovelInfo;

/**
 * The local database "tyt" as an older install left it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void migratesVersionOneToThree() {
        TestSupport.begin();
        // getDatabasePath gives the file AppDatabase opens under the name "tyt". Its parent folder
        // may not exist yet in a fresh test sandbox, and openOrCreateDatabase fails without it.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("tyt");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE `stories` (`id` TEXT NOT NULL, `name` TEXT, `coverUrl` TEXT, `author` TEXT,"
                + " `description` TEXT, `full` INTEGER NOT NULL, `chapterCount` INTEGER NOT NULL, `liked` INTEGER NOT NULL,"
                + " `likedAt` INTEGER NOT NULL, `downloadedAt` INTEGER NOT NULL, `readAt` INTEGER NOT NULL,"
                + " `readChapterNumber` INTEGER NOT NULL, `genre` TEXT, `readCharacterOffset` INTEGER NOT NULL,"
                + " `readPageOffset` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE `chapters` (`id` TEXT NOT NULL, `storyId` TEXT, `title` TEXT, `content` TEXT,"
                + " `number` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("INSERT INTO stories VALUES ('s1', 'Kiếm Khách Phương Nam', '', 'Lê Văn Tùng', '', 1, 120, 1, 500,"
                + " 700, 900, 12, 'Kiếm Hiệp', 0, 0)");
        old.execSQL("INSERT INTO chapters VALUES ('c1', 's1', 'Chương 1', '<p>Mở đầu</p>', 1)");
        // Stores 1 in SQLite's user_version, which is what marks this file as the old schema when
        // AppDatabase opens it.
        old.setVersion(1);
        old.close();

        // The queries go through inBackground, off the test thread, and its return value is the
        // dao's result.
        NovelInfo story = inBackground(() -> AppDatabase.get().storyDao().findById("s1"));
        assertEquals("Kiếm Khách Phương Nam", story.getTitle());
        assertTrue(story.isLiked());
        // The inserted row is positional, so 700 is the tenth value, downloadedAt, and 12 is the
        // twelfth, readChapterNumber. These asserts catch a migration that shifts columns.
        assertEquals(700, story.getDownloadedAt());
        assertEquals(12, story.getReadChapterNumber());
        assertEquals("", story.getReadCfi());
        Chapter chapter = inBackground(() -> AppDatabase.get().chapterDao().findByNumber("s1", 1));
        assertEquals("<p>Mở đầu</p>", chapter.getContent());
        assertEquals(0, chapter.getUpdated());
    }
}
