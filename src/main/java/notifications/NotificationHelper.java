package notifications;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.norvolor.R;

/**
 * Local notifications: the daily reminder alarm, the reminder notification it shows, and the
 * channel every notification of the app is posted on.
 */
public abstract class NotificationHelper {

    /**
     * Id of the reminder notification; push messages use 0, so a reminder does not replace one.
     */
    private static final int REMINDER_NOTIFICATION_ID = 1;

    /**
     * Sets the reminder to go off to receiverClass once a day, the first time a day from now.
     * Called on each start of the app, it replaces the alarm set before, so the reminder only
     * comes after a day without a start.
     */
    public static void scheduleAlarm(Context context, Class<?> receiverClass) {
        // The same target class and request code 0 give the same PendingIntent on every start, so
        // the alarm set before is replaced rather than added.
        Intent intent = new Intent(context, receiverClass);
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions; the broadcast
        // needs no changes from the receiver.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm is inexact, so it may go off somewhat later than a day. RTC_WAKEUP wakes the
        // device for it.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Creates the app's notification channel (R.string.default_notification_channel_id); creating
     * it again changes nothing.
     */
    public static void createNotificationChannel(Context context) {
        // Channels exist only from Android O; on older versions NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    context.getString(R.string.default_notification_channel_id),
                    context.getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Posts a notification with the title and content whose tap opens activityClass.
     */
    public static void showNotification(Context context, Class<?> activityClass, String title, String content) {
        // The channel must exist before notify, or the notification is not shown on Android O and
        // later.
        createNotificationChannel(context);
        Intent intent = new Intent(context, activityClass);
        // FLAG_UPDATE_CURRENT makes a later reminder's intent replace the one held by this request
        // code instead of reusing stale extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, REMINDER_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id))
                        .setSmallIcon(R.drawable.ic_favorite_black_24dp)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again under the same id replaces a reminder still shown, so there is never more
        // than one.
        notificationManager.notify(REMINDER_NOTIFICATION_ID, builder.build());
    }
}
