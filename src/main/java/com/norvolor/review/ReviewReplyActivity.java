/*
 * Hosts a single ReviewReplyFragment for one review passed in as a parcelable extra. onCreate
 * reads the review and adds the fragment only on a fresh start, relying on the fragment manager to
 * restore it after recreation. onAttachFragment connects each attached reply fragment's back
 * navigation to this activity.
 */
package com.norvolor.review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norvolor.R;

import base.BaseActivity;
import base.BaseListFragment;

import review.Review;
import review.ReviewReplyFragment;

public class ReviewReplyActivity extends BaseActivity {
    private Review review;

    private void readExtras(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Read on every creation, including after a restore, so review is set whenever the
            // extra was supplied; without extras it stays null.
            review = extras.getParcelable("KEY_REVIEW");
        }
    }

    private void showReplyFragment() {
        ReviewReplyFragment fragment = ReviewReplyFragment.newInstance(null, review);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(
            R.id.review_reply_frame_layout,
            fragment,
            ReviewReplyFragment.TAG
        );
        transaction.commit();
    }

    public static Intent createIntent(Context context, Review review) {
        Intent intent = new Intent(context, ReviewReplyActivity.class);
        intent.putExtra("KEY_REVIEW", review);
        return intent;
    }

    public static void start(Context context, Review review) {
        Intent intent = createIntent(context, review);
        context.startActivity(intent);
    }

    /**
     * Builds a Review holding only the id, for callers that do not have the full object.
     */
    public static void startWithReviewId(Context context, String reviewId) {
        Review review = new Review();
        review.setId(reviewId);
        start(context, review);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_reply);

        readExtras(savedInstanceState);
        // On recreation the fragment manager restores the fragment already, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            showReplyFragment();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Runs for fresh and restored fragments alike, so the back callback is attached in both
        // cases.
        if (fragment instanceof ReviewReplyFragment) {
            ReviewReplyFragment replyFragment = (ReviewReplyFragment) fragment;
            replyFragment.setActivityCallback(new BaseListFragment.ActivityCallback() {
                @Override
                public void onNavigateBack() {
                    navigateBack();
                }

                @Override
                public void onNavigate(Object result) {
                }
            });
        }
    }
}
