/*
 * Hosts the story filter screen. onCreate loads the ViewUtils groups when none are held, places a
 * FilterFragment in the frame layout on a fresh start, and sets up the top navigation title and
 * close button. As the FilterMenuCallback for FilterStoriesFragment, it installs a toolbar menu
 * listener when that fragment resumes and clears the menu when it pauses.
 */
package com.norvolor.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;

import base.BaseActivity;
import app.filter.FilterFragment;
import app.filter.ViewUtils;

public class FilterActivity extends BaseActivity implements FilterStoriesFragment.FilterMenuCallback {

    public static final String TAG = "FilterActivity";

    /**
     * Static function to start activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FilterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Top navigation layout
     */
    private TopNavigation topNavigation;

    /**
     * Any menu item click pops the fragment back stack; returning false reports the click as not
     * consumed.
     */
    @Override
    public void bindMenu() {
        topNavigation.setFilterActivityMenuListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                getSupportFragmentManager().popBackStack();

                return false;
            }
        });
    }

    /**
     * Called from the fragment's onPause, so the menu does not stay active while the fragment is
     * paused.
     */
    @Override
    public void unbindMenu() {
        topNavigation.clearMenu();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");
        // The layout must be inflated before the top navigation lookup below. The ViewUtils groups
        // are loaded only while the singleton holds none, so a later creation reuses the loaded
        // groups.
        setContentView(R.layout.activity_filter);

        // Initialize view utils
        if (ViewUtils.getInstance().getGroupCount() == 0)
            ViewUtils.getInstance().loadGroups(this);

        // Create filter fragment if not restored
        if (savedInstanceState == null) {
            // Create
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Created only on a fresh start. After recreation the fragment manager restores the
            // fragment already placed in the frame layout.
            FilterFragment fragment = new FilterFragment();

            // Replace
            ft.replace(R.id.filter_framlayout, fragment);

            // commit
            ft.commit();
        }

        // Setup navigation
        topNavigation = findViewById(R.id.top_navigation_activity_filter);
        topNavigation.setTitle(getString(R.string.filter_title));
        // Closing ends the whole activity rather than popping a fragment.
        topNavigation.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
