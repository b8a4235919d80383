package app.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every read and write calls db.assertNotSuspendingTransaction() first. Each write runs between
 * db.beginTransaction() and db.endTransaction(), and db.setTransactionSuccessful() is reached only
 * when the statement succeeds.
 */
public final class ChapterDaoImpl implements ChapterDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<Chapter> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<Chapter> updateAdapter;
    private final SharedSQLiteStatement deleteAdapter;

    public ChapterDaoImpl(RoomDatabase database) {
        db = database;
        insertAdapter = new EntityInsertionAdapter<Chapter>(database) {
            @Override
            public String createQuery() {
                // The published column is not stored, so chapters loaded from here always read as
                // unpublished. INSERT OR REPLACE overwrites a row whose key already exists.
                return "INSERT OR REPLACE INTO `chapters` (`id`,`storyId`,`title`,`content`,`number`,`updated`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Chapter value) {
                bindInsert(statement, value);
            }

            public void bindInsert(SupportSQLiteStatement statement, Chapter value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getStoryId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getStoryId());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getTitle());
                }
                if (value.getContent() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getContent());
                }
                statement.bindLong(5, (long) value.getNumber());
                statement.bindLong(6, value.getUpdated());
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<Chapter>(database) {
            @Override
            public String createQuery() {
                // The seventh parameter is the old id used in the WHERE clause; here it is bound
                // to the same id.
                return "UPDATE OR REPLACE `chapters` SET `id` = ?,`storyId` = ?,`title` = ?,`content` = ?,`number` = ?,`updated` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Chapter value) {
                bindUpdate(statement, value);
            }

            public void bindUpdate(SupportSQLiteStatement statement, Chapter value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getStoryId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getStoryId());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getTitle());
                }
                if (value.getContent() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getContent());
                }
                statement.bindLong(5, (long) value.getNumber());
                statement.bindLong(6, value.getUpdated());
                if (value.getId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getId());
                }
            }
        };
        deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM chapters WHERE storyId = ?";
            }
        };
    }

    public static List<Class<?>> emptyList() {
        return Collections.emptyList();
    }

    @Override
    public long countInRange(String storyId, long from, long to) {
        // A pooled query must be released; the finally block closes the cursor and then releases
        // it.
        RoomSQLiteQuery string = RoomSQLiteQuery.acquire("SELECT count(*) FROM chapters WHERE storyId = ? AND number BETWEEN ? AND ?", 3);
        if (storyId == null) {
            string.bindNull(1);
        } else {
            string.bindString(1, storyId);
        }
        string.bindLong(2, from);
        string.bindLong(3, to);
        db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(db, string, false, null);
        try {
            // With no row returned the count is 0.
            return query.moveToFirst() ? query.getLong(0) : 0L;
        } finally {
            query.close();
            string.release();
        }
    }

    @Override
    public List<Chapter> listInRange(String storyId, long from, long to) {
        // Content is not selected, so listed chapters have empty content; findByNumber loads the
        // full text.
        RoomSQLiteQuery string = RoomSQLiteQuery.acquire("SELECT id,storyId,title,number,updated FROM chapters WHERE storyId = ? AND number BETWEEN ? AND ? ORDER BY number", 3);
        if (storyId == null) {
            string.bindNull(1);
        } else {
            string.bindString(1, storyId);
        }
        string.bindLong(2, from);
        string.bindLong(3, to);
        db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(db, string, false, null);
        try {
            ArrayList<Chapter> arrayList;
            // The list is sized from the cursor's row count.
            arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                Chapter chapters = new Chapter();
                chapters.setId(query.isNull(0) ? null : query.getString(0));
                chapters.setStoryId(query.isNull(1) ? null : query.getString(1));
                chapters.setTitle(query.isNull(2) ? null : query.getString(2));
                chapters.setNumber(query.getInt(3));
                chapters.setUpdated(query.getLong(4));
                arrayList.add(chapters);
            }
            return arrayList;
        } finally {
            query.close();
            string.release();
        }
    }

    @Override
    public void deleteByStory(String storyId) {
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteAdapter.acquire();
        if (storyId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, storyId);
        }
        // Binding is done before the transaction opens; the statement is handed back in finally
        // even when the delete fails.
        db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteAdapter.release(statement);
        }
    }

    @Override
    public void insertChapter(Chapter chapter) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertAdapter.insert(chapter);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<Chapter> chapters) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertAdapter.insert(chapters);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public Chapter findByNumber(String storyId, long number) {
        // Columns are found by name because SELECT * gives no fixed order.
        RoomSQLiteQuery string = RoomSQLiteQuery.acquire("SELECT * FROM chapters WHERE storyId = ? AND number = ? limit 1", 2);
        if (storyId == null) {
            string.bindNull(1);
        } else {
            string.bindString(1, storyId);
        }
        string.bindLong(2, number);
        db.assertNotSuspendingTransaction();
        Chapter chapter = null;
        Cursor query = DBUtil.query(db, string, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "storyId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "title");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "content");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "number");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "updated");
            if (query.moveToFirst()) {
                Chapter chapters = new Chapter();
                chapters.setId(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                chapters.setStoryId(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2));
                chapters.setTitle(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
                chapters.setContent(query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4));
                chapters.setNumber(query.getInt(columnIndexOrThrow5));
                chapters.setUpdated(query.getLong(columnIndexOrThrow6));
                chapter = chapters;
            }
            // Returns null when no chapter has this number.
            return chapter;
        } finally {
            query.close();
            string.release();
        }
    }
}
