/*
 * Lists locally stored stories of one type and filters them through a search box in the top bar.
 * The type string comes from start() and picks the title: "liked", "downloaded", and anything else
 * gets the view-history title. The same string doubles as the fragment tag of the unfiltered list.
 * The first typed query replaces that list with a search fragment pushed on the back stack, and
 * later keystrokes feed the same fragment. Closing the search or pressing back pops back to the
 * list.
 */
package com.norvolor.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;

import app.stories.LocalStoriesFragment;

import base.BaseActivity;

public class LocalStoriesActivity extends BaseActivity {
    private String historyType;
    private SearchView searchView;

    private void showTypeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a search was pushed over it, the list fragment is still known to the manager, so
        // popping the back stack brings it back instead of building a second copy. With nothing on
        // the back stack the pop changes nothing.
        if (fragmentManager.findFragmentByTag(historyType) != null) {
            fragmentManager.popBackStack();
            return;
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment_local_stories_container, LocalStoriesFragment.newInstance(historyType, ""), historyType).commit();
    }

    private void searchStories(String text) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only the first query of a search builds a fragment, with the query as its start text.
        // While that fragment stays in place, each later change is forwarded to it.
        Fragment fragment = fragmentManager.findFragmentByTag("search");
        if (fragment != null) {
            ((LocalStoriesFragment) fragment).search(text);
            return;
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment_local_stories_container, LocalStoriesFragment.newInstance(historyType, text), "search").addToBackStack("search").commit();
    }

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, LocalStoriesActivity.class);
        intent.putExtra("KEY_TYPE", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_stories);

        Bundle bundle = getIntent().getExtras();
        historyType = bundle.getString("KEY_TYPE");

        TopNavigation navigation = findViewById(R.id.top_navigation_local_stories);

        MenuItem searchItem = navigation.showSearchMenu();
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.local_search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every change, clearing to empty text included, goes to searchStories, so results
                // follow typing and submit needs no handling.
                searchStories(s);
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                showTypeFragment();
                return false;
            }
        });

        switch (historyType) {
            case "liked":
                navigation.setTitle(getString(R.string.local_like_history_navigation_title));
                break;

            case "downloaded":
                navigation.setTitle(getString(R.string.local_download_history_navigation_title));
                break;

            default:
                navigation.setTitle(getString(R.string.local_view_history_navigation_title));
                break;
        }

        navigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back first closes an open search and returns to the list. Only when the search
                // view is iconified does it finish the activity.
                if (searchView != null && !searchView.isIconified()) {
                    searchView.onActionViewCollapsed();
                    showTypeFragment();
                } else {
                    finish();
                }
            }
        });

        if (savedInstanceState == null) {
            showTypeFragment();
        }
    }
}
