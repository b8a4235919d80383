/*
 * Hosts the community read-list browser in one frame layout. On first creation, onCreate shows
 * either a ReadListFragment for a ReadList passed under "READ_LIST" or the community list with the
 * "updated" filter. Taps and searches in the list replace the frame with a detail or results
 * fragment placed on the back stack. onAttachFragment gives each fragment its listener as it
 * attaches, so restored fragments are wired too, and story taps open StoryDetailActivity.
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
 * Community Read Lists Activity
 */
public class CommunityReadListsActivity extends BaseActivity {
    /**
     * Replaces the current fragment with a new CommunityReadListFragment for the query and puts
     * the change on the back stack, so going back returns to the previous list.
     */
    private void showSearchResults(String filter, String searchKey) {
        CommunityReadListFragment fragment = CommunityReadListFragment.newInstance(filter, searchKey);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.commnunity_readlists_frame_layout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Opens a read list on top of the browser; unlike showReadListDetail, this change is put on
     * the back stack.
     */
    private void showReadListFragment(ReadList info) {
        ReadListFragment fragment = ReadListFragment.newInstance(info);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.commnunity_readlists_frame_layout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Called only from onCreate when a ReadList was passed in. The detail fragment is added as the
     * first fragment with no back stack entry, so no community list lies underneath it.
     */
    private void showReadListDetail(ReadList info) {
        ReadListFragment fragment = ReadListFragment.newInstance(info);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.commnunity_readlists_frame_layout, fragment);
        transaction.commit();
    }

    /**
     * Start activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CommunityReadListsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Start activity with ReadList
     */
    public static void startWithReadList(Context context, ReadList readList) {
        // Opens straight onto one read list; the ReadList goes in as a parcelable under
        // "READ_LIST", the key onCreate reads.
        Intent intent = new Intent(context, CommunityReadListsActivity.class);
        intent.putExtra("READ_LIST", readList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_readlists);

        // Skipped on recreation, because the FragmentManager restores the fragments already shown.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                ReadList readList = extras.getParcelable("READ_LIST");
                if (readList != null) {
                    showReadListDetail(readList);
                    return;
                }
            }

            // The default view uses the "updated" filter with no search key.
            CommunityReadListFragment fragment = CommunityReadListFragment.newInstance("updated", null);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.commnunity_readlists_frame_layout, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Listeners are attached here whenever a fragment attaches, which covers fragments created
        // by the methods above as well as those restored after recreation.
        if (fragment instanceof CommunityReadListFragment) {
            ((CommunityReadListFragment)fragment).setListener(new CommunityReadListFragment.Listener() {
                @Override
                public void onItemClick(ReadList readList) {
                    showReadListFragment(readList);
                }

                @Override
                public void onSearchSubmit(String query) {
                    // Searches always use the "updated" filter.
                    showSearchResults("updated", query);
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
                    StoryDetailActivity.start(CommunityReadListsActivity.this, story.getStoryId());
                }

                @Override
                public void onBackClicked() {
                    navigateBack();
                }
            });
        }
    }
}
