/*
 * Tests two screens that share the default preference "GLOBAL_CATEGORY_NIN_ID_KEY", a
 * comma-separated list of left-out categories. The category stories screen lists one category
 * without the stories that are also in another left-out category. The category setting screen
 * edits that list. setUp writes "Hiện Đại,Trinh Thám" before each test, so every test starts from
 * the same two names.
 */
package com.norvolor.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.filter.FilterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The stories of a category, and the setting of the categories the lists leave out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CategoryStoriesActivityTest {
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        TestSupport.begin();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the value is stored before any activity below reads
        // it.
        preferences.edit().putString("GLOBAL_CATEGORY_NIN_ID_KEY", "Hiện Đại,Trinh Thám").commit();
    }

    @Test
    public void categoryStoriesLeaveOutTheOtherExcludedCategories() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryStoriesActivity.class)
                .putExtra("category", "Trinh Thám");
        CategoryStoriesActivity activity = Robolectric.buildActivity(CategoryStoriesActivity.class, intent).setup().get();
        // The stories list sits in the first page's fragment, which is found by the tag "f0".
        View page = activity.getSupportFragmentManager().findFragmentByTag("f0").getView();
        RecyclerView list = page.findViewById(R.id.recyclerview_story);
        // Nine Trinh Thám stories, three of them also Hiện Đại; the newest first.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 7);
        assertTrue(TestSupport.shownText(list).startsWith("Lời Nguyền Giếng Cổ\n"));
        // The newlines on both sides make this match one whole line of a row: its chapter count
        // and its status.
        assertTrue(TestSupport.shownText(list).contains("\n28 chương · Hoàn thành\n"));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Trinh Thám", toolbar.getTitle().toString());
        // Runs the filter item as if it were chosen from the menu; it must start FilterActivity.
        toolbar.getMenu().performIdentifierAction(R.id.filter_menu_category_stories, 0);
        assertEquals(FilterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryStoriesWithoutACategoryFinish() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryStoriesActivity.class)
                .putExtra("category", "");
        // An empty category makes the activity finish during setup instead of showing a list.
        assertTrue(Robolectric.buildActivity(CategoryStoriesActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void categorySettingSavesOnlyOnSave() {
        CategorySettingActivity activity = Robolectric.buildActivity(CategorySettingActivity.class).setup().get();
        View list = activity.findViewById(R.id.recyclerView_category_setting);
        // Tapping an unchecked category marks it. Saving puts it in front of the stored names,
        // giving "Ngược,Hiện Đại,Trinh Thám".
        TestSupport.tap(list, "Ngược");
        activity.findViewById(R.id.button_category_setting_save).performClick();
        assertEquals("Đã lưu", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals("Ngược,Hiện Đại,Trinh Thám", preferences.getString("GLOBAL_CATEGORY_NIN_ID_KEY", null));

        activity = Robolectric.buildActivity(CategorySettingActivity.class).setup().get();
        // Tapping "Trinh Thám" changes the selection on screen only. Leaving by back finishes the
        // screen without writing, so the preference keeps its three names.
        TestSupport.tap(activity.findViewById(R.id.recyclerView_category_setting), "Trinh Thám");
        TestSupport.tapBack(activity.getWindow().getDecorView());
        assertTrue(activity.isFinishing());
        assertEquals("Ngược,Hiện Đại,Trinh Thám", preferences.getString("GLOBAL_CATEGORY_NIN_ID_KEY", null));
    }
}
