/*
 * Lists a story's chapters in fixed-size groups on a two-column grid and downloads a chosen group
 * from the API into the local database. On creation it builds one item per group from the story's
 * chapter count. A background task then marks which groups are already fully stored and shows a
 * downloaded total. Each tap goes through onItemClicked, which allows one download at a time. It
 * either confirms a redownload, or checks the database and fetches only when rows are missing; the
 * chapters are then saved in the background and the state is reloaded. Banner and interstitial ads
 * and analytics run alongside this flow.
 */
package com.norvolor.chapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvolor.R;
import com.norvolor.data.AppDatabase;
import com.norvolor.layout.TopNavigation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiRequest;
import api.HistoryApi;
import api.JsonCallback;
import base.BaseActivity;
import app.links.ExternalLinks;
import app.model.Chapter;
import app.model.NovelInfo;
import app.model.ViewState;
import app.stories.StoryUpsertTask;
import app.util.ApiErrorUtils;
import app.util.InterstitialAdManager;

public class ChapterDownloadActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ChapterDownloadAdapter chapterAdapter;
    /**
     * Holds one ViewState per group in order; adapter positions match indexes here, which is why
     * indexOf is used to notify single-item changes.
     */
    private List chapterItems = new ArrayList();
    private TopNavigation topNavigation;
    private NovelInfo story;
    /**
     * Number of groups, computed in onCreate by rounding the chapter count up to whole groups of
     * chapterGroupSize.
     */
    private long chapterGroupCount = 1;
    private long chapterGroupSize = 100;
    /**
     * The group being downloaded. markDownloading sets it, and downloadCurrentRange and the
     * success and failure handlers read it, so it must be set before a download starts.
     */
    private ViewState currentItem;
    private TextView downloadedCountView;
    /**
     * Only the download-state loader is stored here; the range-check and save tasks are started
     * without keeping a reference.
     */
    private AsyncTask currentTask;
    private AppDatabase database;
    private AdView adView;
    private FirebaseAnalytics analytics;
    /**
     * True from markDownloading until onDownloadSuccess or onDownloadFailed, and checked on each
     * tap so only one group downloads at a time.
     */
    private Boolean isDownloading = false;

    /**
     * While a download is in flight, a tap only shows a toast. Otherwise an undownloaded group is
     * marked busy and handed to CheckRangeDownloadedTask, which finishes without a network call if
     * the database already holds the full range.
     */
    private void onItemClicked(final ViewState item) {
        if (this.isDownloading) {
            Toast.makeText(getApplicationContext(), getString(R.string.downloading), Toast.LENGTH_SHORT).show();
            return;
        }

        // A downloaded group is fully stored, so it asks before fetching it again rather than
        // rechecking the database.
        if (item.isDownloaded()) {
            this.confirmRedownload(item);
            return;
        }

        this.markDownloading(item);
        new CheckRangeDownloadedTask().execute(this.story.getNovelId(), item.getStartChapter(), item.getEndChapter());
    }

    private void showInterstitialAd() {
        InterstitialAdManager.getInstance().showIfReady(ChapterDownloadActivity.this, "download", new InterstitialAdManager.AdCallback() {
            @Override
            public void onShown() {
            }

            @Override
            public void onImpression() {
            }

            @Override
            public void onDismissed() {
                // The analytics event is logged from onDismissed alone; the shown and impression
                // callbacks do nothing.
                ChapterDownloadActivity.this.logInterstitialAdShown();
            }
        });
    }

    /**
     * True only while the stored task has RUNNING status; a pending or finished task counts as not
     * running.
     */
    private boolean isTaskRunning() {
        return ChapterDownloadActivity.this.currentTask != null && ChapterDownloadActivity.this.currentTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    /**
     * Last chapter of group order, capped at the story's chapter count: with a group size of 100
     * and 250 chapters, order 3 gives 300, which is clamped to 250.
     */
    private long clampGroupEnd(long order) {
        long end = order * ChapterDownloadActivity.this.chapterGroupSize;

        if (end > ChapterDownloadActivity.this.story.getChapterCount()) {
            end = ChapterDownloadActivity.this.story.getChapterCount();
        }

        return end;
    }

    private void logInterstitialAdShown() {
        Bundle params = new Bundle();
        params.putString("story_id", ChapterDownloadActivity.this.story.getNovelId());
        params.putString("screen_location", "chapter_download");
        ChapterDownloadActivity.this.analytics.logEvent("interstitial_ad", params);
    }

    private void downloadCurrentRange() {
        // Reads the range from currentItem, so markDownloading must have run first.
        final long start = ChapterDownloadActivity.this.currentItem.getStartChapter();
        final long end = ChapterDownloadActivity.this.currentItem.getEndChapter();
        final String label = String.format(ChapterDownloadActivity.this.getString(R.string.chapter_download_item_downloading), start, end);

        Toast.makeText(ChapterDownloadActivity.this.getApplicationContext(), label, Toast.LENGTH_SHORT).show();
        ChapterDownloadActivity.this.showInterstitialAd();

        // Sends the story id, the two range ends as strings, and a type of all.
        Map params = new HashMap();
        params.put("story_id", ChapterDownloadActivity.this.story.getNovelId());
        params.put("start", String.valueOf(start));
        params.put("end", String.valueOf(end));
        params.put("type", "all");

        ApiRequest jsonRequest = ApiClient.getInstance().get("chapters/numbers", params, new JsonCallback() {
            @Override
            public void onFailure(int statusCode, JSONObject json) {
                ChapterDownloadActivity.this.onDownloadFailed(ApiErrorUtils.getErrorMessage(statusCode, json));
            }

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    InterstitialAdManager.getInstance().backdateLastShown();
                    // Each element of the data array becomes a Chapter; any parsing error jumps to
                    // the catch and reports a generic failure, so nothing from this response is
                    // saved.
                    JSONArray arrayChapters = json.getJSONArray("data");
                    int length = arrayChapters.length();
                    List chapters = new ArrayList();

                    for (int i = 0; i < length; i++) {
                        JSONObject chapterInfo = arrayChapters.getJSONObject(i);
                        chapters.add(new Chapter().fromJson(chapterInfo));
                    }

                    // Saving runs off the main thread, and SaveChaptersTask then calls
                    // onDownloadSuccess.
                    new SaveChaptersTask().execute(new List[]{chapters});
                } catch (Exception ex) {
                    ChapterDownloadActivity.this.onDownloadFailed(ChapterDownloadActivity.this.getString(R.string.api_chapter_download_exception_error_title));
                }
            }
        });

        // A null request was refused, and its callback has already reported the failure.
        if (jsonRequest != null) {
            jsonRequest.useShortTimeout();
        }
    }

    private void refreshDownloadStatus() {
        // Cancels any earlier load before the reference is replaced, so only the newest loader is
        // tracked for onDestroy.
        if (ChapterDownloadActivity.this.currentTask != null) {
            ChapterDownloadActivity.this.currentTask.cancel(true);
        }

        ChapterDownloadActivity.this.currentTask = new ChapterDownloadActivity.LoadDownloadStateTask().execute(ChapterDownloadActivity.this.story.getNovelId(), 1L, 7776L);
    }

    private void markDownloading(final ViewState item) {
        this.isDownloading = true;
        this.currentItem = item;
        item.setDownloading(true);
        // Redraws just this group's cell so it shows the downloading state.
        chapterAdapter.notifyItemChanged(chapterItems.indexOf(ChapterDownloadActivity.this.currentItem));
    }

    private void onDownloadSuccess() {
        this.isDownloading = false;
        // Marks the group downloaded at once, so its cell updates before the reload below
        // finishes.
        this.currentItem.setDownloaded(true);
        this.currentItem.setDownloading(false);
        chapterAdapter.notifyItemChanged(chapterItems.indexOf(ChapterDownloadActivity.this.currentItem));

        // Only update the story when its stored timestamp is older than three minutes
        if (this.story.getDownloadedAt() < System.currentTimeMillis() - 180 * 1000) {
            // Stamps the current time, saves the story in the background and reports the download
            // through HistoryApi.
            this.story.setDownloadedAt(System.currentTimeMillis());
            new StoryUpsertTask().execute(new NovelInfo[]{this.story});
            HistoryApi.markDownloaded(story.getNovelId());
        }

        // Reloads the state so the downloaded total and flags match the rows just saved.
        this.refreshDownloadStatus();
        // The loader never changes currentItem, so the toast still shows the range that was just
        // saved.
        final String label = String.format(this.getString(R.string.chapter_download_item_success), this.currentItem.getStartChapter(), this.currentItem.getEndChapter());
        Toast.makeText(ChapterDownloadActivity.this.getApplicationContext(), label, Toast.LENGTH_SHORT).show();
    }

    private void onDownloadFailed(String message) {
        // Clears the busy flag and the item's downloading state but leaves its downloaded flag as
        // it was, so a failed redownload of a stored group still shows as downloaded.
        this.isDownloading = false;
        this.currentItem.setDownloading(false);
        chapterAdapter.notifyItemChanged(chapterItems.indexOf(ChapterDownloadActivity.this.currentItem));
        Toast.makeText(ChapterDownloadActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Only the positive button acts; cancelling leaves the item and the busy flag untouched.
     */
    private void confirmRedownload(final ViewState item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.redownload_confirm_popup_title));
        builder.setMessage(getString(R.string.redownload_confirm_popup_message));

        builder.setPositiveButton(getString(R.string.redownload_confirm_popup_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ChapterDownloadActivity.this.redownload(item);
            }
        });

        builder.setNegativeButton(getString(R.string.redownload_confirm_popup_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * Launches the screen with the story as the KEY_STORY extra, which onCreate reads back as a
     * Parcelable.
     */
    public static void start(Context context, NovelInfo story) {
        Intent intent = new Intent(context, ChapterDownloadActivity.class);
        intent.putExtra("KEY_STORY", story);
        context.startActivity(intent);
    }

    /**
     * First chapter of group order: with a size of 100, order 1 gives 1 and order 3 gives 201.
     */
    private long groupStart(long order) {
        return (order - 1) * ChapterDownloadActivity.this.chapterGroupSize + 1;
    }

    /**
     * Skips the database range check and goes straight to the network, because the user has
     * confirmed fetching a stored group again.
     */
    private void redownload(final ViewState item) {
        this.markDownloading(item);
        downloadCurrentRange();
    }

    private void showDownloadedCount(final long downloadedCount) {
        // Fills the format with the downloaded count first and the story's total chapter count
        // second.
        String downloadedCountString = String.format(this.getString(R.string.count_downloaded_chapter_format), downloadedCount, this.story.getChapterCount());
        this.downloadedCountView.setText(downloadedCountString);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_download);

        if (this.shouldFinish()) {
            this.finish();
            return;
        }

        // Without a story the screen cannot build its groups, so it closes.
        this.story = this.getIntent().getExtras().getParcelable("KEY_STORY");
        if (ChapterDownloadActivity.this.story == null) {
            this.finish();
            return;
        }

        this.topNavigation = this.findViewById(R.id.top_navigation_chapter_download);
        this.topNavigation.setTitle(String.format(this.getString(R.string.chapter_download_title), this.story.getTitle()));
        this.topNavigation.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChapterDownloadActivity.this.finish();
            }
        });

        this.downloadedCountView = this.findViewById(R.id.textview_downloaded_chapter_count);
        // Integer division, then one more group for any remainder: 250 chapters at 100 per group
        // gives 2, plus 1 for the 50 left over, so 3 groups; a story with no chapters gets no
        // groups.
        ChapterDownloadActivity.this.chapterGroupCount = this.story.getChapterCount() / ChapterDownloadActivity.this.chapterGroupSize;

        if (this.story.getChapterCount() % this.chapterGroupSize > 0) {
            ChapterDownloadActivity.this.chapterGroupCount++;
        }

        // Groups are numbered from 1, so groupStart and clampGroupEnd give 1-based chapter ranges.
        for (long id = 1; id <= ChapterDownloadActivity.this.chapterGroupCount; id++) {
            long start = this.groupStart(id);
            long end = this.clampGroupEnd(id);
            String descriptionText = String.format(this.getString(R.string.chapter_download_item), start, end);
            ViewState item = new ViewState(descriptionText, start, end, false);
            this.chapterItems.add(item);
        }

        this.recyclerView = this.findViewById(R.id.recyclerview_chapter_download);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        this.recyclerView.setLayoutManager(layoutManager);
        this.chapterAdapter = new ChapterDownloadAdapter(this, ChapterDownloadActivity.this.chapterItems);
        this.recyclerView.setAdapter(chapterAdapter);
        this.chapterAdapter.setItemClickListener(new ChapterDownloadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewState item) {
                ChapterDownloadActivity.this.onItemClicked(item);
            }
        });

        // The database must be set before refreshDownloadStatus, whose background task queries it.
        this.database = AppDatabase.get();
        this.refreshDownloadStatus();
        this.analytics = FirebaseAnalytics.getInstance(this);
        this.adView = this.findViewById(R.id.adView_chapter_download);

        // Ads load only when ExternalLinks reports enabled; the interstitial is loaded here ahead
        // of the showIfReady call made during a download.
        if (ExternalLinks.getInstance().isEnabled()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            this.adView.loadAd(adRequest);
            InterstitialAdManager.getInstance().loadAd(this.getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels only a loader that is still running, and AsyncTask then skips its onPostExecute
        // instead of running it against a destroyed screen.
        if (this.isTaskRunning()) {
            this.currentTask.cancel(true);
            this.currentTask = null;
        }
    }

    /**
     * Decides whether the marked group needs a network fetch; its arguments are the story id, the
     * start chapter and the end chapter, in that order.
     */
    private class CheckRangeDownloadedTask extends AsyncTask {
        @Override
        protected Boolean doInBackground(Object... args) {
            final long start = (long) args[1];
            final long end = (long) args[2];
            // For chapters 201 to 250 the range needs at least 50 stored rows.
            final long downloadedCount = ChapterDownloadActivity.this.database.chapterDao().countInRange((String) args[0], start, end);
            // A range counts as downloaded when every chapter of it is stored (both ends
            // included), and an empty range is never downloaded.
            return downloadedCount > 0 && downloadedCount >= end - start + 1;
        }

        /**
         * A fully stored range finishes as a success without fetching; any other result starts the
         * download.
         */
        protected void onRangeChecked(Boolean isDownloaded) {
            if (isDownloaded) {
                ChapterDownloadActivity.this.onDownloadSuccess();
            } else {
                ChapterDownloadActivity.this.downloadCurrentRange();
            }
        }

        @Override
        protected void onPostExecute(Object object) {
            this.onRangeChecked((Boolean) object);
        }
    }

    private class SaveChaptersTask extends AsyncTask {
        /**
         * Inserts the chapter list passed as the first argument; the result is always true and
         * onChaptersSaved ignores it.
         */
        protected Boolean saveChapters(List... args) {
            ChapterDownloadActivity.this.database.chapterDao().insertAll(args[0]);
            return true;
        }

        protected void onChaptersSaved(Boolean isUpdated) {
            ChapterDownloadActivity.this.onDownloadSuccess();
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return this.saveChapters((List[]) args);
        }

        @Override
        protected void onPostExecute(Object object) {
            this.onChaptersSaved((Boolean) object);
        }
    }

    /**
     * Marks each fully stored group downloaded, then counts downloaded chapters across the
     * whole story for the header.
     */
    private class LoadDownloadStateTask extends AsyncTask {
        /**
         * Its arguments are the story id and the range to count. Cancellation is checked after
         * each group, so a cancelled pass leaves the later groups unchecked.
         */
        @Override
        protected Long doInBackground(Object... args) {
            for (ViewState item : (List<ViewState>) ChapterDownloadActivity.this.chapterItems) {
                // Items already checked on an earlier pass are skipped, so a
                // group that loses rows later stays downloaded.
                if (item.isDownloaded() || item.isChecked()) {
                    continue;
                }

                final long start = item.getStartChapter();
                final long end = item.getEndChapter();
                final long downloadedCount = ChapterDownloadActivity.this.database.chapterDao().countInRange(ChapterDownloadActivity.this.story.getNovelId(), start, end);

                // Same rule as CheckRangeDownloadedTask: every chapter of the range must be
                // stored.
                if (downloadedCount > 0 && downloadedCount >= end - start + 1) {
                    item.setDownloaded(true);
                } else {
                    item.setDownloaded(false);
                }

                item.setChecked(true);

                if (isCancelled()) {
                    break;
                }
            }

            final long start = (long) args[1];
            final long end = (long) args[2];
            return ChapterDownloadActivity.this.database.chapterDao().countInRange((String) args[0], start, end);
        }

        protected void onCountLoaded(Long downloadedCount) {
            ChapterDownloadActivity.this.showDownloadedCount(downloadedCount);
            // Redraws the whole grid, since any number of groups may have changed downloaded state.
            ChapterDownloadActivity.this.chapterAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Object object) {
            this.onCountLoaded((Long) object);
        }
    }
}
