/*
 * Shows either the followers or the followed accounts of one user inside a single frame. The two
 * static starters put a screen id ("follower" or "following") and the user id into the intent.
 * onCreate reads them back and adds the matching fragment, tagged with its class name, but only on
 * first creation.
 */
package com.norvolor.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.norvolor.R;

import base.BaseActivity;

import follow.FollowerFragment;
import follow.FollowingFragment;

public class FollowActivity extends BaseActivity {
    private void showFollowerFragment(String userId) {
        FollowerFragment fragment = FollowerFragment.newInstance(userId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Uses add rather than replace. The frame holds a single fragment only because onCreate
        // calls this once, before anything is in it.
        ft.add(R.id.follow_frame_layout, fragment, "FollowerFragment");
        ft.commit();
    }

    private void showFollowingFragment(String userId) {
        FollowingFragment fragment = FollowingFragment.newInstance(userId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.follow_frame_layout, fragment, "FollowingFragment");
        ft.commit();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, FollowActivity.class);
    }

    public static void startFollower(Context context, String userId) {
        Intent intent = createIntent(context);
        intent.putExtra("SCREEN_ID", "follower");
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void startFollowing(Context context, String userId) {
        Intent intent = createIntent(context);
        intent.putExtra("SCREEN_ID", "following");
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        // After recreation the fragment manager restores the fragment added earlier, so adding
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String screenId = bundle.getString("SCREEN_ID");
                String userId = bundle.getString("userId");
                // A missing extra, or a screen id other than the two known values, leaves the
                // frame empty.
                if (screenId != null && userId != null){
                    if (screenId.contentEquals("following")) {
                        showFollowingFragment(userId);
                    } else if (screenId.contentEquals("follower")) {
                        showFollowerFragment(userId);
                    }
                }
            }
        }
    }
}
