/*
 * Tests the download screen for story "s1", which has 120 chapters, with chapters 1 to 99 already
 * stored. The screen is started through ChapterDownloadActivity.start, lists ranges of up to 100
 * chapters, and reports the stored count as "Đã tải N/120 chương". count() asks the chapter DAO,
 * on a worker thread, how many of s1's chapters lie between two numbers.
 */
package com.norvolor.chapter;

import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.inBackground;
import static com.norvolor.TestSupport.row;
import static com.norvolor.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.data.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.model.Chapter;
import app.model.NovelInfo;
import app.util.InterstitialAdManager;

/**
 * Downloading a story's chapters, range by range, into the local database.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterDownloadActivityTest {

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    /**
     * Both ends count: 101 to 120 gives 20.
     */
    private static long count(long from, long to) {
        return inBackground(() -> AppDatabase.get().chapterDao().countInRange("s1", from, to));
    }

    @Test
    public void download() {
        TestSupport.resetSingletons(InterstitialAdManager.class);
        // Clears events logged by earlier tests, so the later emptiness check sees only this
        // download's events.
        FirebaseAnalytics.getInstance(null).getLoggedEvents().clear();
        TestSupport.signIn("u1", "Minh Anh");
        // Chapter 100 is missing: that range is not downloaded yet.
        List<Chapter> stored = new ArrayList<>();
        // Stores chapters 1 to 99. Only chapter 100 of the first range is missing, so that range
        // has no check mark after the first download.
        for (int i = 1; i < 100; i++) {
            Chapter chapter = new Chapter();
            chapter.setId("s1c" + i);
            chapter.setStoryId("s1");
            chapter.setNumber(i);
            stored.add(chapter);
        }
        inBackground(() -> {
            AppDatabase.get().chapterDao().insertAll(stored);
            return null;
        });
        NovelInfo story = new NovelInfo();
        story.setNovelId("s1");
        story.setTitle("Kiếm Khách Phương Nam");
        story.setChapterCount(120);
        ChapterDownloadActivity.start(RuntimeEnvironment.getApplication(), story);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChapterDownloadActivity activity = Robolectric.buildActivity(ChapterDownloadActivity.class, intent).setup().get();
        View root = activity.findViewById(R.id.recyclerview_chapter_download);
        TextView downloaded = activity.findViewById(R.id.textview_downloaded_chapter_count);
        // Waits for 99 of 120, the stored chapters, before any tap.
        idleUntil(() -> "Đã tải 99/120 chương".contentEquals(downloaded.getText()));

        tap(root, "Chương 101 - 120");
        // Tapped while 101 to 120 is still downloading, this range only raises the "downloading"
        // toast. The count reaching 119 = 99 + 20 shows that it was not fetched.
        tap(root, "Chương 1 - 100");
        assertEquals(activity.getString(R.string.downloading), ShadowToast.getTextOfLatestToast());
        idleUntil(() -> "Đã tải 119/120 chương".contentEquals(downloaded.getText()));
        assertEquals(20, count(101, 120));
        // 101 to 120 now has all 20 chapters and a check mark; 1 to 100 still lacks chapter 100
        // and has none.
        assertTrue(row(root, "Chương 101 - 120").findViewById(R.id.imageview_chapter_download_check).isShown());
        assertFalse(row(root, "Chương 1 - 100").findViewById(R.id.imageview_chapter_download_check).isShown());
        // A finished download stamps the story's row with downloadedAt.
        assertTrue(inBackground(() -> AppDatabase.get().storyDao().findById("s1")).getDownloadedAt() > 0);
        // No interstitial event follows this first download.
        assertTrue(FirebaseAnalytics.getInstance(activity).getLoggedEvents().isEmpty());

        // The interstitial shows from the next download on (the first waits for the ad's interval).
        tap(root, "Chương 1 - 100");
        idleUntil(() -> "Đã tải 120/120 chương".contentEquals(downloaded.getText()));
        // The second download fetches chapter 100 for 120/120 and logs an "interstitial_ad" event
        // tagged with the story's id.
        Pair<String, Bundle> event = FirebaseAnalytics.getInstance(activity).getLoggedEvents().get(0);
        assertEquals("interstitial_ad", event.first);
        assertEquals("s1", event.second.getString("story_id"));
    }
}
