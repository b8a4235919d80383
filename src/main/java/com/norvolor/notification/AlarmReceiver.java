/*
 * On each broadcast, posts a notification titled with the app's full name. The notification
 * carries one of four text strings picked at random and opens MainActivity when tapped.
 */
package com.norvolor.notification;

import notifications.NotificationHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norvolor.MainActivity;
import com.norvolor.R;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AlarmReceiver", "onReceive");
        String content = context.getString(R.string.notification_content_4);
        // nextInt(4) yields 0 to 3. Values 0, 1 and 2 pick the first three strings, and 3 has no
        // case, so it keeps the fourth string set above.
        switch (new Random().nextInt(4)) {
            case 0: {
                content = context.getString(R.string.notification_content_1);
                break;
            }
            case 1: {
                content = context.getString(R.string.notification_content_2);
                break;
            }
            case 2: {
                content = context.getString(R.string.notification_content_3);
                break;
            }
        }
        NotificationHelper.showNotification(context, MainActivity.class, context.getString(R.string.app_full_name), content);
    }
}
