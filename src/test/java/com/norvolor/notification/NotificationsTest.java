/*
 * Robolectric tests for the notifications screen, push messages from MyFirebaseMessagingService,
 * the handler activity and MainActivity's routing of taps, push-token registration and the daily
 * AlarmManager reminder. Push messages are delivered by starting the service with an intent whose
 * extras are the message. A tap is followed from the notification's PendingIntent through
 * NotificationsHandlerActivity to MainActivity and on to the screen the message names.
 * NotificationIntentHandler is released before each test so state from an earlier test's main
 * screen does not carry over.
 */
package com.norvolor.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.norvolor.MainActivity;
import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.review.ReviewReplyActivity;
import com.norvolor.story.StoryDetailActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import app.model.NovelInfo;
import app.util.DeviceTokenUtils;
import notifications.NotificationIntentHandler;

/**
 * The notifications screen, push messages and their taps, the push token, and the daily reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The application context, used for system services and string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before the handler is released, so every test starts from the same state.
        TestSupport.begin();
        // No main screen of an earlier test is running.
        NotificationIntentHandler.release();
    }

    @Test
    public void theUsersNotificationsAreListedThenSeenAndATapMarksOneViewedAndOpensIt() {
        TestSupport.signIn("u1", "Minh Anh");
        NotificationsActivity activity = Robolectric.setupActivity(NotificationsActivity.class);
        View root = activity.getWindow().getDecorView();
        String title = "Tiên Lộ Mờ Sương có chương mới";
        TestSupport.idleUntil(() -> TestSupport.findShownText(root, title) != null);
        TextView unseen = TestSupport.findShownText(root, title);
        // A bold title marks a notification the user has not yet seen.
        assertEquals(Typeface.BOLD, unseen.getTypeface().getStyle());
        // Opening the screen is expected to mark every notification seen on the server, so none is
        // left with seen false.
        TestSupport.idleUntil(() -> !TestSupport.server("GET", "notifications", "token-u1").toString()
                .contains("\"seen\":false"));

        // Clears intents started earlier, so the next one read is the one started by the tap.
        shadowOf(activity).clearNextStartedActivities();
        TestSupport.row(root, title).performClick();
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals("s2", ((NovelInfo) story.getParcelableExtra("KEY_STORY")).getNovelId());
        // The tapped notification is the first in the server's list, and the tap must set viewed
        // on it.
        TestSupport.idleUntil(() -> TestSupport.server("GET", "notifications", "token-u1")
                .optJSONArray("data").optJSONObject(0).optBoolean("viewed"));

        // Going back from the screen finishes it.
        TestSupport.tapBack(root);
        assertTrue(activity.isFinishing());
    }

    /** The last screen of the given class that activity started, or null. */
    private static Intent started(Activity activity, Class<?> screen) {
        // Each getNextStartedActivity call removes one intent from the queue. Intents with no
        // component or another class are discarded, the first match is returned, and without a
        // match the queue is left empty.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static void push(Intent message) {
        // The message rides on the start intent; create followed by startCommand with start id 1
        // has the service handle it once.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aPushIsPostedAndItsTapOpensTheScreenItNamesThroughTheMainScreen() {
        // This message carries a notification title as well as its action data.
        push(new Intent().putExtra("gcm.notification.title", "Chương mới").putExtra("action", "story")
                .putExtra("story_id", "s2"));
        // A data-only message replaces it; its tap carries its own data.
        push(new Intent().putExtra("title", "Có trả lời mới").putExtra("action", "review").putExtra("review_id", "r1"));
        // Both pushes are posted under id 0, so only the second is left in the manager.
        Notification shown = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals(context.getString(R.string.default_notification_channel_id), shown.getChannelId());
        assertEquals("Có trả lời mới", shadowOf(shown).getContentTitle());

        // getSavedIntent reads the intent wrapped in the notification's PendingIntent, which is
        // what a tap would launch.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        NotificationsHandlerActivity handler = Robolectric.buildActivity(NotificationsHandlerActivity.class, tap).setup().get();
        // The handler forwards the tap to MainActivity, carrying the data on the intent.
        Intent main = shadowOf(handler).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        // MainActivity, built from the forwarded intent, opens the review reply screen for the
        // review action.
        assertNotNull(started(controller.get(), ReviewReplyActivity.class));

        // The running main screen routes a tap's data it is given.
        controller.newIntent(new Intent().putExtra("action", "story").putExtra("story_id", "s13"));
        // The newIntent call above delivers story data to the running MainActivity, which starts
        // the story screen for s13.
        Intent story = started(controller.get(), StoryDetailActivity.class);
        assertEquals("s13", ((NovelInfo) story.getParcelableExtra("KEY_STORY")).getNovelId());
    }

    @Test
    public void theStartRegistersThePushTokenWhenMissingAndAgainAfterANewOne() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Starting the main screen registers the token, and the recorded time rises above 1.
        TestSupport.idleUntil(() -> DeviceTokenUtils.getTokenTime(context) > 1);
        push(new Intent().putExtra("token", "renewed"));
        // The renewed token from the push leaves the recorded time at exactly 1, and the next
        // start then raises it past 1 again.
        assertEquals(1, DeviceTokenUtils.getTokenTime(context));
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idleUntil(() -> DeviceTokenUtils.getTokenTime(context) > 1);
    }

    @Test
    public void theStartSetsTheDailyReminderWhichShowsOneOfItsTexts() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The reminder is scheduled to repeat once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        // onReceive is called directly with the alarm's intent instead of waiting for the alarm to
        // fire.
        new AlarmReceiver().onReceive(context, fired);
        // The reminder uses id 1, apart from the id 0 of push notifications.
        Notification reminder = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals(context.getString(R.string.app_full_name), shadowOf(reminder).getContentTitle());
        // The text is one of the four reminder strings; which one varies, so membership is
        // checked.
        assertTrue(Arrays.asList(context.getString(R.string.notification_content_1),
                context.getString(R.string.notification_content_2), context.getString(R.string.notification_content_3),
                context.getString(R.string.notification_content_4)).contains(shadowOf(reminder).getContentText()));
    }
}
