package com.norvolor.filter;

import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;
import com.norvolor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialog.UnifiedAdViewHolder;

/**
 * The native ad row the filter results insert while ads are on.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterStoriesAdTest {

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    @Test
    public void resultsHoldANativeAdRowAtTheFifthPlace() {
        FilterActivity activity = Robolectric.setupActivity(FilterActivity.class);
        activity.findViewById(R.id.button_filter).performClick();
        View screen = activity.getWindow().getDecorView();
        idleUntil(() -> screen.findViewById(R.id.recyclerview_filter_story) != null);
        RecyclerView list = screen.findViewById(R.id.recyclerview_filter_story);
        idleUntil(() -> list.getAdapter().getItemCount() > 5 && list.getAdapter().getItemViewType(4) == 5);
        list.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(4);
        assertTrue(row instanceof UnifiedAdViewHolder);
        assertEquals("Quảng cáo\nQuảng cáo mẫu, không tải từ mạng\nXem\n", shownText(row.itemView));
    }
}
