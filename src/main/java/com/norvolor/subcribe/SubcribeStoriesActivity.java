/*
 * Hosts SubscribeStoriesFragment in subcribe_stories_frame_layout and connects the fragment's back
 * request to this activity's navigateBack, while item navigation does nothing. The fragment is
 * added only on a fresh start, so the callback is set in onAttachFragment, which also runs for a
 * fragment the manager restores.
 */
package com.norvolor.subcribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.norvolor.R;

import app.subscribe.SubscribeStoriesFragment;
import base.BaseActivity;
import base.BaseListFragment;

/**
 * Shows the stories the signed-in user subscribed to (SubscribeStoriesFragment); its back button
 * closes the screen.
 */
public class SubcribeStoriesActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SubcribeStoriesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcribe_stories);
        // When the base activity asks to finish, the screen closes before any fragment is added.
        if (shouldFinish()) {
            finish();
            return;
        }
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.subcribe_stories_frame_layout, SubscribeStoriesFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        // Runs for newly added and restored fragments alike, so the callback is set again after
        // recreation.
        if (fragment instanceof SubscribeStoriesFragment) {
            ((SubscribeStoriesFragment) fragment).setActivityCallback(new BaseListFragment.ActivityCallback() {
                @Override
                public void onNavigateBack() {
                    navigateBack();
                }

                // Tapping a subscribed story does nothing on this screen.
                @Override
                public void onNavigate(Object item) {
                }
            });
        }
    }
}
