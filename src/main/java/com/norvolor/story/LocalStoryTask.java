/*
 * Reads one stored story by id off the main thread with AsyncTask: doInBackground passes the first
 * execute argument to queryStory, and onPostExecute hands the result to deliverResult on the main
 * thread.
 */
package com.norvolor.story;

import android.os.AsyncTask;
import android.util.Log;

import com.norvolor.data.AppDatabase;

import app.model.NovelInfo;

public class LocalStoryTask extends AsyncTask {
    private LocalStoryCallback callback;

    public LocalStoryTask(LocalStoryCallback callback) {
        this.callback = callback;
    }

    protected NovelInfo queryStory(String... params) {
        String storyId = params[0];
        return AppDatabase.get().storyDao().findById(storyId);
    }

    /**
     * Marks a found story as loaded, then calls the callback either way, so a missing row still
     * reaches the caller as null.
     */
    protected void deliverResult(final NovelInfo localStory) {
        Log.d("LocalStoryTask", "onPostExecute");
        if (localStory != null) {
            localStory.setLoaded(true);
        }
        callback.onStoryLoaded(localStory);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return queryStory((String) objects[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((NovelInfo) o);
    }

    public interface LocalStoryCallback {
        void onStoryLoaded(NovelInfo story);
    }
}
