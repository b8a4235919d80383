/*
 * Lets the user pick categories and store the choice. setupViews loads the current FilterGroup
 * through ViewUtils and hands that object to a single-column CategoryListAdapter. The save button
 * writes the same object back, shows a toast and closes the screen. The close button leaves
 * without saving.
 */
package com.norvolor.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;

import app.filter.FilterGroup;
import app.filter.ViewUtils;
import app.util.ToastUtils;

import adapters.CategoryListAdapter;

public class CategorySettingActivity extends base.BaseActivity {

    private TopNavigation toolbar;
    private RecyclerView recyclerView;
    private CategoryListAdapter adapter;
    private FilterGroup selection;
    private Button saveButton;

    private void setupViews() {
        this.toolbar = (TopNavigation) findViewById(R.id.topNavigation_activity_category_setting);
        toolbar.setTitle(getString(R.string.category_setting_title));
        toolbar.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling saveSelection, so changes made in the list are not
                // stored.
                finish();
            }
        });

        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView_category_setting);
        GridLayoutManager layoutManager = new GridLayoutManager(CategorySettingActivity.this, 1);
        this.recyclerView.setLayoutManager(layoutManager);

        // The adapter receives this exact object, and saveSelection persists that same object, so
        // the list and the save button share one state.
        this.selection = ViewUtils.getNinCategoryFilter(this);
        this.adapter = new CategoryListAdapter(this, selection);
        this.recyclerView.setAdapter(adapter);

        this.saveButton = (Button) findViewById(R.id.button_category_setting_save);
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs before the toast and finish, so the screen closes only after the selection
                // has been handed to ViewUtils.
                saveSelection();
                ToastUtils.showToast(R.string.save_success_message);
                finish();
            }
        });
    }

    private void saveSelection() {
        ViewUtils.saveNinCategory(this, this.selection);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CategorySettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_category_setting);
        // setupViews looks up views by id, so it must run after setContentView.
        this.setupViews();
    }
}
