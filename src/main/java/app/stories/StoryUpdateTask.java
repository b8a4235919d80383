package app.stories;

import android.os.AsyncTask;

import com.norvolor.data.AppDatabase;

import app.model.NovelInfo;

public class StoryUpdateTask extends AsyncTask {
    /**
     * Only the first argument is used, and it must not be null. When the row already exists, only
     * liked and likedAt are written, so other stored fields keep their values.
     */
    protected Void updateInBackground(NovelInfo... stories) {
        NovelInfo info = stories[0];

        // Marks the object as loaded when the row is found in the database, so the row is updated
        // instead of inserted again.
        if (!info.isLoaded() && AppDatabase.get().storyDao().findById(info.getNovelId()) != null) {
            info.setLoaded(true);
        }

        if (info.isLoaded()) {
            final boolean liked = info.isLiked();
            final long likedAt = info.getLikedAt();
            AppDatabase.get().storyDao().updateLiked(info.getNovelId(), liked, likedAt);
        } else {
            AppDatabase.get().storyDao().insertOrReplace(info);
        }

        return null;
    }

    protected void onUpdated(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return updateInBackground((NovelInfo) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        onUpdated((Void) result);
    }
}
