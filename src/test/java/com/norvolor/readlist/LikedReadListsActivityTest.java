package com.norvolor.readlist;

import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.rowWith;
import static com.norvolor.TestSupport.shownText;
import static org.junit.Assert.assertTrue;

import com.norvolor.R;
import com.norvolor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LikedReadListsActivityTest {

    @Before
    public void setUp() {
        TestSupport.begin();
        TestSupport.signIn("u1", "Minh Anh");
    }

    @Test
    public void likedReadLists() {
        LikedReadListsActivity activity = Robolectric.buildActivity(LikedReadListsActivity.class).setup().get();
        idleUntil(() -> rowWith(activity.findViewById(R.id.recyclerview_liked_readlists), "Kiếm hiệp kinh điển") != null);
        String shown = shownText(activity.findViewById(R.id.recyclerview_liked_readlists));
        assertTrue(shown, shown.contains("Ngôn tình nhẹ nhàng") && shown.contains("Trinh thám đỉnh") && !shown.contains("Truyện hay nên đọc"));
        CommunityReadListsActivityTest.openList(activity, R.id.recyclerview_liked_readlists, "Trinh thám đỉnh", "Phố Cổ Kỳ Án");
    }
}
