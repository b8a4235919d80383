/*
 * Shows another user's profile as three swipeable tabs for the user id passed in the "userId"
 * intent extra. onCreate reads that id and finishes when it is missing or empty. Otherwise a
 * ViewPager2 is backed by ProfilePagerAdapter, whose createFragment hands the id to each page.
 * TabLayoutMediator labels each tab through getTabTitle, using the same positions.
 */
package com.norvolor.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.norvolor.R;
import com.norvolor.layout.TopNavigation;

import base.BaseActivity;

import profile.ProfileHomeFragment;
import profile.ProfileReadListsFragment;
import profile.ProfileStoriesFragment;

public class UserProfileActivity extends BaseActivity {
    private TopNavigation topNavigation;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    /**
     * Set from the intent in onCreate and read by ProfilePagerAdapter every time it creates a
     * page.
     */
    private String userId;

    /**
     * Callers must pass a non-empty userId, because a null or empty one makes onCreate close the
     * screen at once.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        final UserProfileActivity activity = this;
        topNavigation = findViewById(R.id.top_navigation_user_profile);
        topNavigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // get user ID
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = extras.getString("userId");
        }
        // A null or empty id finishes the screen before the pager is set up, so
        // ProfilePagerAdapter never builds a page without an id.
        if (userId == null || userId.length() < 1) {
            finish();
            return;
        }

        // pagination
        tabLayout = findViewById(R.id.tab_layout_user_profile);
        viewPager = findViewById(R.id.pager_user_profile);
        ProfilePagerAdapter adapter = new ProfilePagerAdapter(this);
        viewPager.setAdapter(adapter);
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(getTabTitle(position))
        ).attach();
    }

    /**
     * An inner class, so createFragment can read the enclosing activity's userId. Positions 0 to 2
     * map to ProfileHomeFragment, ProfileStoriesFragment and ProfileReadListsFragment;
     * getItemCount, this switch and getTabTitle must agree on that range.
     */
    class ProfilePagerAdapter extends FragmentStateAdapter {
        public ProfilePagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return ProfileHomeFragment.newInstance(userId);
                case 1:
                    return ProfileStoriesFragment.newInstance(userId);
                case 2:
                    return ProfileReadListsFragment.newInstance(userId);
                default:
                    return null;
            }
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    /**
     * Returns tab labels by pager position in createFragment's order; positions outside 0 to 2 get
     * an empty label.
     */
    private CharSequence getTabTitle(int position) {
        switch (position) {
            case 0:
                return getString(R.string.home_profile_tab_title);
            case 1:
                return getString(R.string.story_profile_tab_title);
            case 2:
                return getString(R.string.readlist_profile_tab_title);
            default:
                return "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
