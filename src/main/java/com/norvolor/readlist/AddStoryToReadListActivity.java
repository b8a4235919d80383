/*
 * Lets the user pick one of their own read lists and adds a story to it. start() puts the story id
 * in the intent, onCreate reads it back, and on first creation only onCreate adds
 * MyReadListsFragment. onAttachFragment wires that fragment's callback so a tapped read list goes
 * to addStoryToReadList, which sends the request and closes the screen on success.
 */
package com.norvolor.readlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norvolor.R;

import api.StoryReadListApi;

import base.BaseActivity;

import app.model.NovelInfo;

import app.readlist.ReadList;

import app.util.ApiErrorUtils;
import app.util.ToastUtils;

public class AddStoryToReadListActivity extends BaseActivity {
    /**
     * Read from the KEY_STORY_ID extra; onCreate finishes when it is absent, so later code can
     * treat it as non-null.
     */
    private String storyId;

    private void showAddStoryFragment() {
        // The title string is handed to the fragment, which is added under
        // MyReadListsFragment.TAG.
        MyReadListsFragment fragment = MyReadListsFragment.newInstance(getString(R.string.my_readlists_add_story_title));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.add_story_to_readlist_frame_layout, fragment, MyReadListsFragment.TAG);
        transaction.commit();
    }

    /**
     * Add story to readlist
     */
    private void addStoryToReadList(ReadList readList) {
        // Each tap sends its own request. On error the server's message is shown when it is
        // non-empty, otherwise a string looked up from the error code, and the screen stays open
        // so another list can be chosen.
        ToastUtils.showToast(R.string.my_readlists_add_story_requesting_message);
        StoryReadListApi.addStoryToReadList(readList.getId(), storyId, new StoryReadListApi.ReadListLikeCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showToast(R.string.my_readlists_add_story_success_message);
                finish();
            }

            @Override
            public void onError(int code, String message) {
                if (message != null && !message.isEmpty()) {
                    ToastUtils.showToast(message);
                    return;
                }
                ToastUtils.showToast(ApiErrorUtils.getErrorString(code));
            }
        });
    }

    /**
     * Start activity
     */
    public static void start(Context context, NovelInfo novel) {
        Intent intent = new Intent(context, AddStoryToReadListActivity.class);
        // The extra key must match the one onCreate reads back.
        intent.putExtra("KEY_STORY_ID", novel.getNovelId());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_story_to_readlist);

        if (shouldFinish()) {
            finish();
            return;
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            storyId = extras.getString("KEY_STORY_ID");
        }
        // With no story id there is nothing to add, so the screen closes before any fragment is
        // created.
        if (storyId == null) {
            finish();
            return;
        }

        // On recreation the FragmentManager restores the existing fragment, so adding another one
        // would stack a duplicate.
        if (savedInstanceState == null) {
            showAddStoryFragment();
        }
    }

    /**
     * The callback is set every time a MyReadListsFragment attaches, including a fragment restored
     * after recreation, which is why it is wired here and not where the fragment is created.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment instanceof MyReadListsFragment) {
            ((MyReadListsFragment)fragment).setListener(new MyReadListsFragment.Callback() {
                @Override
                public void onReadListClicked(ReadList readList) {
                    addStoryToReadList(readList);
                }

                @Override
                public void onBackClicked() {
                    navigateBack();
                }
            });
        }
    }
}
