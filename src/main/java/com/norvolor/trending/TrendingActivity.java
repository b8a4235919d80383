/*
 * Builds a tabbed screen whose ViewPager2 adapter creates one TrendingFragment per TYPES entry. A
 * TabLayoutMediator labels each tab from TITLES at the same position. TYPES and TITLES are
 * parallel arrays. The page count comes from TYPES alone, so both arrays must keep the same length
 * and order.
 */
package com.norvolor.trending;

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

import app.trending.TrendingFragment;

/**
 * Trending stories, one TrendingFragment tab per trending type the server ranks by.
 */
public class TrendingActivity extends base.BaseActivity {

    /**
     * Trending types in tab order; each is the last path segment of stories/trending/{type}.
     */
    private static final String[] TYPES = {"day", "week", "month", "all"};

    /**
     * Tab labels, index-aligned with TYPES; a TYPES entry without a title here would make the
     * mediator throw ArrayIndexOutOfBoundsException when labelling its tab.
     */
    private static final int[] TITLES = {
            R.string.trending_tab_day,
            R.string.trending_tab_week,
            R.string.trending_tab_month,
            R.string.trending_tab_all
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, TrendingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending);

        TopNavigation toolbar = findViewById(R.id.top_navigation_trending);
        toolbar.setTitle(getString(R.string.trending));
        // The close button ends the screen.
        toolbar.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TabLayout tabLayout = findViewById(R.id.tablayout_trending);
        ViewPager2 viewPager = findViewById(R.id.viewpager_trending);
        // Given this activity, the adapter's page fragments are managed by its fragment manager
        // and follow its lifecycle.
        viewPager.setAdapter(new TrendingPagerAdapter(this));

        // attach needs the ViewPager2 to already have its adapter, so this must come after
        // setAdapter.
        new TabLayoutMediator(
                tabLayout,
                viewPager,
                (tab, position) -> tab.setText(getString(TITLES[position]))
        ).attach();
    }

    /**
     * Reads only the static TYPES array, so the outer instance is not used.
     */
    class TrendingPagerAdapter extends FragmentStateAdapter {

        public TrendingPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public int getItemCount() {
            return TYPES.length;
        }

        @Override
        public Fragment createFragment(int position) {
            // Example: position 1 creates the fragment for "week".
            return TrendingFragment.newInstance(TYPES[position]);
        }
    }
}
