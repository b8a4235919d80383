/*
 * Hosts the user's own story screens in one frame layout and swaps between the story list, the
 * story create form, a single story and its chapter list. onCreate picks the first screen from the
 * intent extras. The fragments then reach back through three listener interfaces: story creation,
 * chapter creation and generic navigation. Before a story or chapter screen is shown, its model
 * object is stored in the activity-scoped MyStoryViewModel, which the fragments share with this
 * activity. Screens opened from navigation or chapter creation go on the back stack; the first
 * screen and the screen that follows story creation do not.
 */
package com.norvolor.mystory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.norvolor.R;

import app.model.Chapter;
import app.model.NovelInfo;

import app.mystory.MyChapterListFragment;
import app.mystory.MyStoriesFragment;
import app.mystory.MyStoryFragment;
import app.mystory.MyStoryViewModel;

import base.BaseActivity;
import base.BaseListFragment;

public class MyStoriesActivity extends BaseActivity
        implements StoryCreateFragment.OnStoryCreatedListener, BaseListFragment.ActivityCallback, ChapterCreateFragment.OnChapterCreatedListener
{
    /**
     * Filled only from the KEY_STORY_ID extra in onCreate; the methods below take their own
     * storyId parameter and do not read this field.
     */
    private String storyId;
    private MyStoryViewModel viewModel;

    //fragment
    private void openChapterWithBackStack(String chapterId, boolean backStack) {
        Chapter chapter = new Chapter();
        chapter.setId(chapterId);
        showChapterFragment(chapter, backStack);
    }

    private void showChapterFragment(Chapter chapter, boolean backStack) {
        // The chapter is stored in the shared view model before the fragment is committed; the
        // fragment itself is created without arguments.
        viewModel.setChapter(chapter);

        MyChapterListFragment f = MyChapterListFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        // replace discards whichever screen is in the frame; addToBackStack lets the back button
        // restore it.
        trans.replace(R.id.my_stories_frame_layout, f, "MyChapterFragment");
        if (backStack) {
            trans.addToBackStack(null);
        }
        trans.commit();
    }

    private void showMyStoriesFragment() {
        MyStoriesFragment f = MyStoriesFragment.create();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.replace(R.id.my_stories_frame_layout, f, "MyStoriesFragment");
        trans.commit();
    }

    private void showStoryCreateFragment() {
        StoryCreateFragment f = StoryCreateFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.replace(R.id.my_stories_frame_layout, f, "MyStoryCreateFragment");
        trans.commit();
    }

    private void openStory(String storyId) {
        openStoryWithBackStack(storyId, false);
    }

    private void openStoryWithBackStack(String storyId, boolean backStack) {
        NovelInfo novelInfo = new NovelInfo();
        novelInfo.setNovelId(storyId);
        showStoryFragment(novelInfo, backStack);
    }

    private void showStoryFragment(NovelInfo novelInfo, boolean backStack) {
        viewModel.setStory(novelInfo);

        MyStoryFragment f = MyStoryFragment.create();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.replace(R.id.my_stories_frame_layout, f, "MyStoryFragment");
        if (backStack) {
            trans.addToBackStack(null);
        }
        trans.commit();
    }

    public static void startMyStories(Context context) {
        Intent i = new Intent(context, MyStoriesActivity.class);
        context.startActivity(i);
    }

    public static final String KEY_CREATE_STORY = "KEY_CREATE_STORY";
    public static void startStoryCreate(Context context) {
        Intent i = new Intent(context, MyStoriesActivity.class);
        i.putExtra(KEY_CREATE_STORY, true);
        context.startActivity(i);
    }

    @Override
    public void onStoryCreated(String storyId) {
        // No back stack entry is added, so the story screen replaces the create form and back does
        // not return to it.
        openStory(storyId);
    }

    @Override
    public void onNavigateBack() {
        navigateBack();
    }

    @Override
    public void onNavigate(Object item) {
        // Only NovelInfo and Chapter items lead anywhere; items of any other type are ignored.
        if (item instanceof NovelInfo) {
            showStoryFragment((NovelInfo) item, true);
        } else if (item instanceof Chapter) {
            showChapterFragment((Chapter) item, true);
        }
    }

    //activity
    public static final String KEY_STORY_ID = "KEY_STORY_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_stories);
        // shouldFinish comes from BaseActivity; when it returns true, the activity closes before a
        // view model or screen is set up.
        if (shouldFinish()) {
            finish();
            return;
        }

        viewModel = new ViewModelProvider(this).get(MyStoryViewModel.class);

        // On recreation the fragment manager restores the previous screen, so the extras are not
        // read again and that screen stays.
        if (savedInstanceState != null) {
            return;
        }
        Bundle ex = getIntent().getExtras();
        boolean handled = false;
        if (ex != null) {
            // A story id wins over KEY_CREATE_STORY; with neither, or with no extras at all, the
            // story list is shown.
            storyId = ex.getString(KEY_STORY_ID);
            if (storyId != null) {
                handled = true;
                openStory(storyId);
            } else {
                boolean createStory = ex.getBoolean(KEY_CREATE_STORY);
                if (createStory) {
                    handled = true;
                    showStoryCreateFragment();
                }
            }
        }
        if (!handled) {
            showMyStoriesFragment();
        }
    }

    @Override
    public void onChapterCreated(String chapterId) {
        openChapterWithBackStack(chapterId, true);
    }
}
