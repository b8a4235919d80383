/*
 * Shows the user's own read lists and the detail of a chosen one. On first creation the list
 * fragment is added under MyReadListsFragment.TAG, and choosing a list replaces it with
 * MyReadListFragment on the back stack. When a list is deleted from the detail screen, the
 * callback finds the list fragment by that tag and passes the deleted list to its removeReadList.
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
 * My Read Lists Activity
 */
public class MyReadListsActivity extends BaseActivity {
    private void showMyReadLists() {
        // No title is passed here, whereas the add-story screen passes one.
        MyReadListsFragment fragment = MyReadListsFragment.newInstance(null);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag lets onReadListDeleted find this fragment later, while it sits on the back
        // stack.
        transaction.add(R.id.my_readlists_frame_layout, fragment, MyReadListsFragment.TAG);
        transaction.commit();
    }

    private void showReadListDetail(ReadList readList) {
        MyReadListFragment fragment = MyReadListFragment.newInstance(readList);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replacing with a back stack entry keeps the list fragment known to the FragmentManager,
        // so it can still be found by tag and is shown again on back.
        transaction.replace(R.id.my_readlists_frame_layout, fragment, MyReadListFragment.FRAGMENT_KEY);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Start activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyReadListsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_readlists);

        if (shouldFinish()) {
            finish();
            return;
        }

        // Runs only on first creation; after recreation the FragmentManager restores the fragments
        // itself.
        if (savedInstanceState == null) {
            showMyReadLists();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment instanceof MyReadListsFragment) {
            ((MyReadListsFragment)fragment).setListener(new MyReadListsFragment.Callback() {
                @Override
                public void onReadListClicked(ReadList readList) {
                    showReadListDetail(readList);
                }

                @Override
                public void onBackClicked() {
                    navigateBack();
                }
            });
        } else if (fragment instanceof MyReadListFragment) {
            ((MyReadListFragment)fragment).setListener(new MyReadListFragment.Listener() {
                @Override
                public void onStoryClick(ReadListStory story) {
                    StoryDetailActivity.start(MyReadListsActivity.this, story.getStoryId());
                }

                @Override
                public void onBackClick() {
                    navigateBack();
                }

                @Override
                public void onReadListDeleted(ReadList readList) {
                    // The list fragment was replaced but stays reachable through the back stack,
                    // so findFragmentByTag can return it; the null check covers the case where it
                    // is not found.
                    MyReadListsFragment fragment = (MyReadListsFragment)getSupportFragmentManager().findFragmentByTag(MyReadListsFragment.TAG);
                    if (fragment != null) {
                        fragment.removeReadList(readList);
                    }
                }
            });
        }
    }
}
