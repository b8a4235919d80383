package com.norvolor.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.norvolor.R;
import com.norvolor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.filter.ViewUtils;

/** The story filter: its chip groups, the matching stories, back to the options. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FilterActivityTest {

    @Before
    public void setUp() {
        TestSupport.begin();
        // The filter groups and their chosen chips live in a singleton.
        TestSupport.resetSingletons(ViewUtils.class);
    }

    @Test
    public void filterShowsTheMatchingStoriesWithAnAdThenTheOptionsAgain() {
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class).setup().get();
        RecyclerView options = activity.findViewById(R.id.recyclerview_filter_option);
        // One chip in each group: status, chapters, sort, categories, excluded categories.
        String[] chips = {"Hoàn thành", "Dưới 100 chương", "Xem nhiều", "Trinh Thám", "Cổ Đại"};
        // The h2000dp qualifier makes the screen tall enough to lay out all five rows, so
        // getChildAt(group) reaches each one.
        for (int group = 0; group < chips.length; group++) {
            TestSupport.tap(options.getChildAt(group), chips[group]);
        }
        activity.findViewById(R.id.button_filter).performClick();
        // The results replace the options in the same activity, so the test waits for their list
        // to appear.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.recyclerview_filter_story) != null);
        RecyclerView list = activity.findViewById(R.id.recyclerview_filter_story);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 6);
        // Full Trinh Thám stories of at most 100 chapters and not Cổ Đại, most viewed first; the ad last.
        TestSupport.assertShownInOrder(list, "Mật Mã Sông Hồng", "Ngôi Nhà Cuối Hẻm", "Vụ Án Con Đò",
                "Bảy Ngày Trên Đảo Hoang", "Quảng cáo");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The first toolbar item leaves the results and shows the options again.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        TestSupport.idleUntil(() -> activity.findViewById(R.id.recyclerview_filter_story) == null);
        RecyclerView back = activity.findViewById(R.id.recyclerview_filter_option);
        // All five option groups come back.
        assertEquals(5, back.getAdapter().getItemCount());
    }

    @Test
    public void categoriesRowReboundAsStatusKeepsOneChoice() {
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class).setup().get();
        RecyclerView options = activity.findViewById(R.id.recyclerview_filter_option);
        // A recycled holder: the categories row (several choices) bound again as the status row.
        RecyclerView.ViewHolder holder = options.findViewHolderForAdapterPosition(3);
        options.getAdapter().bindViewHolder(holder, 0);
        TestSupport.tap(holder.itemView, "Hoàn thành");
        // A rebound row must take the status row's single choice. Picking "Hoàn thành" unchecks
        // "Tất cả" rather than keeping both.
        assertFalse(((Chip) TestSupport.findShownText(holder.itemView, "Tất cả")).isChecked());
    }
}
