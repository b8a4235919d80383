/*
 * Robolectric tests for the story screen against the local server and the local database. open
 * launches the screen through StoryDetailActivity.start and waits until the server's title is
 * shown; stored reads a story row through inBackground; started takes the next launched intent and
 * checks which screen it targets. The tests cover how local and server data merge, the tasks
 * behind them, subscribing, liking, the age and rewarded-ad steps before reading, and the screen
 * each link opens. A refused story ends in a toast. Some tests reset RewardedAdManager or the
 * session themselves, because those singletons hold state that the flows depend on.
 */
package com.norvolor.story;

import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.inBackground;
import static com.norvolor.TestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adroitandroid.chipcloud.ChipCloud;
import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.author.AuthorStoriesActivity;
import com.norvolor.category.CategoryStoriesActivity;
import com.norvolor.chapter.ChapterDetailActivity;
import com.norvolor.chapter.ChapterDownloadActivity;
import com.norvolor.chapter.ChapterListActivity;
import com.norvolor.data.AppDatabase;
import com.norvolor.feedback.StoryFeedbackActivity;
import com.norvolor.login.LoginActivity;
import com.norvolor.profile.UserProfileActivity;
import com.norvolor.readlist.AddStoryToReadListActivity;
import com.norvolor.review.StoryReviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.RewardedAdManager;
import app.links.ExternalLinks;
import app.model.NovelInfo;
import app.stories.StoryUpdateTask;
import app.stories.StoryUpsertTask;
import session.UserSession;

/**
 * The story screen against the local server and the local database.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryDetailActivityTest {

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    /** Opens the story as the app does, and waits until the server's detail is shown. */
    private static StoryDetailActivity open(String id, String title) {
        // The intent is taken from what start launched, so the screen gets the same extras the app
        // would give it.
        StoryDetailActivity.start(RuntimeEnvironment.getApplication(), id);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        StoryDetailActivity activity = Robolectric.buildActivity(StoryDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.textview_story_detail_name);
        // The title starts out empty or local; matching the server's title means the detail has
        // loaded.
        idleUntil(() -> name.getText().toString().equals(title));
        return activity;
    }

    private static int icon(StoryDetailActivity activity, int id) {
        // Returns the drawable resource the image was created from, so icons can be compared with
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static NovelInfo stored(String id) {
        // Runs the DAO lookup through inBackground and returns its result to the caller.
        return inBackground(() -> AppDatabase.get().storyDao().findById(id));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent started(StoryDetailActivity activity, Class<?> screen) {
        // Each call takes the next started intent off the queue, so calls must follow the clicks
        // in the same order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void start() {
        // A local row, liked at time 1000, is stored before the screen opens, so the merge with
        // the server's detail can be checked.
        NovelInfo local = new NovelInfo();
        local.setNovelId("s2");
        local.setLiked(true);
        local.setLikedAt(1000L);
        inBackground(() -> {
            AppDatabase.get().storyDao().insertOrReplace(local);
            return null;
        });
        TestSupport.signIn("u1", "Minh Anh");

        StoryDetailActivity activity = open("s2", "Tiên Lộ Mờ Sương");
        View bell = activity.findViewById(R.id.button_story_subcribe);
        idleUntil(() -> bell.getVisibility() == View.VISIBLE);
        // The chapter count comes from the server's detail.
        assertTrue(shownText(bell.getRootView()).contains("860 chương"));
        // The filled heart comes from the local liked flag, and the filled bell shows that u1 is
        // subscribed.
        assertEquals(R.drawable.ic_round_favorite_24, icon(activity, R.id.imageview_like_story_detail));
        assertEquals(R.drawable.round_notifications_24, icon(activity, R.id.button_story_subcribe));
        // The server's author is written into the stored row, and the local liked flag must
        // survive that write.
        idleUntil(() -> "Mặc Vân".equals(stored("s2").getAuthor()));
        assertTrue(stored("s2").isLiked());
    }

    @Test
    public void localStoryTaskTakesASingleKey() {
        NovelInfo local = new NovelInfo();
        local.setNovelId("s2");
        inBackground(() -> {
            AppDatabase.get().storyDao().insertOrReplace(local);
            return null;
        });
        // A one-slot array lets the callback lambda hand back the story, since a local variable it
        // captures must be effectively final.
        NovelInfo[] delivered = new NovelInfo[1];
        // One key, passed as the author's preview passes it.
        new LocalStoryTask(story -> delivered[0] = story).execute("s2");
        idleUntil(() -> delivered[0] != null);
        // The delivered story must be marked loaded.
        assertTrue(delivered[0].isLoaded());
    }

    @Test
    public void storyTasksTakeASingleStory() {
        NovelInfo story = new NovelInfo();
        story.setNovelId("s2");
        // The upsert creates the row, and the update then changes liked on the same id.
        new StoryUpsertTask().execute(story);
        idleUntil(() -> stored("s2") != null);
        story.setLiked(true);
        new StoryUpdateTask().execute(story);
        idleUntil(() -> stored("s2").isLiked());
    }

    @Test
    public void subscribe() {
        TestSupport.signIn("u1", "Minh Anh");
        StoryDetailActivity activity = open("s1", "Kiếm Khách Phương Nam");
        View bell = activity.findViewById(R.id.button_story_subcribe);
        idleUntil(() -> bell.getVisibility() == View.VISIBLE);
        // The outline bell means s1 is not yet subscribed for u1.
        assertEquals(R.drawable.outline_notification_add_24, icon(activity, R.id.button_story_subcribe));

        bell.performClick();
        idleUntil(() -> activity.getString(R.string.subcribe_success_message).equals(toast()));

        // A second screen on s1 shows the filled bell, so the subscription is read back from the
        // server.
        StoryDetailActivity again = open("s1", "Kiếm Khách Phương Nam");
        View againBell = again.findViewById(R.id.button_story_subcribe);
        idleUntil(() -> againBell.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.round_notifications_24, icon(again, R.id.button_story_subcribe));
        againBell.performClick();
        idleUntil(() -> activity.getString(R.string.unsubcribe_success_message).equals(toast()));

        // With the session cleared, a bell tap opens the login screen instead of sending a
        // request.
        UserSession.getInstance().clear();
        againBell.performClick();
        started(again, LoginActivity.class);
    }

    @Test
    public void like() {
        TestSupport.signIn("u1", "Minh Anh");
        StoryDetailActivity activity = open("s5", "Vụ Án Con Đò");
        View like = activity.findViewById(R.id.view_like_story_detail);

        like.performClick();
        // The heart changes before any wait, so the icon is set at once and the request follows.
        assertEquals(R.drawable.ic_round_favorite_24, icon(activity, R.id.imageview_like_story_detail));
        idleUntil(() -> activity.getString(R.string.like_success_message).equals(toast()));
        idleUntil(() -> stored("s5") != null && stored("s5").isLiked());
        // likedAt is kept so the second like can be checked against it.
        long likedAt = stored("s5").getLikedAt();
        assertTrue(likedAt > 0);

        // Unliked and liked again within five minutes: the server hears of the first like only.
        like.performClick();
        idleUntil(() -> !stored("s5").isLiked());
        like.performClick();
        idleUntil(() -> stored("s5").isLiked());
        assertEquals(likedAt, stored("s5").getLikedAt());

        // A pull to refresh reloads the counts, and the counts line must then begin with 901.
        TestSupport.pullToRefresh(activity.findViewById(R.id.swipe_story_detail));
        TextView counts = activity.findViewById(R.id.textview_story_detail_view_count);
        idleUntil(() -> counts.getText().toString().startsWith("901 "));
    }

    @Test
    public void read() {
        // RewardedAdManager is reset so the offer starts from its initial state.
        TestSupport.resetSingletons(RewardedAdManager.class);
        StoryDetailActivity activity = open("s12", "Đêm Trăng Máu");
        View read = activity.findViewById(R.id.textview_read_story_detail);

        // s12 first asks for an age confirmation; confirming records it but does not start the
        // reader.
        read.performClick();
        AlertDialog age = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.warning_age_16_popup_message), shadowOf(age).getMessage());
        age.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ExternalLinks.getInstance().isAgeConfirmed());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The second tap offers the rewarded ad; accepting it makes the app ad-free.
        read.performClick();
        AlertDialog reward = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.reward_no_ad_title), shadowOf(reward).getTitle());
        reward.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ExternalLinks.getInstance().isAdFree());

        // The third tap opens the reader at chapter 0. The default of -1 makes a missing extra
        // fail.
        read.performClick();
        Intent reader = started(activity, ChapterDetailActivity.class);
        assertEquals(0L, reader.getLongExtra("KEY_CHAPTER_NUMBER", -1));
        assertEquals("s12", ((NovelInfo) reader.getParcelableExtra("KEY_STORY")).getNovelId());
    }

    /** The rewarded ad offered before reading (on by default), when declined. */
    @Test
    public void eachDeclineReadsAndTheSecondEndsTheOffer() {
        TestSupport.resetSingletons(RewardedAdManager.class);
        StoryDetailActivity activity = open("s2", "Tiên Lộ Mờ Sương");
        // Waits until the ad is ready, because the offer depends on it.
        idleUntil(() -> RewardedAdManager.getInstance().isAdReady());
        View read = activity.findViewById(R.id.textview_read_story_detail);

        AlertDialog offer = null;
        // Taps 1 and 2 each show the offer; declining still starts the reader. Tap 3 starts the
        // reader with no dialog.
        for (int i = 0; i < 3; i++) {
            read.performClick();
            if (i < 2) {
                offer = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(activity.getString(R.string.reward_no_ad_title), shadowOf(offer).getTitle());
                offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                // Idling lets the decline's work run before the started intent is read.
                shadowOf(Looper.getMainLooper()).idle();
            }
            started(activity, ChapterDetailActivity.class);
        }
        // The latest dialog is still the second offer, so the third tap showed none.
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void eachLinkOpensItsScreen() {
        TestSupport.signIn("u1", "Minh Anh");
        StoryDetailActivity activity = open("s1", "Kiếm Khách Phương Nam");

        ((ChipCloud) activity.findViewById(R.id.chip_cloud_lastest_chapters)).getChildAt(1).performClick();
        // The second chip of the latest chapters opens the reader at chapter 119.
        assertEquals(119L, started(activity, ChapterDetailActivity.class).getLongExtra("KEY_CHAPTER_NUMBER", -1));
        ((ChipCloud) activity.findViewById(R.id.chip_cloud_story_tag)).getChildAt(1).performClick();
        assertEquals("Cổ Đại", started(activity, CategoryStoriesActivity.class).getStringExtra("category"));
        activity.findViewById(R.id.textview_story_detail_author).performClick();
        assertEquals("Lê Văn Tùng", started(activity, AuthorStoriesActivity.class).getStringExtra("KEY_AUTHOR"));
        activity.findViewById(R.id.view_download_story_detail).performClick();
        // The download screen receives the whole story, with its chapter count of 120.
        assertEquals(120, ((NovelInfo) started(activity, ChapterDownloadActivity.class)
                .getParcelableExtra("KEY_STORY")).getChapterCount());
        activity.findViewById(R.id.button_chapter_list).performClick();
        assertEquals("s1", ((NovelInfo) started(activity, ChapterListActivity.class)
                .getParcelableExtra("KEY_STORY")).getNovelId());
        activity.findViewById(R.id.button_story_review).performClick();
        assertEquals("s1", ((NovelInfo) started(activity, StoryReviewActivity.class)
                .getParcelableExtra("story")).getNovelId());
        activity.findViewById(R.id.button_story_add_readlist).performClick();
        // The read-list screen receives only the story id, under KEY_STORY_ID.
        assertEquals("s1", started(activity, AddStoryToReadListActivity.class).getStringExtra("KEY_STORY_ID"));
        activity.findViewById(R.id.layout_story_owner).performClick();
        assertEquals("u6", started(activity, UserProfileActivity.class).getStringExtra("userId"));

        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.feedback_menu_story_detail, 0);
        Intent feedback = started(activity, StoryFeedbackActivity.class);
        assertEquals("s1", feedback.getStringExtra("KEY_STORY_ID"));
        assertEquals("Kiếm Khách Phương Nam", feedback.getStringExtra("KEY_STORY_TITLE"));
        toolbar.getMenu().performIdentifierAction(R.id.share_menu_story_detail, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing opens a chooser whose inner intent's text contains the story's link.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("http://127.0.0.1:18067/truyen/s1"));
    }

    @Test
    public void refusedStoryIsToldToTheUser() {
        // s49 is refused by the server; the screen shows no title to wait for, only the toast.
        StoryDetailActivity.start(RuntimeEnvironment.getApplication(), "s49");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(StoryDetailActivity.class, intent).setup();
        idleUntil(() -> "Truyện không hợp lệ".equals(toast()));
    }
}
