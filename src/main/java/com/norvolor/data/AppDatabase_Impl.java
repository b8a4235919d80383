package com.norvolor.data;

import androidx.room.o_2;
import androidx.room.s_2;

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

import o1.g_2;
import o1.h_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile NovelDao storyDaoInstance;

  private volatile ChapterDao chapterDaoInstance;

  @Override
  protected h_2 h(androidx.room.i_2 config) {
    // The 3 passed here is the schema version and must match the last migration's target.
    final s_2 _openCallback = new s_2(config, new s_2.a_2(3) {
      @Override
      public void a(g_2 _db) {
        // Column list and types must stay identical to the validation map below, or opening an
        // existing database reports a mismatch.
        _db.w("CREATE TABLE IF NOT EXISTS `stories` (`id` TEXT NOT NULL, `name` TEXT, `coverUrl` TEXT, `author` TEXT, `description` TEXT, `full` INTEGER NOT NULL, `chapterCount` INTEGER NOT NULL, `liked` INTEGER NOT NULL, `likedAt` INTEGER NOT NULL, `downloadedAt` INTEGER NOT NULL, `readAt` INTEGER NOT NULL, `readChapterNumber` INTEGER NOT NULL, `genre` TEXT, `readCharacterOffset` INTEGER NOT NULL, `readPageOffset` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `readCfi` TEXT, PRIMARY KEY(`id`))");
        _db.w("CREATE TABLE IF NOT EXISTS `chapters` (`id` TEXT NOT NULL, `storyId` TEXT, `title` TEXT, `content` TEXT, `number` INTEGER NOT NULL, `updated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.w("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash so a later open can tell whether the on-disk schema matches
        // this build; it must equal the hash passed after the callback.
        _db.w("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3df6deb26a8915fc1fcaa2d54b1a6c41')");
      }

      @Override
      public void b(g_2 _db) {
        // Drops both tables before the registered callbacks run, so nothing in the old schema
        // survives this path.
        _db.w("DROP TABLE IF EXISTS `stories`");
        _db.w("DROP TABLE IF EXISTS `chapters`");
        if (AppDatabase_Impl.this.h != null) {
          int _size = AppDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(g_2 _db) {
        if (AppDatabase_Impl.this.h != null) {
          int _size = AppDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(g_2 _db) {
        // Stores the open database before t(_db) and the callbacks run, so code they trigger sees
        // it already set.
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.t(_db);
        if (AppDatabase_Impl.this.h != null) {
          int _size = AppDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(g_2 _db) {
      }

      @Override
      public void f(g_2 _db) {
        // Runs before g(_db) validation below.
        m1.c_2.a(_db);
      }

      @Override
      protected s_2.b_2 g(g_2 _db) {
        // Expects 17 columns, matching the stories CREATE statement; a primary-key position of 1
        // marks id as the key.
        final HashMap<String, m1.g_2.a_2> _columnsStories = new HashMap<String, m1.g_2.a_2>(17);
        _columnsStories.put("id", new m1.g_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsStories.put("name", new m1.g_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsStories.put("coverUrl", new m1.g_2.a_2("coverUrl", "TEXT", false, 0, null, 1));
        _columnsStories.put("author", new m1.g_2.a_2("author", "TEXT", false, 0, null, 1));
        _columnsStories.put("description", new m1.g_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsStories.put("full", new m1.g_2.a_2("full", "INTEGER", true, 0, null, 1));
        _columnsStories.put("chapterCount", new m1.g_2.a_2("chapterCount", "INTEGER", true, 0, null, 1));
        _columnsStories.put("liked", new m1.g_2.a_2("liked", "INTEGER", true, 0, null, 1));
        _columnsStories.put("likedAt", new m1.g_2.a_2("likedAt", "INTEGER", true, 0, null, 1));
        _columnsStories.put("downloadedAt", new m1.g_2.a_2("downloadedAt", "INTEGER", true, 0, null, 1));
        _columnsStories.put("readAt", new m1.g_2.a_2("readAt", "INTEGER", true, 0, null, 1));
        _columnsStories.put("readChapterNumber", new m1.g_2.a_2("readChapterNumber", "INTEGER", true, 0, null, 1));
        _columnsStories.put("genre", new m1.g_2.a_2("genre", "TEXT", false, 0, null, 1));
        _columnsStories.put("readCharacterOffset", new m1.g_2.a_2("readCharacterOffset", "INTEGER", true, 0, null, 1));
        _columnsStories.put("readPageOffset", new m1.g_2.a_2("readPageOffset", "INTEGER", true, 0, null, 1));
        _columnsStories.put("updated", new m1.g_2.a_2("updated", "INTEGER", true, 0, null, 1));
        _columnsStories.put("readCfi", new m1.g_2.a_2("readCfi", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysStories = new HashSet(0);
        final HashSet _indicesStories = new HashSet(0);
        final m1.g_2 _infoStories = new m1.g_2("stories", _columnsStories, _foreignKeysStories, _indicesStories);
        final m1.g_2 _existingStories = m1.g_2.a(_db, "stories");
        // Any difference in columns, nullability or key order fails validation and the message
        // shows both the expected and the found layout.
        if (!_infoStories.equals(_existingStories)) {
          return new s_2.b_2(false, "stories(com.norvolor.model.Story).\n"
                  + " Expected:\n" + _infoStories + "\n"
                  + " Found:\n" + _existingStories);
        }
        // Six columns, matching the chapters CREATE statement.
        final HashMap<String, m1.g_2.a_2> _columnsChapters = new HashMap<String, m1.g_2.a_2>(6);
        _columnsChapters.put("id", new m1.g_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsChapters.put("storyId", new m1.g_2.a_2("storyId", "TEXT", false, 0, null, 1));
        _columnsChapters.put("title", new m1.g_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsChapters.put("content", new m1.g_2.a_2("content", "TEXT", false, 0, null, 1));
        _columnsChapters.put("number", new m1.g_2.a_2("number", "INTEGER", true, 0, null, 1));
        _columnsChapters.put("updated", new m1.g_2.a_2("updated", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysChapters = new HashSet(0);
        final HashSet _indicesChapters = new HashSet(0);
        final m1.g_2 _infoChapters = new m1.g_2("chapters", _columnsChapters, _foreignKeysChapters, _indicesChapters);
        final m1.g_2 _existingChapters = m1.g_2.a(_db, "chapters");
        if (!_infoChapters.equals(_existingChapters)) {
          return new s_2.b_2(false, "chapters(com.norvolor.model.Chapter).\n"
                  + " Expected:\n" + _infoChapters + "\n"
                  + " Found:\n" + _existingChapters);
        }
        return new s_2.b_2(true, null);
      }
    }, "3df6deb26a8915fc1fcaa2d54b1a6c41", "bf2bd963ebdc23846dd922abe502d90e");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.b).c(config.c).b(_openCallback).a();
    final h_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected o_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Names the tables whose changes this tracker observes; a new table has to be added here too.
    return new o_2(this, _shadowTablesMap, _viewTables, "stories","chapters");
  }

  @Override
  public List<l1.a_2> j(Map autoMigrationSpecs) {
    // Returns no automatic migrations, so upgrades rely only on the migrations registered in
    // AppDatabase.
    return Arrays.asList();
  }

  @Override
  public Set n() {
    return new HashSet();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> o() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(NovelDao.class, StoryDao.emptyList());
    _typeConvertersMap.put(ChapterDao.class, ChapterDaoImpl.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public NovelDao storyDao() {
    // Double-checked locking on a volatile field: the unlocked read is the fast path and the
    // locked recheck keeps two threads from each building a DAO.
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
