package com.norvolor.chapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.norvolor.R;
import com.norvolor.data.AppDatabase;
import com.norvolor.setting.ReaderSettingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import api.HistoryApi;
import app.model.Chapter;
import app.model.LengthUnit;
import app.model.NovelDao;
import app.model.NovelInfo;
import app.model.TokenRecord;
import app.links.ExternalLinks;
import app.settings.ReaderSettings;
import app.util.DisplayUtils;
import app.util.InterstitialAdManager;
import base.BaseActivity;
import reader.ReaderCallback;

/**
 * The reader: shows one ChapterFragment at a time for the story in KEY_STORY, starting at
 * KEY_CHAPTER_NUMBER, or at the story's read chapter and position when that is 0. The top bar and
 * the side toolbar show and hide together with a tap in the middle of the page. Leaving a chapter
 * stores its position as the story's read chapter in the stories table; a chapter shown is sent to
 * history/view unless KEY_POST_HISTORY_VIEW_API is false. The speech button reads the shown chapter
 * aloud with the voice, rate and pitch of the reader settings, and the chapters after it while
 * auto-next is on, until it is tapped again or the settings' stop time (minutes) has passed.
 */
public class ChapterDetailActivity extends BaseActivity implements ReaderCallback {
    /**
     * KEY_CHAPTER_NUMBER names the intent extra and also the saved-state entry.
     */
    private static final String KEY_STORY = "KEY_STORY";
    private static final String KEY_CHAPTER_NUMBER = "KEY_CHAPTER_NUMBER";
    private static final String KEY_POST_HISTORY_VIEW_API = "KEY_POST_HISTORY_VIEW_API";
    private static final String KEY_READ_LOCATOR = "KEY_READ_LOCATOR";

    private NovelInfo story;
    private long chapterNumber;
    private TokenRecord readLocator;
    private boolean postHistoryView;
    private boolean loading;
    private boolean controlsShown = true;
    private ChapterDetailTopNavigation topNavigation;
    private ChapterDetailToolbarView toolbarView;
    private View container;
    /**
     * Created with the activity on the main thread. All the runnables below, and the posted speech
     * callbacks, run there and share these fields without locks.
     */
    private final Handler handler = new Handler();

    private boolean autoScrolling = false;
    /**
     * Reset to -1 whenever auto-scroll starts or a chapter opens, so the first step has no earlier
     * position to match.
     */
    private int lastAutoScrollPercent = -1;
    /**
     * Set just before the settings screen opens. onResume acts on it once and clears it.
     */
    private boolean settingsOpened = false;
    /**
     * The read type the current page was built with.
     */
    private int readType;

    private TextToSpeech textToSpeech;
    private boolean speaking = false;
    /** The id of the last part of the chapter being read aloud. */
    private String speechEndId;

    public static Intent newIntent(Context context, NovelInfo story, long chapterNumber) {
        Intent intent = new Intent(context, ChapterDetailActivity.class);
        intent.putExtra(KEY_STORY, story);
        intent.putExtra(KEY_CHAPTER_NUMBER, chapterNumber);
        return intent;
    }

    public static void start(Context context, NovelInfo story, long chapterNumber) {
        context.startActivity(newIntent(context, story, chapterNumber));
    }

    /**
     * Each step moves auto-scroll on (a page, or the scroll's progress); when a step finds the
     * page where the last one left it, the chapter has ended: the next chapter follows when the
     * reader settings say so, else auto-scroll stops.
     */
    private final Runnable autoScrollStep = new Runnable() {
        @Override
        public void run() {
            ChapterFragment fragment = currentFragment();
            // While a chapter loads, the step only waits and posts itself again.
            if (fragment != null && !loading) {
                int percent = fragment.getScrollPercent();
                if (percent != lastAutoScrollPercent) {
                    lastAutoScrollPercent = percent;
                    // Starts or continues the auto-scroll of the page.
                    fragment.autoScroll();
                } else if (ReaderSettings.isAutoScrollNextEnabled(ChapterDetailActivity.this)
                        && chapterNumber < story.getChapterCount()) {
                    // openChapter resets lastAutoScrollPercent, so the new chapter's first step
                    // scrolls.
                    nextChapter();
                } else {
                    stopAutoScroll();
                    return;
                }
            }
            // The setting is in seconds, so 5 waits 5000 ms. stopAutoScroll removes this post.
            handler.postDelayed(this, ReaderSettings.getAutoScrollNextPageTime(ChapterDetailActivity.this) * 1000L);
        }
    };

    private final Runnable speechStopTask = new Runnable() {
        @Override
        public void run() {
            stopSpeech();
        }
    };

    private final Runnable screenOffTask = new Runnable() {
        @Override
        public void run() {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_detail);

        story = getIntent().getParcelableExtra(KEY_STORY);
        // Views are sent to history unless the caller passes false.
        postHistoryView = getIntent().getBooleanExtra(KEY_POST_HISTORY_VIEW_API, true);
        readLocator = new TokenRecord(story.getNovelId(), story.getReadChapterNumber(), story.getReadCfi());
        readType = ReaderSettings.getReadType(this);
        container = findViewById(R.id.fragment_container_chapter_detail);

        topNavigation = findViewById(R.id.top_navigation_chapter_detail);
        topNavigation.setTitle(story.getTitle());
        topNavigation.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topNavigation.setRefreshOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChapterFragment fragment = currentFragment();
                if (fragment != null) {
                    fragment.retry();
                }
            }
        });

        toolbarView = findViewById(R.id.toolbar_chapter_detail);
        toolbarView.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previousChapter();
            }
        });
        toolbarView.setForwardOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextChapter();
            }
        });
        toolbarView.setListOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChapterListActivity.startChapterList(ChapterDetailActivity.this, story);
            }
        });
        toolbarView.setReaderSettingOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsOpened = true;
                ReaderSettingActivity.start(ChapterDetailActivity.this);
            }
        });
        toolbarView.setAutoScrollOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (autoScrolling) {
                    stopAutoScroll();
                } else {
                    autoScrolling = true;
                    lastAutoScrollPercent = -1;
                    toolbarView.setAutoScrollImageViewPlaying(true);
                    handler.post(autoScrollStep);
                }
            }
        });
        toolbarView.setSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ChapterFragment fragment = currentFragment();
                if (fragment != null) {
                    fragment.scrollToPercent(seekBar.getProgress());
                }
            }
        });
        toolbarView.setSpeechOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (speaking) {
                    stopSpeech();
                } else {
                    startSpeech();
                }
            }
        });
        // Speech stays off until the engine reports that it can speak Vietnamese.
        toolbarView.setSpeechEnabled(false);
        // Called after toolbarView is assigned, because onInit uses it.
        initTextToSpeech();

        // The interstitial loads only while ads are on, as on the download screen.
        if (ExternalLinks.getInstance().isEnabled()) {
            InterstitialAdManager.getInstance().loadAd(getApplicationContext());
        }
        if (savedInstanceState == null) {
            long number = getIntent().getLongExtra(KEY_CHAPTER_NUMBER, 0);
            // 0 means go to the story's read chapter. A story never read opens chapter 1.
            openChapter(number > 0 ? number : Math.max(1, story.getReadChapterNumber()));
        } else {
            // The fragment manager brings the chapter's fragment back by itself.
            readLocator = savedInstanceState.getParcelable(KEY_READ_LOCATOR);
            showChapterNumber(savedInstanceState.getLong(KEY_CHAPTER_NUMBER));
        }
    }

    /**
     * The chapter list opens the chosen chapter in this reader when it is already open.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long number = intent.getLongExtra(KEY_CHAPTER_NUMBER, 0);
        // An intent without a chapter number leaves the reader as it is.
        if (number > 0) {
            openChapter(number);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        keepScreenOn();
        if (settingsOpened) {
            settingsOpened = false;
            ChapterFragment fragment = currentFragment();
            // The web view picks its gestures for the read type once, so a new read type needs a new page.
            if (readType != ReaderSettings.getReadType(this)) {
                readType = ReaderSettings.getReadType(this);
                // The number is unchanged, so this reopening counts nothing towards the
                // interstitial.
                openChapter(chapterNumber);
            } else if (fragment != null) {
                fragment.reload();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending auto-scroll, speech stop, screen-off and speech-done posts, so none of
        // them runs after destroy.
        handler.removeCallbacksAndMessages(null);
        // Releases the speech engine.
        textToSpeech.shutdown();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_CHAPTER_NUMBER, chapterNumber);
        outState.putParcelable(KEY_READ_LOCATOR, readLocator);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        keepScreenOn();
    }

    /**
     * Keeps the screen on for the reader setting's time after the last touch.
     */
    private void keepScreenOn() {
        // Each touch restarts the countdown.
        handler.removeCallbacks(screenOffTask);
        int seconds = ReaderSettings.getKeepScreenOnDuration(this);
        if (seconds > 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // For example, 60 seconds keeps the screen on until 60000 ms after the last touch.
            handler.postDelayed(screenOffTask, seconds * 1000L);
        } else {
            // A time of 0 or less clears the flag right away.
            screenOffTask.run();
        }
    }

    private void stopAutoScroll() {
        autoScrolling = false;
        // Removed before anything else, so a step already posted cannot scroll again.
        handler.removeCallbacks(autoScrollStep);
        toolbarView.setAutoScrollImageViewPlaying(false);
        ChapterFragment fragment = currentFragment();
        if (fragment != null) {
            fragment.stopAutoScroll();
        }
    }

    /**
     * The engine whose voices the reader settings list; the speech button is enabled once it has
     * Vietnamese, as the settings' speech sections are.
     */
    private void initTextToSpeech() {
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = textToSpeech.setLanguage(new Locale("vi", "vn"));
                    toolbarView.setSpeechEnabled(result != TextToSpeech.LANG_MISSING_DATA
                            && result != TextToSpeech.LANG_NOT_SUPPORTED);
                }
            }
        }, "com.google.android.tts");
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(final String utteranceId) {
                // The engine tells this on its own thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An utterance finishing after stopSpeech, or a part before the last one,
                        // is ignored.
                        if (speaking && utteranceId.equals(speechEndId)) {
                            // A chapter spoken again under the same ids ends once.
                            speechEndId = null;
                            onChapterSpoken();
                        }
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
            }
        });
    }

    private void startSpeech() {
        speaking = true;
        // Voices may be null before the engine is ready. If no name matches, the engine keeps its
        // current voice.
        Set<Voice> voices = textToSpeech.getVoices();
        String voiceName = ReaderSettings.getSpeechVoiceName(this);
        if (voices != null) {
            for (Voice voice : voices) {
                if (voice.getName().equals(voiceName)) {
                    textToSpeech.setVoice(voice);
                }
            }
        }
        textToSpeech.setSpeechRate(ReaderSettings.getSpeechRate(this));
        textToSpeech.setPitch(ReaderSettings.getSpeechPitch(this));
        int minutes = ReaderSettings.getSpeechStopTime(this);
        if (minutes > 0) {
            // For example, 30 minutes stops speech after 1800000 ms.
            handler.postDelayed(speechStopTask, minutes * 60000L);
        }
        speakChapter();
    }

    /**
     * Speaks the text the reader shows of the current chapter, without its markup, a paragraph at
     * a time within the engine's limit. A chapter still loading is spoken once it is reported.
     */
    private void speakChapter() {
        ChapterFragment fragment = currentFragment();
        // reportChapter calls this again once the chapter arrives.
        if (loading || fragment == null || fragment.getChapter() == null) {
            return;
        }
        String text = Html.fromHtml(fragment.getChapter().toHtml(), Html.FROM_HTML_MODE_LEGACY).toString();
        int max = TextToSpeech.getMaxSpeechInputLength();
        List<String> parts = new ArrayList<>();
        for (String paragraph : text.split("\n")) {
            paragraph = paragraph.trim();
            // Empty paragraphs add no part. With a limit of 4000, a 9000-character paragraph is
            // spoken as 4000, 4000 and 1000 characters.
            for (int start = 0; start < paragraph.length(); start += max) {
                parts.add(paragraph.substring(start, Math.min(paragraph.length(), start + max)));
            }
        }
        for (int i = 0; i < parts.size(); i++) {
            // For example, chapter 12 in three parts is queued as 12-0, 12-1 and 12-2, and
            // speechEndId ends as 12-2.
            speechEndId = chapterNumber + "-" + i;
            // QUEUE_FLUSH on the first part drops whatever remains of the chapter before.
            textToSpeech.speak(parts.get(i), i == 0 ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD,
                    null, speechEndId);
        }
    }

    /**
     * At the end of a chapter read aloud, the next one is read on when the reader settings say so.
     */
    private void onChapterSpoken() {
        if (ReaderSettings.isSpeechAutoNextEnabled(this) && chapterNumber < story.getChapterCount()) {
            // The next chapter's reportChapter starts its speech, because speaking is still true.
            nextChapter();
        } else {
            stopSpeech();
        }
    }

    private void stopSpeech() {
        speaking = false;
        handler.removeCallbacks(speechStopTask);
        textToSpeech.stop();
    }

    private ChapterFragment currentFragment() {
        // The container only ever holds a ChapterFragment.
        return (ChapterFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container_chapter_detail);
    }

    private void openChapter(long number) {
        // Turning to another chapter counts towards the interstitial, which may then show.
        if (chapterNumber > 0 && number != chapterNumber) {
            InterstitialAdManager.getInstance().incrementCount();
            InterstitialAdManager.getInstance().showIfReady(this, "chapter", null);
        }
        showChapterNumber(number);
        setLoading(true);
        lastAutoScrollPercent = -1;
        toolbarView.setSeekBarProgress(0);
        // The fragment gets the last saved locator, and the chapter that locator names may differ
        // from number.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_chapter_detail, ChapterFragment.newInstance(number, story.getNovelId(), readLocator))
                .commit();
    }

    /**
     * Makes the number the current chapter (the story's read chapter too, which the chapter list
     * marks) and sets the buttons that go to the chapters beside it.
     */
    private void showChapterNumber(long number) {
        chapterNumber = number;
        // Set before the page reports, so the chapter list marks the chapter that is open.
        story.setReadChapterNumber(number);
        toolbarView.setBackEnabled(number > 1);
        // Chapter 1 has no back button, and the last chapter has no forward button.
        toolbarView.setForwardEnabled(number < story.getChapterCount());
    }

    private int toUnit(int pixels, LengthUnit unit) {
        if (unit == LengthUnit.PX) {
            return pixels;
        }
        // Density-independent units: 150 px at density 3 is 50.
        return Math.round(pixels / DisplayUtils.getDensity(this));
    }

    // -- ReaderCallback -- //

    /**
     * Keeps the position for the chapter's next page and stores it, with the chapter and the time,
     * as the story's read progress; a story not stored yet is stored whole.
     */
    @Override
    public void saveLocator(final TokenRecord locator) {
        readLocator = locator;
        final long readAt = System.currentTimeMillis();
        story.setReadAt(readAt);
        story.setReadChapterNumber(locator.getChapterNumber());
        story.setReadCfi(locator.getCfi());
        // The database is read and written off the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                NovelDao storyDao = AppDatabase.get().storyDao();
                if (storyDao.findById(locator.getStoryId()) == null) {
                    // The whole story object is stored, with the read fields set above.
                    storyDao.insertOrReplace(story);
                } else {
                    storyDao.updateReadProgress(locator.getStoryId(), readAt, locator.getChapterNumber(), locator.getCfi());
                }
            }
        });
    }

    @Override
    public void reportChapter(Chapter chapter) {
        setLoading(false);
        topNavigation.setSubTitle(chapter.getTitle());
        if (speaking) {
            speakChapter();
        }
        if (postHistoryView) {
            // Sent each time a chapter is reported, including after a reload or retry.
            HistoryApi.recordView(story.getNovelId(), chapter.getNumber());
        }
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        topNavigation.setSubTitle(loading ? getString(R.string.loading) : String.format(getString(R.string.chapter_detail_subtitle_format), chapterNumber));
    }

    @Override
    public void onContentTouched() {
        toggleControls(!controlsShown);
    }

    @Override
    public long getChapterNumber() {
        return chapterNumber;
    }

    @Override
    public void toggleControls(boolean show) {
        controlsShown = show;
        topNavigation.setVisibility(show ? View.VISIBLE : View.GONE);
        toolbarView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCenterTap() {
        toggleControls(!controlsShown);
    }

    @Override
    public int getTopDistraction(LengthUnit unit) {
        return toUnit(controlsShown ? topNavigation.getHeight() : 0, unit);
    }

    /**
     * The system navigation bar, whose height the top bar takes from the window insets.
     */
    @Override
    public int getBottomDistraction(LengthUnit unit) {
        return toUnit(topNavigation.getNavigationBarHeight(), unit);
    }

    @Override
    public Rect getViewportRect(LengthUnit unit) {
        // While the controls show, the side toolbar's width is left out. For example, 1080 - 120 =
        // 960.
        int right = container.getWidth() - (controlsShown ? toolbarView.getWidth() : 0);
        // The bottom edge is the container height minus the navigation bar, in the same unit.
        return new Rect(0, getTopDistraction(unit), toUnit(right, unit),
                toUnit(container.getHeight(), unit) - getBottomDistraction(unit));
    }

    @Override
    public void onAutoScrollPercent(int percent) {
        toolbarView.setSeekBarProgress(percent);
    }

    @Override
    public void previousChapter() {
        // Does nothing at chapter 1.
        if (chapterNumber > 1) {
            openChapter(chapterNumber - 1);
        }
    }

    @Override
    public void nextChapter() {
        // Does nothing at the last chapter.
        if (chapterNumber < story.getChapterCount()) {
            openChapter(chapterNumber + 1);
        }
    }
}
