/*
 * Maps story records between NovelInfo objects and the `stories` SQLite table through Room's
 * helper classes. The constructor builds an insert adapter, a whole-row update adapter and four
 * shared single-column-group UPDATE statements once, and the methods reuse them. Each write checks
 * it is not inside a suspending transaction, then runs one statement in its own transaction that
 * commits only if the statement returns normally. Each read acquires a pooled query, copies cursor
 * rows into new NovelInfo objects and, in a finally block, closes the cursor and releases the
 * query. The list queries filter and order on the timestamp and flag columns that the update
 * methods write.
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
 * Implements the NovelDao methods with no caching, so every read reflects the table at the moment
 * of the call.
 */
public final class StoryDao implements NovelDao {
    /**
     * The database that every adapter, shared statement and query here is built on; all
     * transactions begin and end on it.
     */
    private final RoomDatabase __db;
    /**
     * Writes all 17 columns of a NovelInfo with INSERT OR REPLACE; only insertOrReplace uses it.
     */
    private final EntityInsertionAdapter __insertionAdapterOfNovelInfo;
    /**
     * Rewrites every column of the row whose id equals the object's own id; only save uses it.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfNovelInfo;
    /**
     * Each of the four shared statements below serves exactly one update method: a call takes it
     * with acquire(), binds fresh arguments and must hand it back with release() so the next call
     * can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateReadProgress;
    private final SharedSQLiteStatement __preparedStmtOfUpdateReadAt;
    private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadedAt;
    private final SharedSQLiteStatement __preparedStmtOfUpdateLiked;

    /**
     * Only builds the adapter and statement objects; the SQL text comes from each createQuery()
     * override and nothing is executed here.
     */
    public StoryDao(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNovelInfo = new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes placeholder numbers 1 to 17 in bind(), so adding or
                // moving a column means renumbering every bind call below. When the new row
                // conflicts with an existing one on a uniqueness constraint, SQLite deletes the
                // old row and inserts this one, so no column keeps its old value.
                return "INSERT OR REPLACE INTO `stories` (`id`,`name`,`coverUrl`,`author`,`description`,`full`,`chapterCount`,`liked`,`likedAt`,`downloadedAt`,`readAt`,`readChapterNumber`,`genre`,`readCharacterOffset`,`readPageOffset`,`updated`,`readCfi`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object item) {
                // The item arrives as Object and is cast, so anything other than a NovelInfo fails
                // with ClassCastException. Getter names differ from column names: title goes to
                // `name`, cover to `coverUrl` and genres to `genre`. Each text field is tested for
                // null and bound with bindNull in that case.
                final NovelInfo value = (NovelInfo) item;
                if (value.getNovelId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getNovelId());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                if (value.getCover() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getCover());
                }
                if (value.getAuthor() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getAuthor());
                }
                if (value.getDescription() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getDescription());
                }
                // Booleans are stored as 1 or 0, the form that getLiked's `liked = 1` test and the
                // readers' `!= 0` test expect. Numeric fields are bound directly and are never
                // written as NULL.
                statement.bindLong(6, value.isFull() ? 1L : 0L);
                statement.bindLong(7, value.getChapterCount());
                statement.bindLong(8, value.isLiked() ? 1L : 0L);
                statement.bindLong(9, value.getLikedAt());
                statement.bindLong(10, value.getDownloadedAt());
                statement.bindLong(11, value.getReadAt());
                statement.bindLong(12, value.getReadChapterNumber());
                if (value.getGenres() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getGenres());
                }
                statement.bindLong(14, value.getReadCharacterOffset());
                statement.bindLong(15, value.getReadPageOffset());
                // The `updated` column is written from getUpdated, while the readers below load it
                // through setUpdatedAt.
                statement.bindLong(16, value.getUpdated());
                if (value.getReadCfi() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getReadCfi());
                }
            }
        };
        this.__updateAdapterOfNovelInfo = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // The object's id is both the new value of `id` (placeholder 1) and the WHERE key
                // (placeholder 18), so the row keeps its key. If no row has that id the statement
                // changes nothing and raises no error. OR REPLACE settles a uniqueness conflict
                // during the update by deleting the conflicting row.
                return "UPDATE OR REPLACE `stories` SET `id` = ?,`name` = ?,`coverUrl` = ?,`author` = ?,`description` = ?,`full` = ?,`chapterCount` = ?,`liked` = ?,`likedAt` = ?,`downloadedAt` = ?,`readAt` = ?,`readChapterNumber` = ?,`genre` = ?,`readCharacterOffset` = ?,`readPageOffset` = ?,`updated` = ?,`readCfi` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object item) {
                final NovelInfo value = (NovelInfo) item;
                if (value.getNovelId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getNovelId());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                if (value.getCover() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getCover());
                }
                if (value.getAuthor() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getAuthor());
                }
                if (value.getDescription() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getDescription());
                }
                statement.bindLong(6, value.isFull() ? 1L : 0L);
                statement.bindLong(7, value.getChapterCount());
                statement.bindLong(8, value.isLiked() ? 1L : 0L);
                statement.bindLong(9, value.getLikedAt());
                statement.bindLong(10, value.getDownloadedAt());
                statement.bindLong(11, value.getReadAt());
                statement.bindLong(12, value.getReadChapterNumber());
                if (value.getGenres() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getGenres());
                }
                statement.bindLong(14, value.getReadCharacterOffset());
                statement.bindLong(15, value.getReadPageOffset());
                statement.bindLong(16, value.getUpdated());
                if (value.getReadCfi() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getReadCfi());
                }
                // Placeholder 18 feeds the WHERE clause and must repeat the id bound at 1; a null
                // id binds NULL, and since `id = NULL` is never true in SQL, no row is updated.
                if (value.getNovelId() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getNovelId());
                }
            }
        };
        this.__preparedStmtOfUpdateReadProgress = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders follow the SQL text: readAt 1, readChapterNumber 2, readCfi 3, id
                // 4; the character and page offset columns keep their stored values.
                return "UPDATE stories SET readAt = ?, readChapterNumber = ?, readCfi = ? WHERE id = ?";
            }
        };
        this.__preparedStmtOfUpdateReadAt = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Changes readAt alone, which decides membership and order in getRead and order in
                // searchByName.
                return "UPDATE stories SET readAt = ? WHERE id = ?";
            }
        };
        this.__preparedStmtOfUpdateDownloadedAt = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Changes downloadedAt alone, which decides membership and order in getDownloaded.
                return "UPDATE stories SET downloadedAt = ? WHERE id = ?";
            }
        };
        this.__preparedStmtOfUpdateLiked = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets the flag and its timestamp together, the pair that getLiked filters on.
                return "UPDATE stories SET liked = ?, likedAt = ? WHERE id = ?";
            }
        };
    }

    // No type converters are used by this DAO.
    public static List getRequiredConverters() {
        // Collections.EMPTY_LIST is the shared immutable empty list, so adding to the returned
        // list throws UnsupportedOperationException.
        return Collections.EMPTY_LIST;
    }

    @Override
    public void save(final NovelInfo novelInfo) {
        // Room's check that throws when called from inside a suspending transaction; every method
        // here runs it before touching the database.
        this.__db.assertNotSuspendingTransaction();
        // endTransaction() is in the finally block, so it runs even when the update throws.
        // setTransactionSuccessful() is reached only after handle() returns normally.
        this.__db.beginTransaction();
        try {
            // handle() binds through the update adapter and returns the count of changed rows,
            // which is not used, so saving a story that was never inserted leaves the table
            // unchanged with no signal; insertOrReplace is the method that creates rows.
            this.__updateAdapterOfNovelInfo.handle(novelInfo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public NovelInfo findById(final String id) {
        final String _sql = "SELECT * FROM stories WHERE id = ?";
        // Takes a pooled query object sized for one argument; the finally block below gives it
        // back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL; `id = NULL` never matches in SQL, so the method then returns null.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        this.__db.assertNotSuspendingTransaction();
        // The false argument asks for no cursor copy and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Each column's position is looked up by name once, before rows are read;
            // getColumnIndexOrThrow throws if the table lacks the column, so a renamed column
            // fails here instead of filling wrong fields.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfFull = CursorUtil.getColumnIndexOrThrow(_cursor, "full");
            final int _cursorIndexOfChapterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterCount");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfLikedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "likedAt");
            final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedAt");
            final int _cursorIndexOfReadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "readAt");
            final int _cursorIndexOfReadChapterNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapterNumber");
            final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
            final int _cursorIndexOfReadCharacterOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "readCharacterOffset");
            final int _cursorIndexOfReadPageOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "readPageOffset");
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfReadCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "readCfi");
            final NovelInfo _result;
            // Only the first row is read; with no matching row the result is null, unlike the list
            // methods, which return an empty list.
            if (_cursor.moveToFirst()) {
                _result = new NovelInfo();
                _result.setNovelId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
                _result.setTitle(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _result.setCover(_cursor.isNull(_cursorIndexOfCoverUrl) ? null : _cursor.getString(_cursorIndexOfCoverUrl));
                _result.setAuthor(_cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getString(_cursorIndexOfAuthor));
                _result.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
                final int _tmp;
                // Any nonzero stored value becomes true, so 2 reads back as true and only 0 as
                // false; the same holds for `liked` below.
                _tmp = _cursor.getInt(_cursorIndexOfFull);
                _result.setFull(_tmp != 0);
                _result.setChapterCount(_cursor.getInt(_cursorIndexOfChapterCount));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfLiked);
                _result.setLiked(_tmp_1 != 0);
                _result.setLikedAt(_cursor.getLong(_cursorIndexOfLikedAt));
                _result.setDownloadedAt(_cursor.getLong(_cursorIndexOfDownloadedAt));
                _result.setReadAt(_cursor.getLong(_cursorIndexOfReadAt));
                _result.setReadChapterNumber(_cursor.getLong(_cursorIndexOfReadChapterNumber));
                _result.setGenres(_cursor.isNull(_cursorIndexOfGenre) ? null : _cursor.getString(_cursorIndexOfGenre));
                _result.setReadCharacterOffset(_cursor.getLong(_cursorIndexOfReadCharacterOffset));
                _result.setReadPageOffset(_cursor.getLong(_cursorIndexOfReadPageOffset));
                _result.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdated));
                _result.setReadCfi(_cursor.isNull(_cursorIndexOfReadCfi) ? null : _cursor.getString(_cursorIndexOfReadCfi));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs on success and on any exception from lookup or mapping: the cursor closes
            // first, then the query returns to Room's pool, after which it must not be used.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateLiked(final String storyId, final boolean liked, final long likedAt) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateLiked.acquire();
        int _argIndex = 1;
        // getLiked lists a row only when liked is 1 and likedAt is above 0, so updateLiked(id,
        // true, 0) stores the like yet keeps the story out of getLiked, while updateLiked(id,
        // false, t) drops it whatever t is.
        _stmt.bindLong(_argIndex, liked ? 1L : 0L);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, likedAt);
        _argIndex = 3;
        if (storyId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, storyId);
        }
        // Arguments are bound before the transaction opens. In the finally block, release(_stmt)
        // follows endTransaction(), so the statement is returned even when executeUpdateDelete
        // throws.
        this.__db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows changed; the count is ignored here
            // and in the other update methods, so an unknown storyId leaves the table as it was
            // without any error.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateLiked.release(_stmt);
        }
    }

    @Override
    public void insertOrReplace(final NovelInfo novelInfo) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Unlike save, this creates the row when none exists; on a conflict the old row is
            // replaced whole, so its stored progress, like and download values are overwritten by
            // those of novelInfo.
            this.__insertionAdapterOfNovelInfo.insert(novelInfo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updateDownloadedAt(final String storyId, final long downloadedAt) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateDownloadedAt.acquire();
        int _argIndex = 1;
        // getDownloaded keeps only rows with downloadedAt above 0, so writing 0 or a negative
        // value takes the story out of that list, and any positive value puts it in, sorted by
        // that value. searchByName also counts a positive value as reason to search the row.
        _stmt.bindLong(_argIndex, downloadedAt);
        _argIndex = 2;
        if (storyId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, storyId);
        }
        // All arguments are already bound, so nothing in the transaction can fail on binding;
        // release() in the finally block follows endTransaction() as in updateLiked.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateDownloadedAt.release(_stmt);
        }
    }

    @Override
    public void updateReadProgress(final String storyId, final long readAt, final long readChapterNumber,
                                  final String readCfi) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateReadProgress.acquire();
        int _argIndex = 1;
        // A positive readAt puts the story into getRead and makes it searchable. readChapterNumber
        // and readCfi are replaced together; a null readCfi stores NULL, which findById reads back
        // as null.
        _stmt.bindLong(_argIndex, readAt);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, readChapterNumber);
        _argIndex = 3;
        if (readCfi == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, readCfi);
        }
        _argIndex = 4;
        if (storyId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, storyId);
        }
        // Commits only if the update returns normally; on an exception endTransaction rolls back
        // and the statement is still released.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateReadProgress.release(_stmt);
        }
    }

    @Override
    public List<NovelInfo> getDownloaded(final int limit, final int offset) {
        // In SQLite's `LIMIT a,b` form the first value is the number of rows to skip and the
        // second the maximum to return, so offset is bound first although the method takes limit
        // first. For limit 20 and offset 40, rows 41 to 60 in newest-download-first order come
        // back; a negative limit means no upper bound in SQLite.
        final String _sql = "SELECT * FROM stories WHERE downloadedAt > 0 ORDER BY downloadedAt DESC LIMIT ?,?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, offset);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Same name-based column lookup and field mapping as in findById, repeated for every
            // row.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfFull = CursorUtil.getColumnIndexOrThrow(_cursor, "full");
            final int _cursorIndexOfChapterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterCount");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfLikedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "likedAt");
            final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedAt");
            final int _cursorIndexOfReadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "readAt");
            final int _cursorIndexOfReadChapterNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapterNumber");
            final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
            final int _cursorIndexOfReadCharacterOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "readCharacterOffset");
            final int _cursorIndexOfReadPageOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "readPageOffset");
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfReadCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "readCfi");
            // The list is presized to the cursor's row count so it does not grow while rows are
            // added.
            final List<NovelInfo> _result = new ArrayList<>(_cursor.getCount());
            // A fresh cursor sits before the first row, so the first moveToNext lands on row one
            // and the loop ends after the last row; an empty result gives an empty list rather
            // than null.
            while (_cursor.moveToNext()) {
                final NovelInfo _item = new NovelInfo();
                _item.setNovelId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
                _item.setTitle(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setCover(_cursor.isNull(_cursorIndexOfCoverUrl) ? null : _cursor.getString(_cursorIndexOfCoverUrl));
                _item.setAuthor(_cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getString(_cursorIndexOfAuthor));
                _item.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFull);
                _item.setFull(_tmp != 0);
                _item.setChapterCount(_cursor.getInt(_cursorIndexOfChapterCount));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfLiked);
                _item.setLiked(_tmp_1 != 0);
                _item.setLikedAt(_cursor.getLong(_cursorIndexOfLikedAt));
                _item.setDownloadedAt(_cursor.getLong(_cursorIndexOfDownloadedAt));
                _item.setReadAt(_cursor.getLong(_cursorIndexOfReadAt));
                _item.setReadChapterNumber(_cursor.getLong(_cursorIndexOfReadChapterNumber));
                _item.setGenres(_cursor.isNull(_cursorIndexOfGenre) ? null : _cursor.getString(_cursorIndexOfGenre));
                _item.setReadCharacterOffset(_cursor.getLong(_cursorIndexOfReadCharacterOffset));
                _item.setReadPageOffset(_cursor.getLong(_cursorIndexOfReadPageOffset));
                _item.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdated));
                _item.setReadCfi(_cursor.isNull(_cursorIndexOfReadCfi) ? null : _cursor.getString(_cursorIndexOfReadCfi));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and returns the query to the pool even when mapping a row throws,
            // so a partly built list is never returned.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NovelInfo> getLiked(final int limit, final int offset) {
        // Both conditions must hold: a row with liked 1 but likedAt 0 is left out, as is any row
        // with liked 0. Newest likes come first, and offset binds before limit as in
        // getDownloaded.
        final String _sql = "SELECT * FROM stories WHERE liked = 1 AND likedAt > 0 ORDER BY likedAt DESC LIMIT ?,?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, offset);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfFull = CursorUtil.getColumnIndexOrThrow(_cursor, "full");
            final int _cursorIndexOfChapterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterCount");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfLikedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "likedAt");
            final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedAt");
            final int _cursorIndexOfReadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "readAt");
            final int _cursorIndexOfReadChapterNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapterNumber");
            final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
            final int _cursorIndexOfReadCharacterOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "readCharacterOffset");
            final int _cursorIndexOfReadPageOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "readPageOffset");
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfReadCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "readCfi");
            final List<NovelInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NovelInfo _item = new NovelInfo();
                _item.setNovelId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
                _item.setTitle(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setCover(_cursor.isNull(_cursorIndexOfCoverUrl) ? null : _cursor.getString(_cursorIndexOfCoverUrl));
                _item.setAuthor(_cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getString(_cursorIndexOfAuthor));
                _item.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFull);
                _item.setFull(_tmp != 0);
                _item.setChapterCount(_cursor.getInt(_cursorIndexOfChapterCount));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfLiked);
                _item.setLiked(_tmp_1 != 0);
                _item.setLikedAt(_cursor.getLong(_cursorIndexOfLikedAt));
                _item.setDownloadedAt(_cursor.getLong(_cursorIndexOfDownloadedAt));
                _item.setReadAt(_cursor.getLong(_cursorIndexOfReadAt));
                _item.setReadChapterNumber(_cursor.getLong(_cursorIndexOfReadChapterNumber));
                _item.setGenres(_cursor.isNull(_cursorIndexOfGenre) ? null : _cursor.getString(_cursorIndexOfGenre));
                _item.setReadCharacterOffset(_cursor.getLong(_cursorIndexOfReadCharacterOffset));
                _item.setReadPageOffset(_cursor.getLong(_cursorIndexOfReadPageOffset));
                _item.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdated));
                _item.setReadCfi(_cursor.isNull(_cursorIndexOfReadCfi) ? null : _cursor.getString(_cursorIndexOfReadCfi));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NovelInfo> searchByName(final String namePattern, final int limit, final int offset) {
        // namePattern goes to LIKE unchanged, so the caller supplies any wildcards: "%sea%"
        // matches every name containing sea, while "sea" alone matches only that whole name,
        // ignoring ASCII case by default. Only stories with a positive readAt or downloadedAt, or
        // liked set to 1, are searched, and matches with readAt 0 sort after every match with a
        // positive readAt.
        final String _sql = "SELECT * FROM stories WHERE name LIKE ? AND (readAt > 0 OR downloadedAt > 0 OR liked = 1) ORDER BY readAt DESC LIMIT ?,?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (namePattern == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, namePattern);
        }
        // The pattern takes placeholder 1, so offset and limit move to 2 and 3. A null pattern
        // binds NULL, and `name LIKE NULL` is never true, which yields an empty list.
        _argIndex = 2;
        _statement.bindLong(_argIndex, offset);
        _argIndex = 3;
        _statement.bindLong(_argIndex, limit);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfFull = CursorUtil.getColumnIndexOrThrow(_cursor, "full");
            final int _cursorIndexOfChapterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterCount");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfLikedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "likedAt");
            final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedAt");
            final int _cursorIndexOfReadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "readAt");
            final int _cursorIndexOfReadChapterNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapterNumber");
            final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
            final int _cursorIndexOfReadCharacterOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "readCharacterOffset");
            final int _cursorIndexOfReadPageOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "readPageOffset");
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfReadCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "readCfi");
            // Rows are mapped exactly as in getDownloaded; an empty result gives an empty list.
            final List<NovelInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NovelInfo _item = new NovelInfo();
                _item.setNovelId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
                _item.setTitle(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setCover(_cursor.isNull(_cursorIndexOfCoverUrl) ? null : _cursor.getString(_cursorIndexOfCoverUrl));
                _item.setAuthor(_cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getString(_cursorIndexOfAuthor));
                _item.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFull);
                _item.setFull(_tmp != 0);
                _item.setChapterCount(_cursor.getInt(_cursorIndexOfChapterCount));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfLiked);
                _item.setLiked(_tmp_1 != 0);
                _item.setLikedAt(_cursor.getLong(_cursorIndexOfLikedAt));
                _item.setDownloadedAt(_cursor.getLong(_cursorIndexOfDownloadedAt));
                _item.setReadAt(_cursor.getLong(_cursorIndexOfReadAt));
                _item.setReadChapterNumber(_cursor.getLong(_cursorIndexOfReadChapterNumber));
                _item.setGenres(_cursor.isNull(_cursorIndexOfGenre) ? null : _cursor.getString(_cursorIndexOfGenre));
                _item.setReadCharacterOffset(_cursor.getLong(_cursorIndexOfReadCharacterOffset));
                _item.setReadPageOffset(_cursor.getLong(_cursorIndexOfReadPageOffset));
                _item.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdated));
                _item.setReadCfi(_cursor.isNull(_cursorIndexOfReadCfi) ? null : _cursor.getString(_cursorIndexOfReadCfi));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NovelInfo> getRead(final int limit, final int offset) {
        // Only rows with readAt above 0 appear, most recently read first; updateReadAt and
        // updateReadProgress set that column, so writing readAt 0 removes a story from this list.
        final String _sql = "SELECT * FROM stories WHERE readAt > 0 ORDER BY readAt DESC LIMIT ?,?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, offset);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfFull = CursorUtil.getColumnIndexOrThrow(_cursor, "full");
            final int _cursorIndexOfChapterCount = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterCount");
            final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
            final int _cursorIndexOfLikedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "likedAt");
            final int _cursorIndexOfDownloadedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedAt");
            final int _cursorIndexOfReadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "readAt");
            final int _cursorIndexOfReadChapterNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "readChapterNumber");
            final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
            final int _cursorIndexOfReadCharacterOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "readCharacterOffset");
            final int _cursorIndexOfReadPageOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "readPageOffset");
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfReadCfi = CursorUtil.getColumnIndexOrThrow(_cursor, "readCfi");
            final List<NovelInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NovelInfo _item = new NovelInfo();
                _item.setNovelId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
                _item.setTitle(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setCover(_cursor.isNull(_cursorIndexOfCoverUrl) ? null : _cursor.getString(_cursorIndexOfCoverUrl));
                _item.setAuthor(_cursor.isNull(_cursorIndexOfAuthor) ? null : _cursor.getString(_cursorIndexOfAuthor));
                _item.setDescription(_cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFull);
                _item.setFull(_tmp != 0);
                _item.setChapterCount(_cursor.getInt(_cursorIndexOfChapterCount));
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfLiked);
                _item.setLiked(_tmp_1 != 0);
                _item.setLikedAt(_cursor.getLong(_cursorIndexOfLikedAt));
                _item.setDownloadedAt(_cursor.getLong(_cursorIndexOfDownloadedAt));
                _item.setReadAt(_cursor.getLong(_cursorIndexOfReadAt));
                _item.setReadChapterNumber(_cursor.getLong(_cursorIndexOfReadChapterNumber));
                _item.setGenres(_cursor.isNull(_cursorIndexOfGenre) ? null : _cursor.getString(_cursorIndexOfGenre));
                _item.setReadCharacterOffset(_cursor.getLong(_cursorIndexOfReadCharacterOffset));
                _item.setReadPageOffset(_cursor.getLong(_cursorIndexOfReadPageOffset));
                _item.setUpdatedAt(_cursor.getLong(_cursorIndexOfUpdated));
                _item.setReadCfi(_cursor.isNull(_cursorIndexOfReadCfi) ? null : _cursor.getString(_cursorIndexOfReadCfi));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateReadAt(final String storyId, final long readAt) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateReadAt.acquire();
        int _argIndex = 1;
        // Only readAt changes; chapter number, offsets and readCfi keep their stored values. The
        // storyId binds second because the WHERE clause comes last in the SQL.
        _stmt.bindLong(_argIndex, readAt);
        _argIndex = 2;
        if (storyId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, storyId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateReadAt.release(_stmt);
        }
    }
}
