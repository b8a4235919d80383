/*
 * Shows a FeatureListFragment filtered by the sort order, category, excluded category and full
 * flag that start() puts into the intent. onCreate reads those extras, wires the back button to
 * finish(), and adds the fragment only on first creation. When full is true, the top bar shows the
 * full_feature_header title; otherwise the title is empty.
 */
package com.norvolor.feature;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.home.feature.FeatureListFragment;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;

import base.BaseActivity;

public class FeatureActivity extends BaseActivity {
    private TopNavigation topNavigation;
    /**
     * These values apply only when the intent has no extras at all. When extras exist but lack a
     * key, readIntentExtras uses its own defaults, such as "created" for sort.
     */
    private String categoryNotIn = "";
    private String category = "";
    private String sort = "";
    private Boolean full = false;


    private void readIntentExtras(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Example: start(ctx, null, "a", true, "") stores a null sort extra. getString returns
            // its default only for a missing key, not a null one, so sort stays null here.
            sort = extras.getString("KEY_SORT", "created");
            category = extras.getString("KEY_CATEGORY", "");
            categoryNotIn = extras.getString("KEY_CATEGORY_NIN", "");
            full = extras.getBoolean("KEY_FULL", false);
        }
    }

    /**
     * Uses replace with FeatureListFragment.TAG, so the frame holds a single list that can be
     * looked up by that tag.
     */
    private void showFeatureList() {
        if (full) {
            topNavigation.setTitle(getString(R.string.full_feature_header));
        } else {
            topNavigation.setTitle("");
        }
        FeatureListFragment fragment = FeatureListFragment.newInstance(sort, category, full, categoryNotIn);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_layout_feature, fragment, FeatureListFragment.TAG);
        ft.commit();
    }

    /**
     * Static helper to start Activity
     */
    public static void start(Context context, String sort, String category, Boolean full, String categoryNotIn) {
        // These keys must match the ones read in readIntentExtras.
        Intent intent = new Intent(context, FeatureActivity.class);
        intent.putExtra("KEY_SORT", sort);
        intent.putExtra("KEY_CATEGORY", category);
        intent.putExtra("KEY_FULL", full);
        intent.putExtra("KEY_CATEGORY_NIN", categoryNotIn);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature);
        readIntentExtras(savedInstanceState);

        topNavigation = findViewById(R.id.top_navigation_activity_feature);
        topNavigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // On recreation the fragment manager restores the existing fragment, so the list is only
        // added on first creation.
        if (null == savedInstanceState) {
            showFeatureList();
        }
    }
}
