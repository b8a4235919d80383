/*
 * Shows the notifications list fragment and asks for permission to post notifications. onCreate
 * adds the fragment only on a fresh start and then requests permission. onAttachFragment connects
 * the fragment's back navigation to this activity, whether the fragment is new or restored.
 */
package com.norvolor.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import notifications.NotificationsFragment;

import com.norvolor.R;

import app.util.PermissionUtils;

import base.BaseActivity;
import base.BaseListFragment;

public class NotificationsActivity extends BaseActivity {
    public NotificationsActivity() {

    }

    //fragment
    private void showNotificationsFragment() {
        NotificationsFragment fragment = NotificationsFragment.newInstance();
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        // Uses add rather than replace; the savedInstanceState check in onCreate keeps a restored
        // fragment from being joined by a second one.
        trans.add(R.id.notifications_frame_layout, fragment, "NotificationsFragment");
        trans.commit();
    }

    //activity
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, NotificationsActivity.class);
        return intent;
    }

    private void requestNotificationPermission() {
        // registerForActivityResult is called from onCreate, before the activity starts, as the
        // Activity Result API requires. A grant needs no further action here, and a denial is
        // ignored.
        PermissionUtils.requestNotificationPermission(this,
                registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                    if (isGranted) {
                        // FCM SDK (and your app) can post notifications.
                    }
                }));
    }

    public static void start(Context context) {
        Intent intent = createIntent(context);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        if (savedInstanceState == null) {
            showNotificationsFragment();
        }
        // Runs on every creation, including after recreation, and each run registers a new
        // launcher.
        requestNotificationPermission();
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof NotificationsFragment) {
            NotificationsFragment notificationsFragment = (NotificationsFragment) fragment;
            // Navigation requests from the list are ignored; only back navigation reaches the
            // activity.
            notificationsFragment.setActivityCallback(new BaseListFragment.ActivityCallback() {
                @Override
                public void onNavigate(Object param) {
                }
                @Override
                public void onNavigateBack() {
                    NotificationsActivity.this.navigateBack();
                }
            });
        }
    }
}
