package notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvolor.MainActivity;
import com.norvolor.review.ReviewReplyActivity;
import com.norvolor.story.StoryDetailActivity;

import app.util.Navigator;

/**
 * Opens the screen a notification points to. Its data (the push message's data copied to intent
 * extras, or app.model.Notification's data object) names it: "action" is "story" (story_id),
 * "review" (review_id) or "url" (url); without a known action the first key present of review_id,
 * story_id and url decides.
 */
public abstract class NotificationIntentHandler {

    /**
     * The running main screen, between its init and release.
     */
    private static Activity mainActivity;

    /**
     * Called by the main screen when it starts; release must follow, or a finished activity stays
     * referenced.
     */
    public static void init(Activity activity) {
        mainActivity = activity;
    }

    public static void release() {
        mainActivity = null;
    }

    /**
     * Opens the screen the extras name; extras naming none (or null) do nothing. When the main
     * screen is not running, it is started with the extras first and opens the screen itself, so
     * leaving that screen leads back into the app.
     */
    public static void handleIntent(Activity activity, Bundle extras) {
        // A launch that did not come from a notification has no extras.
        if (extras == null) {
            return;
        }
        String action = extras.getString("action");
        String storyId = extras.getString("story_id");
        String reviewId = extras.getString("review_id");
        String url = extras.getString("url");
        // Checked before the main screen is started, so extras that name nothing never start it.
        if (target(action, storyId, reviewId, url) == null) {
            return;
        }
        // If the MainActivity itself is handling the intent, the screen is opened directly, so it
        // is not started a second time.
        if (mainActivity == null && !(activity instanceof MainActivity)) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtras(extras);
            activity.startActivity(intent);
            return;
        }
        open(activity, action, storyId, reviewId, url);
    }

    /**
     * Opens the screen that action and the ids name; nothing when they name none.
     */
    public static void open(Context context, String action, String storyId, String reviewId, String url) {
        String target = target(action, storyId, reviewId, url);
        if (target == null) {
            return;
        }
        // target returns only "review", "story", "url" or null, so default is the url case.
        switch (target) {
            case "review":
                ReviewReplyActivity.startWithReviewId(context, reviewId);
                break;
            case "story":
                StoryDetailActivity.start(context, storyId);
                break;
            default:
                Navigator.openUrl(context, url);
                break;
        }
    }

    /**
     * "review", "story", "url", or null when the key the screen needs is missing.
     */
    private static String target(String action, String storyId, String reviewId, String url) {
        // An unknown or absent action falls back to the ids. For example, action "comment" with
        // review_id "7" gives "review".
        if (!"review".equals(action) && !"story".equals(action) && !"url".equals(action)) {
            action = reviewId != null ? "review" : storyId != null ? "story" : "url";
        }
        String key = "review".equals(action) ? reviewId : "story".equals(action) ? storyId : url;
        // An empty id counts as missing. For example, action "url" with url "" opens nothing.
        return key == null || key.isEmpty() ? null : action;
    }
}
