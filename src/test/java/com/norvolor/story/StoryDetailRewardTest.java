package com.norvolor.story;

import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.chapter.ChapterDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.RewardedAdManager;
import app.links.ExternalLinks;
import app.model.NovelInfo;
import app.util2.PrefsUtils;

/**
 * The rewarded ad offered before reading (remote config rewardAdEnabled is on by default).
 */
@RunWith(RobolectricTestRunner.class)
public class StoryDetailRewardTest {
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.begin();
        TestSupport.resetSingletons(RewardedAdManager.class);
        NovelInfo story = new NovelInfo();
        story.setNovelId("s2");
        activity = Robolectric.buildActivity(StoryDetailActivity.class,
                new android.content.Intent().putExtra("KEY_STORY", story)).setup().get();
        View screen = activity.getWindow().getDecorView();
        idleUntil(() -> shownText(screen).contains("Tiên Lộ Mờ Sương") && RewardedAdManager.getInstance().isAdReady());
    }

    /** Taps read and answers the offer with the button given. */
    private void readAndAnswer(int button) {
        activity.findViewById(R.id.textview_read_story_detail).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.reward_no_ad_title), shadowOf(offer).getTitle());
        offer.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void watchingTheAdGivesThirtyMinutesWithoutAds() {
        readAndAnswer(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> ExternalLinks.getInstance().isAdFree());
        long until = PrefsUtils.getPrefs(activity).getLong("adFreeUntil", 0);
        assertTrue(Math.abs(until - System.currentTimeMillis() - 30 * 60 * 1000) < 5000);
        assertEquals(activity.getString(R.string.reward_no_ad_earned_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachDeclineReadsAndTheSecondEndsTheOffer() {
        for (int i = 0; i < 2; i++) {
            readAndAnswer(DialogInterface.BUTTON_NEGATIVE);
            assertEquals(ChapterDetailActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        Object offer = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.textview_read_story_detail).performClick();
        assertEquals(offer, ShadowDialog.getLatestDialog());
        assertEquals(ChapterDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
