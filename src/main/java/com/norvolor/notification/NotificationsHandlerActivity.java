/*
 * Passes the launching intent's extras, such as the data payload MyFirebaseMessagingService copies
 * into its notification taps, to NotificationIntentHandler. It then finishes right away without
 * setting a content view of its own.
 */
package com.norvolor.notification;

import android.content.Intent;
import android.os.Bundle;

import notifications.NotificationIntentHandler;

import base.BaseActivity;

public class NotificationsHandlerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //handle Intent
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        // extras may be null when the intent carried none.
        NotificationIntentHandler.handleIntent(this, extras);
        finish();
    }
}
