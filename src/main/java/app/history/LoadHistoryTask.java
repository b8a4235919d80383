/*
 * Loads one page of stories from the local database off the main thread and hands it to a listener
 * on the main thread. Callers pass the type, limit and offset as three strings to execute;
 * doInBackground runs queryStories and onPostExecute passes the list on through deliverResult.
 */
package app.history;

import android.os.AsyncTask;

import com.norvolor.data.AppDatabase;

import java.util.List;

public class LoadHistoryTask extends AsyncTask<String, Void, List> {
    private LoadHistoryTask.ResultListener listener;

    public LoadHistoryTask(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onResult(List stories);
    }

    /**
     * Picks the query by exact match of the type: "read", "liked" or "downloaded". Any other type
     * returns null, and a non-numeric limit or offset makes parseInt throw.
     */
    private List queryStories(String... params) {
        // 0: type
        // 1: limit
        // 2: offset

        String type = params[0];
        int limit = Integer.parseInt(params[1]);
        int offset = Integer.parseInt(params[2]);

        List entities = null;
        if (type.contentEquals("read")) {
            entities = AppDatabase.get().storyDao().getRead(limit, offset);
        }
        else if (type.contentEquals("liked")) {
            entities = AppDatabase.get().storyDao().getLiked(limit, offset);
        }
        else if (type.contentEquals("downloaded")) {
            entities = AppDatabase.get().storyDao().getDownloaded(limit, offset);
        }

        return entities;
    }

    protected void deliverResult(List result) {
        super.onPostExecute(result);

        if (listener != null) listener.onResult(result);
    }

    @Override
    protected List doInBackground(String... strings) {
        return queryStories(strings);
    }

    @Override
    protected void onPostExecute(List list) {
        deliverResult(list);
    }
}
