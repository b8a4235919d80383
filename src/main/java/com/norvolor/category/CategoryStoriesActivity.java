/*
 * Shows the stories of one category in six swipeable tabs, each a StoryListFragment with its own
 * sort order. onCreate reads the category from the launch intent and closes at once if it is
 * empty. It then builds savedCategories from the stored names minus this category, sets the title,
 * and links a ViewPager2 to a TabLayout. The inner pager adapter reads category and
 * savedCategories when it creates each fragment. TabLayoutMediator labels each tab through
 * tabTitle, using the same position. A filter menu item opens FilterActivity.
 */
package com.norvolor.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.norvolor.R;
import com.norvolor.filter.FilterActivity;
import com.norvolor.layout.TopNavigation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.filter.ViewUtils;
import app.stories.StoryListFragment;

public class CategoryStoriesActivity extends base.BaseActivity {

    /**
     * Filled from the "category" extra, and an empty value makes onCreate finish.
     */
    private String category = "";
    /**
     * A comma-separated list of stored names without the current category, passed to every tab's
     * fragment.
     */
    private String savedCategories = "";
    private TopNavigation toolbar;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    /**
     * Positions 0 to 5 match CategoryPagerAdapter.createFragment. Any other position falls back to
     * the "new" title.
     */
    private CharSequence tabTitle(int position) {
        switch (position) {
            case 0:
                return getString(R.string.title_tab_new);
            case 1:
                return getString(R.string.title_tab_updated);
            case 2:
                return getString(R.string.title_tab_full_updated);
            case 3:
                return getString(R.string.title_tab_review);
            case 4:
                return getString(R.string.title_tab_like);
            case 5:
                return getString(R.string.title_tab_view);
        }

        return getString(R.string.title_tab_new);
    }

    /**
     * The extra key "category" must match the one onCreate reads.
     */
    public static void start(Context context, String category) {
        Intent intent = new Intent(context, CategoryStoriesActivity.class);
        intent.putExtra("category", category);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_stories);

        this.toolbar = (TopNavigation) findViewById(R.id.top_navigation_category_story);
        this.toolbar.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.toolbar.setCategoryStoriesActivityMenuListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Other menu items are ignored, and the listener returns false in every case.
                if (item.getItemId() == R.id.filter_menu_category_stories) {
                    FilterActivity.start(CategoryStoriesActivity.this);
                }
                return false;
            }
        });

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.category = bundle.getString("category");

        }
        // Covers both a missing extras bundle and an empty extra. The return skips all view setup
        // after finish.
        if (this.category.length() < 1) {
            this.finish();
            return;
        }

        // remove the current category from the saved categories
        this.savedCategories = ViewUtils.loadSavedNinNames(this);
        if (this.savedCategories.isEmpty() == false && this.category.isEmpty() == false) {
            // With saved "a,b,c": category "a" gives "b,c"; only the exact name is dropped, so
            // "TYT" keeps "TYT Đoản Văn".
            List<String> names = new ArrayList<>(Arrays.asList(this.savedCategories.split(",")));
            names.remove(this.category);
            this.savedCategories = TextUtils.join(",", names);
        }

        this.toolbar.setTitle(this.category);

        tabLayout = (TabLayout) findViewById(R.id.tablayout_category_story);
        viewPager = (ViewPager2) findViewById(R.id.viewpager_category_story);

        // Both fields are set by this point, and the adapter reads them only when the pager
        // creates a position.
        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // Tab titles are looked up by position, so the cases in tabTitle must follow the order of
        // createFragment.
        new TabLayoutMediator(
                tabLayout,
                viewPager,
                (tab, position) -> tab.setText(tabTitle(position))
        ).attach();
    }


    /**
     * Positions 1 and 2 both use the "updated" sort and differ only in the boolean argument.
     * tabTitle labels position 2 as the full-updated tab.
     */
    class CategoryPagerAdapter extends FragmentStateAdapter {

        public CategoryPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public int getItemCount() {
            // Must stay equal to the number of cases in createFragment and tabTitle. A position
            // past 5 gets null from createFragment.
            return 6;
        }

        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return StoryListFragment.newInstance(
                            "created", category, false, savedCategories);
                case 1:
                    return StoryListFragment.newInstance(
                            "updated", category, false, savedCategories);
                case 2:
                    return StoryListFragment.newInstance(
                            "updated", category, true, savedCategories);
                case 3:
                    return StoryListFragment.newInstance(
                            "star", category, false, savedCategories);
                case 4:
                    return StoryListFragment.newInstance(
                            "like_count", category, false, savedCategories);
                case 5:
                    return StoryListFragment.newInstance(
                            "view_count", category, false, savedCategories);
            }
            return null;
        }
    }
}
