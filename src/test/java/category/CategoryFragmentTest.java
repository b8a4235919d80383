/*
 * Checks the categories tab of MainActivity: after the tab switch it waits for the tag list loaded
 * from the local server, checks the order of the shown tags, and taps one to start
 * CategoryStoriesActivity with that tag.
 */
package category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norvolor.MainActivity;
import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.category.CategoryStoriesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The categories tab. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    @Before
    public void setUp() {
        // Starts the local server at its seed, so the tag list below is the seed's.
        TestSupport.begin();
    }

    @Test
    public void categoriesTabListsTheServersTagsAndOpensOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_category);
        View list = activity.findViewById(R.id.recyclerview_category);
        // The tags come from the server, whose replies are delivered on the main looper, so the
        // looper runs until the first tag shows.
        TestSupport.idleUntil(() -> TestSupport.findShownText(list, "Ngôn Tình") != null);
        TestSupport.assertShownInOrder(list, "Ngôn Tình", "Đam Mỹ", "Ngược", "Sủng");
        TestSupport.tap(list, "Ngược");
        // Tapping a tag starts an activity instead of changing the list, so the shadow's next
        // started intent is checked.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryStoriesActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped tag's text is passed as the "category" extra.
        assertEquals("Ngược", intent.getStringExtra("category"));
    }
}
