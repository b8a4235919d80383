/*
 * Keeps one process-wide Room database, stored under the name "tyt", that hands out the story and
 * chapter DAOs. Databases at schema version 1 or 2 are brought up to version 3 by the two
 * migrations registered below.
 */
package com.norvolor.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import app.model.ChapterDao;
import app.model.NovelDao;

import com.norvolor.MainApplication;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract NovelDao storyDao();

    public abstract ChapterDao chapterDao();

    /**
     * Takes the application context from MainApplication, so callers need no Context of their own.
     */
    public static AppDatabase get() {
        return getDatabase(MainApplication.getAppContext());
    }

    /**
     * Synchronized so that two threads calling at once build only one instance. After the first
     * build, the context argument is ignored.
     */
    public static synchronized AppDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context, AppDatabase.class, "tyt")
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3).build();
        }
        return instance;
    }

    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE stories ADD COLUMN readCfi TEXT DEFAULT ''");
        }
    };
    /**
     * SQLite rejects a NOT NULL column added without a non-null default, so both columns carry
     * DEFAULT 0 and existing rows get 0.
     */
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE stories ADD COLUMN updated INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE chapters ADD COLUMN updated INTEGER NOT NULL DEFAULT 0");
        }
    };
}
