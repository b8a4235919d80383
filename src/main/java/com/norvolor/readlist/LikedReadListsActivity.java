/*
 * Shows the user's liked read lists and lets them open one. On first creation, onCreate adds
 * LikedReadListFragment unless shouldFinish() returns true. A tapped list is shown in a
 * ReadListFragment that replaces the liked list on the back stack, and story taps open
 * StoryDetailActivity. onAttachFragment sets each fragment's listener as it attaches.
 */
package com.norvolor.readlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norvolor.R;
import com.norvolor.story.StoryDetailActivity;

import base.BaseActivity;

import app.readlist.ReadList;
import app.readlist.ReadListStory;

/**
 * Liked Read Lists Activity
 */
public class LikedReadListsActivity extends BaseActivity {
    private void showLikedReadLists() {
        LikedReadListFragment fragment = LikedReadListFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Added with no back stack entry, so this list is the base fragment that going back
        // returns to.
        transaction.add(R.id.liked_readlists_frame_layout, fragment, LikedReadListFragment.FRAGMENT_KEY);
        transaction.commit();
    }

    private void showReadListDetail(ReadList info) {
        ReadListFragment fragment = ReadListFragment.newInstance(info);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The back stack entry lets going back bring the liked list back.
        transaction.replace(R.id.liked_readlists_frame_layout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Start activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LikedReadListsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liked_read_lists);

        // When shouldFinish() returns true, the screen closes before any fragment is added.
        if (shouldFinish()) {
            finish();
            return;
        }

        // Runs only on first creation; after recreation the FragmentManager restores the fragments
        // itself.
        if (savedInstanceState == null) {
            showLikedReadLists();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Wiring listeners on attach also covers fragments restored after recreation.
        if (fragment instanceof LikedReadListFragment) {
            ((LikedReadListFragment)fragment).setListener(new LikedReadListFragment.Listener() {
                @Override
                public void onItemClick(ReadList readList) {
                    showReadListDetail(readList);
                }

                @Override
                public void onBackClick() {
                    navigateBack();
                }
            });
        } else if (fragment instanceof ReadListFragment) {
            ((ReadListFragment)fragment).setListener(new ReadListFragment.Callback() {
                @Override
                public void onStoryClicked(ReadListStory story) {
                    StoryDetailActivity.start(LikedReadListsActivity.this, story.getStoryId());
                }

                @Override
                public void onBackClicked() {
                    navigateBack();
                }
            });
        }
    }
}
