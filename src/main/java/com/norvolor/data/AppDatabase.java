package com.norvolor.data;

import android.content.Context;

import androidx.room.q_2;
import androidx.room.r_2;

import app.model.ChapterDao;
import app.model.NovelDao;

import com.norvolor.MainApplication;

import o1.g_2;

/**
 * Database holder for the stories and chapters tables, built once per process and shared.
 */
public abstract class AppDatabase extends r_2 {
    private static AppDatabase instance;

    public abstract NovelDao storyDao();

    public abstract ChapterDao chapterDao();

    public static AppDatabase get() {
        return getDatabase(MainApplication.getAppContext());
    }

    public static synchronized AppDatabase getDatabase(Context context) {
        if (instance == null) {
            // Both migrations must be registered so an install at version 1 or 2 reaches version
            // 3; the file name "tyt" fixes which on-disk database is opened.
            instance = q_2.a(context, AppDatabase.class, "tyt")
                    .b(MIGRATION_1_2, MIGRATION_2_3).d();
        }
        return instance;
    }

    static final l1.a_2 MIGRATION_1_2 = new l1.a_2(1, 2) {
        @Override
        public void a(g_2 db) {
            db.w("ALTER TABLE stories ADD COLUMN readCfi TEXT DEFAULT ''");
        }
    };
    static final l1.a_2 MIGRATION_2_3 = new l1.a_2(2, 3) {
        @Override
        public void a(g_2 db) {
            // NOT NULL needs a default here so existing rows get 0 instead of failing the ALTER.
            db.w("ALTER TABLE stories ADD COLUMN updated INTEGER NOT NULL DEFAULT 0");
            db.w("ALTER TABLE chapters ADD COLUMN updated INTEGER NOT NULL DEFAULT 0");
        }
    };
}
