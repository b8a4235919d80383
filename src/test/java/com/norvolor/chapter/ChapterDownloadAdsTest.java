package com.norvolor.chapter;

import static com.norvolor.TestSupport.tap;
import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvolor.R;
import com.norvolor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.NovelInfo;
import app.util2.InterstitialAdManager;

/**
 * The download screen's ads: its banner, and the interstitial in the "download" placement, which
 * each finished download brings nearer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterDownloadAdsTest {

    @Before
    public void setUp() {
        TestSupport.begin();
        TestSupport.resetSingletons(InterstitialAdManager.class);
        TestSupport.signIn("u1", "Minh Anh");
    }

    @Test
    public void theSecondDownloadShowsTheInterstitial() {
        NovelInfo story = new NovelInfo();
        story.setNovelId("s2");
        story.setTitle("Tiên Lộ Mờ Sương");
        story.setChapterCount(860);
        ChapterDownloadActivity activity = Robolectric.buildActivity(ChapterDownloadActivity.class,
                new Intent().putExtra("KEY_STORY", story)).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(shownText(activity.findViewById(R.id.adView_chapter_download)).contains("Quảng cáo"));
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        int logged = analytics.getLoggedEvents().size();

        tap(screen, "Chương 1 - 100");
        idleUntil(() -> shownText(screen).contains("Đã tải 100/860 chương"));
        assertEquals(logged, analytics.getLoggedEvents().size());

        tap(screen, "Chương 101 - 200");
        idleUntil(() -> analytics.getLoggedEvents().size() > logged);
        assertEquals("interstitial_ad", analytics.getLoggedEvents().get(logged).first);
        assertEquals("s2", analytics.getLoggedEvents().get(logged).second.getString("story_id"));
    }
}
