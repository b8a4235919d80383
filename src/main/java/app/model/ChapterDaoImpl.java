/*
 * Implements ChapterDao with hand-written SQL over the chapters table through Room's statement and
 * query helpers. Writes go through an insert adapter or a shared delete statement, both created
 * once in the constructor and reused. Reads acquire a pooled RoomSQLiteQuery, bind storyId and
 * numbers, read a Cursor, and release both in a finally block. Only six columns are written and
 * read (id, storyId, title, content, number, updated), so published is not stored and chapters
 * read back have it false.
 */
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
        // INSERT OR REPLACE makes a row that clashes on a unique or primary key replace the stored
        // row instead of failing.
        insertAdapter = new EntityInsertionAdapter<Chapter>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `chapters` (`id`,`storyId`,`title`,`content`,`number`,`updated`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Chapter value) {
                bindInsert(statement, value);
            }

            // Binds id, storyId, title and content to positions 1 to 4, as SQL NULL when the
            // getter returns null, then number widened to long and updated. These positions must
            // match the column list in createQuery.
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
        // Binds the same six values as the insert, then id again at position 7 for the WHERE
        // clause, so the row matched is the one whose id equals the chapter's current id.
        updateAdapter = new EntityDeletionOrUpdateAdapter<Chapter>(database) {
            @Override
            public String createQuery() {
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
        // One compiled DELETE statement, taken with acquire and handed back with release on each
        // deleteByStory call.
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
        // BETWEEN includes both ends, so from 1 and to 10 counts chapters numbered 1 through 10; a
        // from greater than to matches nothing and gives 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT count(*) FROM chapters WHERE storyId = ? AND number BETWEEN ? AND ?", 3);
        // A null storyId binds SQL NULL, and storyId = NULL is never true in SQL, so the result is
        // then 0.
        if (storyId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, storyId);
        }
        query.bindLong(2, from);
        query.bindLong(3, to);
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // count(*) without GROUP BY yields one row; the 0 fallback covers a cursor with no
            // row.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            // close and release run even when reading throws, returning the query object to Room's
            // pool.
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<Chapter> listInRange(String storyId, long from, long to) {
        // content is not selected, so returned chapters keep content as the empty string and
        // published as false. Rows come in ascending number order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id,storyId,title,number,updated FROM chapters WHERE storyId = ? AND number BETWEEN ? AND ? ORDER BY number", 3);
        if (storyId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, storyId);
        }
        query.bindLong(2, from);
        query.bindLong(3, to);
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            ArrayList<Chapter> arrayList;
            // Sized to the row count so the list does not grow while filling.
            arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Chapter chapter = new Chapter();
                // Columns are read by position, 0 to 4 in SELECT order; reordering the SELECT list
                // without changing these indices mixes up the fields.
                chapter.setId(cursor.isNull(0) ? null : cursor.getString(0));
                chapter.setStoryId(cursor.isNull(1) ? null : cursor.getString(1));
                chapter.setTitle(cursor.isNull(2) ? null : cursor.getString(2));
                chapter.setNumber(cursor.getInt(3));
                chapter.setUpdated(cursor.getLong(4));
                arrayList.add(chapter);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteByStory(String storyId) {
        db.assertNotSuspendingTransaction();
        // The statement is bound before the transaction starts and is released in finally, whether
        // or not the delete succeeds.
        SupportSQLiteStatement statement = deleteAdapter.acquire();
        if (storyId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, storyId);
        }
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
            // All chapters are inserted inside one transaction, so a failure part way leaves none
            // of them stored.
            insertAdapter.insert(chapters);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public Chapter findByNumber(String storyId, long number) {
        // SELECT * with limit 1 returns at most one row, even if several chapters share the
        // number.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM chapters WHERE storyId = ? AND number = ? limit 1", 2);
        if (storyId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, storyId);
        }
        query.bindLong(2, number);
        db.assertNotSuspendingTransaction();
        Chapter result = null;
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // Columns are looked up by name because SELECT * fixes no order; getColumnIndexOrThrow
            // throws if the table lacks one of these columns.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int storyIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "storyId");
            int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int contentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int numberColumn = CursorUtil.getColumnIndexOrThrow(cursor, "number");
            int updatedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "updated");
            // With no matching row, result stays null, so callers get null rather than an empty
            // chapter.
            if (cursor.moveToFirst()) {
                Chapter chapter = new Chapter();
                chapter.setId(cursor.isNull(idColumn) ? null : cursor.getString(idColumn));
                chapter.setStoryId(cursor.isNull(storyIdColumn) ? null : cursor.getString(storyIdColumn));
                chapter.setTitle(cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn));
                chapter.setContent(cursor.isNull(contentColumn) ? null : cursor.getString(contentColumn));
                chapter.setNumber(cursor.getInt(numberColumn));
                chapter.setUpdated(cursor.getLong(updatedColumn));
                result = chapter;
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
