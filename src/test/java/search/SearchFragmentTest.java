/*
 * Opens MainActivity under Robolectric, switches the bottom navigation to the search tab, submits
 * a query, and checks which stories the result list shows and in what order.
 */
package search;

import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norvolor.MainActivity;
import com.norvolor.R;
import com.norvolor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    @Test
    public void searchShowsTheStoriesWhoseNameHoldsTheText() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_search);
        View list = activity.findViewById(R.id.recyclerview_search);
        // The prompt text shows that the search fragment is attached and its list is ready before
        // a query is sent.
        TestSupport.idleUntil(() -> TestSupport.findShownText(list, "Nhập tên truyện để tìm") != null);
        // Accents and case aside.
        ((SearchView) activity.findViewById(R.id.searchview_search)).setQuery("kiem", true);
        TestSupport.idleUntil(() -> TestSupport.findShownText(list, "Kiếm Khách Phương Nam") != null);
        // Both matches must appear in this order.
        TestSupport.assertShownInOrder(list, "Kiếm Đạo Độc Tôn", "Kiếm Khách Phương Nam");
        // A story whose name lacks the text must be absent.
        assertNull(TestSupport.findShownText(list, "Tuyết Sơn Phi Hồ"));
    }
}
