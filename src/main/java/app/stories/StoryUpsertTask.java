/*
 * Saves one story on a background thread. If the story is not marked loaded, it is first merged
 * with the stored row, if one exists. isLoaded is then checked again: a loaded story is written
 * with save, otherwise with insertOrReplace. Only params[0] is used, and it must not be null.
 */
package app.stories;

import android.os.AsyncTask;

import com.norvolor.data.AppDatabase;

import app.model.NovelInfo;

public class StoryUpsertTask extends AsyncTask {
    protected Void saveInBackground(NovelInfo... stories) {
        NovelInfo info = stories[0];

        if (!info.isLoaded()) {
            NovelInfo existStory = AppDatabase.get().storyDao().findById(info.getNovelId());
            if (existStory != null) {
                info.mergeFrom(existStory);
            }
        }

        if (info.isLoaded()) {
            AppDatabase.get().storyDao().save(info);
        } else {
            AppDatabase.get().storyDao().insertOrReplace(info);
        }

        return null;
    }

    protected void onSaved(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return saveInBackground((NovelInfo) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        onSaved((Void) result);
    }
}
