/*
 * Implements the database at schema version 3 for the tables "stories" and "chapters".
 * createOpenHelper gives RoomOpenHelper a delegate that creates, drops, validates and opens those
 * tables. createInvalidationTracker watches the same two tables. The DAO accessors create each DAO
 * lazily, once per database object. clearAllTables empties both tables in one transaction and then
 * compacts the file.
 */
package com.norvolor.data;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import app.model.ChapterDao;
import app.model.ChapterDaoImpl;
import app.model.NovelDao;
import app.model.StoryDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that the unlocked first read in storyDao sees a fully built DAO published by
  // another thread.
  private volatile NovelDao storyDaoInstance;

  private volatile ChapterDao chapterDaoInstance;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
    // The 3 passed here is the schema version, the same version the migrations in AppDatabase end
    // at. The identity hash written by createAllTables is also passed after this delegate, so a
    // freshly created file matches on its next open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names, types and NOT NULL flags here must match onValidateSchema exactly, or
        // the next open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stories` (`id` TEXT NOT NULL, `name` TEXT, `coverUrl` TEXT, `author` TEXT, `description` TEXT, `full` INTEGER NOT NULL, `chapterCount` INTEGER NOT NULL, `liked` INTEGER NOT NULL, `likedAt` INTEGER NOT NULL, `downloadedAt` INTEGER NOT NULL, `readAt` INTEGER NOT NULL, `readChapterNumber` INTEGER NOT NULL, `genre` TEXT, `readCharacterOffset` INTEGER NOT NULL, `readPageOffset` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `readCfi` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chapters` (`id` TEXT NOT NULL, `storyId` TEXT, `title` TEXT, `content` TEXT, `number` INTEGER NOT NULL, `updated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Uses a fixed row id of 42 with INSERT OR REPLACE, so the table keeps a single hash row
        // however often this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3df6deb26a8915fc1fcaa2d54b1a6c41')");
      }

      // Drops both tables and then tells each registered callback about the destructive migration.
      // The null check covers a database with no callback list.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `stories`");
        _db.execSQL("DROP TABLE IF EXISTS `chapters`");
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database before internalInitInvalidationTracker(_db) and the callbacks
        // run, so code they trigger sees it already set.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before onValidateSchema(_db) below.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected TableInfo for each table and compares it with what TableInfo.read
      // finds in the file. The Column arguments are name, type, notNull, primary-key position,
      // default and origin. For example, "id" is TEXT, not null, and key position 1. The first
      // mismatch returns a failure holding both the expected and the found text, so "chapters" is
      // not checked when "stories" already differs.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsStories = new HashMap<String, TableInfo.Column>(17);
        _columnsStories.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsStories.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsStories.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, 1));
        _columnsStories.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        _columnsStories.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsStories.put("full", new TableInfo.Column("full", "INTEGER", true, 0, null, 1));
        _columnsStories.put("chapterCount", new TableInfo.Column("chapterCount", "INTEGER", true, 0, null, 1));
        _columnsStories.put("liked", new TableInfo.Column("liked", "INTEGER", true, 0, null, 1));
        _columnsStories.put("likedAt", new TableInfo.Column("likedAt", "INTEGER", true, 0, null, 1));
        _columnsStories.put("downloadedAt", new TableInfo.Column("downloadedAt", "INTEGER", true, 0, null, 1));
        _columnsStories.put("readAt", new TableInfo.Column("readAt", "INTEGER", true, 0, null, 1));
        _columnsStories.put("readChapterNumber", new TableInfo.Column("readChapterNumber", "INTEGER", true, 0, null, 1));
        _columnsStories.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, 1));
        _columnsStories.put("readCharacterOffset", new TableInfo.Column("readCharacterOffset", "INTEGER", true, 0, null, 1));
        _columnsStories.put("readPageOffset", new TableInfo.Column("readPageOffset", "INTEGER", true, 0, null, 1));
        _columnsStories.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, 1));
        _columnsStories.put("readCfi", new TableInfo.Column("readCfi", "TEXT", false, 0, null, 1));
        // Empty sets declare no foreign keys and no indices. A table that has either would
        // therefore fail the comparison.
        final HashSet _foreignKeysStories = new HashSet(0);
        final HashSet _indicesStories = new HashSet(0);
        final TableInfo _infoStories = new TableInfo("stories", _columnsStories, _foreignKeysStories, _indicesStories);
        final TableInfo _existingStories = TableInfo.read(_db, "stories");
        if (!_infoStories.equals(_existingStories)) {
          return new RoomOpenHelper.ValidationResult(false, "stories(com.norvolor.model.Story).\n"
                  + " Expected:\n" + _infoStories + "\n"
                  + " Found:\n" + _existingStories);
        }
        final HashMap<String, TableInfo.Column> _columnsChapters = new HashMap<String, TableInfo.Column>(6);
        _columnsChapters.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsChapters.put("storyId", new TableInfo.Column("storyId", "TEXT", false, 0, null, 1));
        _columnsChapters.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsChapters.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsChapters.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, 1));
        _columnsChapters.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysChapters = new HashSet(0);
        final HashSet _indicesChapters = new HashSet(0);
        final TableInfo _infoChapters = new TableInfo("chapters", _columnsChapters, _foreignKeysChapters, _indicesChapters);
        final TableInfo _existingChapters = TableInfo.read(_db, "chapters");
        if (!_infoChapters.equals(_existingChapters)) {
          return new RoomOpenHelper.ValidationResult(false, "chapters(com.norvolor.model.Chapter).\n"
                  + " Expected:\n" + _infoChapters + "\n"
                  + " Found:\n" + _existingChapters);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3df6deb26a8915fc1fcaa2d54b1a6c41", "bf2bd963ebdc23846dd922abe502d90e");
    // The file name comes from Room's configuration, which is "tyt" when opened through
    // AppDatabase. The factory in that configuration decides which SQLite open helper is created.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views to track.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "stories","chapters");
  }

  // Throws if called on the main thread. Both DELETEs share one transaction, so either both tables
  // are emptied or neither is.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `stories`");
      _db.execSQL("DELETE FROM `chapters`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(Map autoMigrationSpecs) {
    // No automatic migrations exist; upgrades use only the manual migrations added in AppDatabase.
    return Arrays.asList();
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    return new HashSet();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converter classes it needs, as reported by the DAO
    // classes themselves.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(NovelDao.class, StoryDao.getRequiredConverters());
    _typeConvertersMap.put(ChapterDao.class, ChapterDaoImpl.emptyList());
    return _typeConvertersMap;
  }

  // Double-checked locking: the fast path skips the lock once the DAO exists. The second null
  // check inside the lock stops two racing threads from each creating a DAO. This method and
  // chapterDao lock on the same object.
  @Override
  public NovelDao storyDao() {
    if (storyDaoInstance != null) {
      return storyDaoInstance;
    } else {
      synchronized(this) {
        if(storyDaoInstance == null) {
          storyDaoInstance = new StoryDao(this);
        }
        return storyDaoInstance;
      }
    }
  }

  @Override
  public ChapterDao chapterDao() {
    if (chapterDaoInstance != null) {
      return chapterDaoInstance;
    } else {
      synchronized(this) {
        if(chapterDaoInstance == null) {
          chapterDaoInstance = new ChapterDaoImpl(this);
        }
        return chapterDaoInstance;
      }
    }
  }
}
