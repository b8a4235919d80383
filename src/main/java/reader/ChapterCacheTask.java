package reader;

import android.os.AsyncTask;

import com.norvolor.data.AppDatabase;

import app.model.Chapter;

/**
 * Stores the given chapters in the chapters table, so they can be read offline.
 */
public class ChapterCacheTask extends AsyncTask<Chapter, Void, Void> {
    /**
     * Runs off the main thread, so the database is never written on it; an empty call stores
     * nothing.
     */
    @Override
    protected Void doInBackground(Chapter... chapters) {
        for (Chapter chapter : chapters) {
            AppDatabase.get().chapterDao().insertChapter(chapter);
        }
        return null;
    }
}
