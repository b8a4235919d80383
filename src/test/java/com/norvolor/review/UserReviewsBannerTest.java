package com.norvolor.review;

import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.shownText;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.norvolor.R;
import com.norvolor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.links.ExternalLinks;

/**
 * The community reviews screen's banner, shown while ads are on.
 */
@RunWith(RobolectricTestRunner.class)
public class UserReviewsBannerTest {

    @Before
    public void setUp() {
        TestSupport.begin();
    }

    private ViewGroup bannerOfNewScreen() {
        UserReviewsActivity activity = Robolectric.setupActivity(UserReviewsActivity.class);
        ViewGroup container = activity.findViewById(R.id.ad_view_container_user_review);
        idleUntil(() -> shownText(activity.getWindow().getDecorView()).contains("Minh Anh"));
        return container;
    }

    @Test
    public void bannerShowsOnlyWhileAdsAreOn() {
        assertEquals("Quảng cáo\n", shownText(bannerOfNewScreen()));

        ExternalLinks.getInstance().setEnabled(false);
        assertEquals(0, bannerOfNewScreen().getChildCount());
    }
}
