package com.norvolor.story;

import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.chapter.ChapterDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ads.RewardedAdManager;
import app.model.NovelInfo;

/**
 * The rewarded ad offered before reading (remote config rewardAdEnabled is on by default), when
 * declined.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryDetailRewardTest {

    @Test
    public void eachDeclineReadsAndTheSecondEndsTheOffer() {
        TestSupport.begin();
        TestSupport.resetSingletons(RewardedAdManager.class);
        NovelInfo story = new NovelInfo();
        story.setNovelId("s2");
        Activity activity = Robolectric.buildActivity(StoryDetailActivity.class,
                new Intent().putExtra("KEY_STORY", story)).setup().get();
        View screen = activity.getWindow().getDecorView();
        idleUntil(() -> shownText(screen).contains("Tiên Lộ Mờ Sương") && RewardedAdManager.getInstance().isAdReady());
        View read = activity.findViewById(R.id.textview_read_story_detail);

        AlertDialog offer = null;
        for (int i = 0; i < 3; i++) {
            read.performClick();
            if (i < 2) {
                offer = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(activity.getString(R.string.reward_no_ad_title), shadowOf(offer).getTitle());
                offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(ChapterDetailActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
    }
}
