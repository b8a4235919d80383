/*
 * Drives the chapter reader the way a user reaches it. fromStoryDetail opens a story's detail
 * screen, taps a chapter chip or the read button, and builds the reader from the intent that
 * screen started. page() then waits for the reader's WebView to receive HTML, reports the page as
 * finished through its WebViewClient, and returns that HTML, so tests call it after each action
 * that loads a chapter. Reader settings are saved through ReaderSettings before the reader opens.
 * holdChapterLoads and runLoads divert AsyncTask work, so a test can let time pass on the main
 * looper while a chapter's lookup is still pending.
 */
package com.norvolor.chapter;

import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.inBackground;
import static com.norvolor.TestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.data.AppDatabase;
import com.norvolor.story.StoryDetailActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

import app.model.Chapter;
import app.model.NovelInfo;
import app.settings.ReaderSettings;
import app.util.InterstitialAdManager;

/**
 * The reader as the story detail opens it: the chapter's page, its position, the bars and the
 * toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterDetailActivityTest {
    /**
     * The added voice and the language made available in speechReady both use this locale, so the
     * engine's Vietnamese checks match.
     */
    private static final Locale VIETNAMESE = new Locale("vi", "VN");

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    @Test
    public void readChapter() throws Exception {
        TestSupport.signIn("u1", "Minh Anh");
        // read is false, so the chip reading "27" is tapped and the reader opens chapter 27.
        ActivityController<ChapterDetailActivity> reader = fromStoryDetail("s5", "27", false);
        String html = page(reader);

        assertTrue(html, html.contains("<p>Chương 27 của «Vụ Án Con Đò»."));
        // The html element's class attribute carries the reader's default font, text size, line
        // height and alignment as CSS class names. The whole string, spacing included, must match.
        assertTrue(html, html.contains("<html class=\"serif  textSize20 lineHeight16 justify\""));
        assertTrue(html, html.contains("href=\"file:///android_asset/css/Style.css\""));
        assertTrue(html, html.contains("src=\"file:///android_asset/js/Bridge.js\""));
        assertEquals("Vụ Án Con Đò\nChương 27\n", shownText(reader.get().findViewById(R.id.top_navigation_chapter_detail)));
        // history/view goes out unanswered: the server's list shows it when it has come.
        idleUntil(() -> TestSupport.server("GET", "history/view", "token-u1").toString().contains("\"chapter_number\":27"));
        JSONObject view = TestSupport.server("GET", "history/view", "token-u1").getJSONArray("data").getJSONObject(0);
        assertEquals("s5", view.getString("story_id"));

        WebView web = reader.get().findViewById(R.id.web_view_chapter);
        // Keeps the current load object. The refresh tap must replace it with a new one, so the
        // wait compares by identity rather than by content.
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf(web).getLastLoadDataWithBaseURL();
        reader.get().findViewById(R.id.imageview_chapter_detail_refresh).performClick();
        idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != shown);
    }

    @Test
    public void downloadedChapterIsReadFromTheDatabase() {
        Chapter downloaded = new Chapter();
        downloaded.setStoryId("s5");
        downloaded.setId("s5c1");
        downloaded.setNumber(1);
        downloaded.setTitle("Chương 1");
        downloaded.setContent("<p>Bản đã tải.</p>");
        // Stored through inBackground because Room refuses the main thread. Chapter 1 of s5 now
        // has local content that differs from the server's.
        inBackground(() -> {
            AppDatabase.get().chapterDao().insertChapter(downloaded);
            return null;
        });
        // With nothing read yet, the read button opens chapter 1, which comes from the database
        // row just stored.
        assertTrue(page(fromStoryDetail("s5", "28", true)).contains("<p>Bản đã tải.</p>"));
    }

    @Test
    public void leavingChapterSavesPositionAndReopeningResumes() {
        ActivityController<ChapterDetailActivity> reader = fromStoryDetail("s5", "26", false);
        page(reader);
        reader.get().findViewById(R.id.imageview_chapter_detail_close).performClick();
        // Tears the reader down fully before the saved position is checked.
        reader.pause().stop().destroy();
        // The story detail may store the story first; the reader's write follows.
        idleUntil(() -> {
            NovelInfo row = inBackground(() -> AppDatabase.get().storyDao().findById("s5"));
            return row != null && row.getReadChapterNumber() > 0;
        });

        NovelInfo stored = inBackground(() -> AppDatabase.get().storyDao().findById("s5"));
        assertEquals(26, stored.getReadChapterNumber());
        // The position is kept as a percentage of the chapter; the page was never scrolled, so it
        // is 0.
        assertEquals("percent:0", stored.getReadCfi());
        assertTrue(stored.getReadAt() > 0);
        // s5 heads the list of read stories.
        assertEquals("s5", inBackground(() -> AppDatabase.get().storyDao().getRead(10, 0)).get(0).getNovelId());
        // Reopening through the read button now resumes at chapter 26 instead of chapter 1.
        assertTrue(page(fromStoryDetail("s5", "28", true)).contains("<p>Chương 26 của"));
    }

    @Test
    public void pagedReaderReopensOnTheSavedPage() {
        // Read type 1 is the paged layout, which is driven through WebViewPager below.
        ReaderSettings.saveSetting(RuntimeEnvironment.getApplication(), ReaderSettings.READ_TYPE_SETTING, 1);
        ActivityController<ChapterDetailActivity> reader = fromStoryDetail("s5", "26", false);
        page(reader);
        ((ChapterWebView) reader.get().findViewById(R.id.web_view_chapter)).setHorizontalPageCount(8);
        shadowOf(Looper.getMainLooper()).idle();
        ((WebViewPager) reader.get().findViewById(R.id.web_view_pager)).setCurrentPage(3);
        shadowOf(Looper.getMainLooper()).idle();
        reader.get().findViewById(R.id.imageview_chapter_detail_close).performClick();
        reader.pause().stop().destroy();
        idleUntil(() -> {
            NovelInfo row = inBackground(() -> AppDatabase.get().storyDao().findById("s5"));
            return row != null && "percent:38".equals(row.getReadCfi());
        });

        ActivityController<ChapterDetailActivity> reopened = fromStoryDetail("s5", "28", true);
        page(reopened);
        ((ChapterWebView) reopened.get().findViewById(R.id.web_view_chapter)).setHorizontalPageCount(8);
        // Reopening with the same 8 pages maps 38% back to page 3 (0.38 × 8 = 3.04). A second of
        // looper time lets any restore posted with a delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, ((WebViewPager) reopened.get().findViewById(R.id.web_view_pager)).getCurrentItem());
    }

    @Test
    public void toolbarTurnsChaptersButNotBeforeTheFirst() {
        // With no saved position the read button opens chapter 1, the first chapter, where back is
        // disabled.
        ActivityController<ChapterDetailActivity> reader = fromStoryDetail("s5", "28", true);
        View back = reader.get().findViewById(R.id.imageview_chapter_back);
        assertTrue(page(reader).contains("<p>Chương 1 của"));
        assertFalse(back.isEnabled());
        // Clicking the disabled button leaves the reader on chapter 1.
        back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reader.get().getChapterNumber());

        reader.get().findViewById(R.id.imageview_chapter_forward).performClick();
        // page() returns as soon as any load exists, so the wait checks for chapter 2's text.
        idleUntil(() -> page(reader).contains("<p>Chương 2 của"));
        assertTrue(back.isEnabled());
        back.performClick();
        assertTrue(page(reader).contains("<p>Chương 1 của"));
    }

    @Test
    public void turningChaptersCountsTowardsTheInterstitialWhichShowsWhenDue() throws Exception {
        TestSupport.resetSingletons(InterstitialAdManager.class);
        // With a threshold of 2, the first forward tap counts 1 and the second reaches 2, so the
        // ad shows and the count resets.
        InterstitialAdManager.getInstance().setCountThreshold(2);
        ActivityController<ChapterDetailActivity> reader = fromStoryDetail("s5", "28", true);
        page(reader);
        reader.get().findViewById(R.id.imageview_chapter_forward).performClick();
        page(reader);
        // showCount is private, so it is read by reflection; it holds a long, hence 1L. Opening
        // the reader from the detail screen did not count, or the first turn would already have
        // reached 2.
        Field showCount = InterstitialAdManager.class.getDeclaredField("showCount");
        showCount.setAccessible(true);
        assertEquals(1L, showCount.get(InterstitialAdManager.getInstance()));

        reader.get().findViewById(R.id.imageview_chapter_forward).performClick();
        page(reader);
        // Shown: the count starts again.
        assertEquals(0L, showCount.get(InterstitialAdManager.getInstance()));
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoadsIt() {
        // A draft's chapters are refused to anyone but its owner.
        NovelInfo draft = new NovelInfo();
        // Only the id and chapter count are set, and the reader is started directly through
        // newIntent at chapter 1 with no one signed in.
        draft.setNovelId("s49");
        draft.setChapterCount(2);
        ActivityController<ChapterDetailActivity> reader = Robolectric.buildActivity(ChapterDetailActivity.class,
                ChapterDetailActivity.newIntent(RuntimeEnvironment.getApplication(), draft, 1)).setup();
        View error = reader.get().findViewById(R.id.error_view);
        idleUntil(error::isShown);
        assertEquals("Truyện không hợp lệ\nThử lại\n", shownText(error));

        // u2 owns the draft, so after signing in, the retry button loads chapter 1 and hides the
        // error.
        TestSupport.signIn("u2", "Thu Hà");
        error.findViewById(R.id.button_reload).performClick();
        assertTrue(page(reader).contains("<p>Chương 1 của"));
        assertFalse(error.isShown());
    }

    @Test
    public void autoScrollTurnsToNextChapterAndScreenStaysOnForTheSetTime() {
        ReaderSettings.saveSetting(RuntimeEnvironment.getApplication(), ReaderSettings.AUTO_SCROLL_NEXT_SETTING, 1);
        ReaderSettings.saveSetting(RuntimeEnvironment.getApplication(), ReaderSettings.KEEP_SCREEN_ON_SETTING, 1);
        ActivityController<ChapterDetailActivity> reader = fromStoryDetail("s5", "28", false);
        page(reader);
        // Opened at chapter 28 from its chip, then stepped back to 27, so a next chapter exists
        // for auto scroll to reach.
        reader.get().findViewById(R.id.imageview_chapter_back).performClick();
        page(reader);
        assertTrue(keepsScreenOn(reader.get()));

        reader.get().findViewById(R.id.imageview_chapter_auto_scroll).performClick();
        // Thirty seconds of looper time carry auto scroll through chapter 27 and on to 28.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(page(reader).contains("<p>Chương 28 của"));
        // Another minute leaves it on 28, the last chapter, with auto scroll ended: its icon is
        // the play icon again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(28, reader.get().getChapterNumber());
        ImageView autoScroll = reader.get().findViewById(R.id.imageview_chapter_auto_scroll);
        assertEquals(R.drawable.ic_round_play_circle_outline_24, shadowOf(autoScroll.getDrawable()).getCreatedFromResId());

        // After 690 seconds in all, the keep-screen-on window flag is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        assertFalse(keepsScreenOn(reader.get()));
    }

    @Test
    public void speechReadsTheChapterAloudAndGoesOnToTheNext() {
        // Adds a Vietnamese voice to the TTS shadow; the reader must pick it, as the voice name
        // check below shows.
        ShadowTextToSpeech.addVoice(new Voice("vi-VN-language", VIETNAMESE, Voice.QUALITY_NORMAL,
                Voice.LATENCY_NORMAL, false, Collections.emptySet()));
        ActivityController<ChapterDetailActivity> reader = fromStoryDetail("s5", "28", true);
        page(reader);
        ShadowTextToSpeech engine = speechReady(reader);
        View speech = reader.get().findViewById(R.id.imageview_chapter_speech);
        // Held before the click, so chapter 2's lookup waits until runLoads.
        List<Runnable> loads = holdChapterLoads();

        speech.performClick();
        assertTrue(engine.getSpokenTextList().contains("Chương 1 của «Vụ Án Con Đò»."));
        assertEquals("vi-VN-language", engine.getCurrentVoice().getName());
        // The engine ends each utterance at once: chapter 2 opens, and is spoken once it has loaded.
        shadowOf(Looper.getMainLooper()).idle();
        WebView chapter2 = reader.get().findViewById(R.id.web_view_chapter);
        runLoads(loads);
        idleUntil(() -> engine.getSpokenTextList().contains("Chương 2 của «Vụ Án Con Đò»."));
        assertTrue(shadowOf(chapter2).getLastLoadDataWithBaseURL().data.contains("<p>Chương 2 của"));
        // Spoken text has its HTML tags removed.
        assertFalse(String.join("", engine.getSpokenTextList()).contains("<"));

        speech.performClick();
        // A second tap stops speech, and destroying the reader shuts the engine down.
        assertTrue(engine.isStopped());
        reader.pause().stop().destroy();
        assertTrue(engine.isShutdown());
    }

    @Test
    public void speechStopsAtTheChaptersEndWithAutoNextOffAndOnceTheStopTimeHasPassed() {
        ReaderSettings.saveSetting(RuntimeEnvironment.getApplication(), ReaderSettings.SPEECH_AUTO_NEXT_SETTING, 0);
        ActivityController<ChapterDetailActivity> reader = fromStoryDetail("s5", "28", true);
        page(reader);
        ShadowTextToSpeech engine = speechReady(reader);
        View speech = reader.get().findViewById(R.id.imageview_chapter_speech);
        speech.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engine.isStopped());
        assertEquals(1, reader.get().getChapterNumber());

        ReaderSettings.saveSetting(RuntimeEnvironment.getApplication(), ReaderSettings.SPEECH_AUTO_NEXT_SETTING, 1);
        // Stop time 1 passes within the minute of looper time below, before chapter 2's held
        // lookup runs.
        ReaderSettings.saveSetting(RuntimeEnvironment.getApplication(), ReaderSettings.SPEECH_STOP_TIME_SETTING, 1);
        List<Runnable> loads = holdChapterLoads();
        speech.performClick();
        // Chapter 2 opens at once, but has not loaded when the stop time comes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        runLoads(loads);
        idleUntil(() -> page(reader).contains("<p>Chương 2 của"));
        // Chapter 2 loads and is shown after the stop time, and none of it is spoken.
        assertFalse(String.join("", engine.getSpokenTextList()).contains("Chương 2 của"));
    }

    /** Holds the AsyncTasks started from now on, the reader's chapter lookups among them, until runLoads. */
    private static List<Runnable> holdChapterLoads() {
        List<Runnable> held = new ArrayList<>();
        // held::add serves as the Executor: each AsyncTask started afterwards is appended to the
        // list instead of being run.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Runs the held tasks on a worker thread (Room refuses the main one); their results reach the main looper. */
    private static void runLoads(List<Runnable> held) {
        // Copying and clearing first means tasks started by the held ones collect in the emptied
        // list for a later call, not in the list being iterated.
        List<Runnable> tasks = new ArrayList<>(held);
        held.clear();
        for (Runnable task : tasks) {
            // inBackground returns the lambda's value, so each task has finished before the next
            // one starts.
            inBackground(() -> {
                task.run();
                return null;
            });
        }
    }

    /** The reader's speech engine, once it has told the reader it is ready with Vietnamese. */
    private static ShadowTextToSpeech speechReady(ActivityController<ChapterDetailActivity> reader) {
        // The speech button stays disabled until the engine reports that it is ready.
        assertFalse(reader.get().findViewById(R.id.imageview_chapter_speech).isEnabled());
        ShadowTextToSpeech.addLanguageAvailability(VIETNAMESE);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // SUCCESS is delivered by hand, after Vietnamese is made available, and this enables the
        // button.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(reader.get().findViewById(R.id.imageview_chapter_speech).isEnabled());
        return engine;
    }

    /**
     * Opens the story's detail, then the reader: from the latest chapter chip with that text, or
     * once it shows, from the read button (declining the reward offer if it comes).
     */
    public static ActivityController<ChapterDetailActivity> fromStoryDetail(String storyId, String chip, boolean read) {
        // Only the id is set on the story handed to the detail screen.
        NovelInfo story = new NovelInfo();
        story.setNovelId(storyId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryDetailActivity.class).putExtra("KEY_STORY", story);
        StoryDetailActivity detail = Robolectric.buildActivity(StoryDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        // Both paths below need the chip's text to be shown before they act.
        idleUntil(() -> TestSupport.findShownText(root, chip) != null);
        if (!read) {
            TestSupport.findShownText(root, chip).performClick();
        } else {
            detail.findViewById(R.id.textview_read_story_detail).performClick();
            // Idles so that a reward dialog, if the read button raises one, is showing before it
            // is checked.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            // The negative button declines the offer, and the following idle lets the reader's
            // start go through.
            if (offer != null && offer.isShowing()) offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The intent the detail screen started is used as it is to build and set up the reader.
        Intent next = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(ChapterDetailActivity.class, next).setup();
    }

    /** The HTML the reader's page loads next; the page then tells the app it has finished. */
    public static String page(ActivityController<ChapterDetailActivity> reader) {
        // Runs posted work first, so any load the last action triggered reaches the WebView.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = reader.get().findViewById(R.id.web_view_chapter);
        // This returns as soon as any load exists, an earlier one included; callers that expect a
        // new chapter wait for its text instead.
        idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The shadow WebView loads nothing itself, so the reader's onPageFinished is called by
        // hand with a null URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static boolean keepsScreenOn(Activity activity) {
        // FLAG_KEEP_SCREEN_ON is one bit of the window flags; the mask drops every other bit.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
