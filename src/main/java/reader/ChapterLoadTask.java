package reader;

import android.os.AsyncTask;

import com.norvolor.data.AppDatabase;

import app.model.Chapter;

/**
 * Looks up a downloaded chapter; parameters in order: story id (String), chapter number (Long).
 */
public class ChapterLoadTask extends AsyncTask<Object, Void, Chapter> {
    private final ChapterLoadListener listener;

    public ChapterLoadTask(ChapterLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Chapter doInBackground(Object... params) {
        // params[1] must be a boxed Long. An Integer such as 3 instead of 3L throws
        // ClassCastException here.
        return AppDatabase.get().chapterDao().findByNumber((String) params[0], (Long) params[1]);
    }

    @Override
    protected void onPostExecute(Chapter chapter) {
        // The listener may be null, for a lookup whose result nobody needs.
        if (listener != null) listener.onChapterLoaded(chapter);
    }
}
