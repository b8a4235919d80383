/*
 * Creates the ProfileItem lists that make up the profile menu, one static builder per section.
 * Each builder reads strings from the Context's resources and returns a new list on each call. The
 * type codes given here must stay in step with the switches in ProfileFragment and ProfileAdapter.
 * Whether an item has a subtitle decides whether it shows as a subtitle row or a default row.
 */
package app.profile;

import android.content.Context;
import android.content.res.Resources;

import com.norvolor.R;

import java.util.ArrayList;
import java.util.List;

import app.model.User;
import session.UserSession;

/**
 * Builds menu sections. The TYPE codes must match the switch cases in
 * ProfileFragment.handleItemClick and the header and account codes in
 * ProfileAdapter.getItemViewType.
 */
public abstract class ProfileMenu {

    /**
     * With a user in the session, the account row is type 3. Its iconName is the user's avatar,
     * its title is the user's name and its subtitle is the app name. Otherwise it is type 2, with
     * an empty iconName and the sign-in title and subtitle strings.
     */
    public static ProfileItem getAccountItem(Context context) {
        Resources resources = context.getResources();
        User user = UserSession.getInstance().getUser();

        return (user != null)
            ? new ProfileItem(3, user.getAvatar(), user.getName(),
                              resources.getString(R.string.app_name))
            : new ProfileItem(2, "", resources.getString(R.string.person_account_title),
                              resources.getString(R.string.person_account_subtitle));
    }

    public static List buildHistoryItems(Context context) {
        Resources resources = context.getResources();
        List list = new ArrayList<>();

        list.add(new ProfileItem(TYPE_VIEW_HISTORY, "ic_round_history_24",
                resources.getString(R.string.person_history_view_title),
                resources.getString(R.string.person_history_view_subtitle)));
        list.add(new ProfileItem(TYPE_LIKE_HISTORY, "ic_round_favorite_border_24",
                resources.getString(R.string.person_history_like_title),
                resources.getString(R.string.person_history_like_subtitle)));
        list.add(new ProfileItem(TYPE_DOWNLOAD_HISTORY, "ic_round_get_app_24",
                resources.getString(R.string.person_history_download_title),
                resources.getString(R.string.person_history_download_subtitle)));

        return list;
    }

    /**
     * Builds on buildHistoryItems and appends the review-history item to that list, giving four
     * rows.
     */
    public static List buildHistoryReviewItems(Context context) {
        Resources resources = context.getResources();
        List list = buildHistoryItems(context);

        list.add(new ProfileItem(TYPE_REVIEW_HISTORY, "ic_round_star_24",
                resources.getString(R.string.person_history_review_title),
                resources.getString(R.string.person_history_review_subtitle)));

        return list;
    }

    public static List buildInfoItems(Context context) {
        Resources resources = context.getResources();
        List list = new ArrayList<>();

        list.add(new ProfileItem(TYPE_INFO_REVIEW_APP, "outline_info_24",
                resources.getString(R.string.person_review_application_title), "v5.9.4"));
        list.add(new ProfileItem(TYPE_INFO_SEND_MAIL, "outline_mail_24",
                resources.getString(R.string.person_feedback_mail_title), null));
        list.add(new ProfileItem(TYPE_INFO_OPEN_FACEBOOK_PAGE, "outline_contact_support_24",
                resources.getString(R.string.person_facebook_page_title), null));
        list.add(new ProfileItem(TYPE_INFO_SHARE_APP, "ic_round_share_24",
                resources.getString(R.string.person_share_application_title), null));
        list.add(new ProfileItem(TYPE_INFO_OPEN_PRIVACY, "outline_policy_24",
                resources.getString(R.string.privacy_policy_application_title), null));

        return list;
    }

    public static List buildMyStoryItems(Context context) {
        Resources resources = context.getResources();
        List list = new ArrayList<>();

        // Starts with its own header item, unlike most sections, whose headers ProfileFragment
        // adds.
        list.add(new ProfileItem(TYPE_HEADER, null,
                resources.getString(R.string.person_my_story_header), null));
        list.add(new ProfileItem(TYPE_MY_STORY_CREATE, "outline_library_add_24",
                resources.getString(R.string.person_my_story_create_title), null));
        list.add(new ProfileItem(TYPE_MY_STORY_LIST, "outline_library_books_24",
                resources.getString(R.string.person_my_story_list_title), null));

        return list;
    }

    public static List buildReadListItems(Context context) {
        Resources resources = context.getResources();
        List list = new ArrayList<>();

        list.add(new ProfileItem(TYPE_MY_READLISTS, "outline_library_add_24",
                resources.getString(R.string.person_my_readlists_title),
                resources.getString(R.string.person_my_readlists_subtitle)));
        list.add(new ProfileItem(TYPE_LIKED_READLISTS, "outline_library_add_check_24",
                resources.getString(R.string.person_liked_readlists_title),
                resources.getString(R.string.person_liked_readlists_subtitle)));
        list.add(new ProfileItem(TYPE_COMMUNITY_READLISTS, "outline_library_books_24",
                resources.getString(R.string.person_community_readlists_title),
                resources.getString(R.string.person_community_readlists_subtitle)));

        return list;
    }

    public static List buildReviewItems(Context context) {
        Resources resources = context.getResources();
        List list = new ArrayList<>();

        // Uses the same type code as the history section, so a tap goes through the history login
        // check in ProfileFragment.
        list.add(new ProfileItem(TYPE_REVIEW_HISTORY, "round_star_outline_24",
                resources.getString(R.string.person_history_review_title),
                resources.getString(R.string.person_history_review_subtitle)));
        list.add(new ProfileItem(TYPE_COMMUNITY_REVIEWS, "outline_rate_review_24",
                resources.getString(R.string.person_review_community_title),
                resources.getString(R.string.person_review_community_subtitle)));

        return list;
    }

    public static List buildSettingItems(Context context) {
        Resources resources = context.getResources();
        List list = new ArrayList<>();

        // Reader and theme rows carry subtitles and so use the subtitle layout. The category row
        // has none and uses the default layout.
        list.add(new ProfileItem(TYPE_SETTING, "ic_round_text_format_24",
                resources.getString(R.string.person_reader_title),
                resources.getString(R.string.person_reader_subtitle)));

        list.add(new ProfileItem(TYPE_THEME, "ic_round_brightness_4_24",
                resources.getString(R.string.person_theme_title),
                resources.getString(R.string.person_theme_subtitle)));

        list.add(new ProfileItem(TYPE_CATEGORY_SETTING_OPEN, "outline_tune_24",
                resources.getString(R.string.person_category_setting_title), null));

        return list;
    }

    public static List buildSubscriptionItems(Context context) {
        Resources resources = context.getResources();
        List list = new ArrayList<>();

        // Starts with its own header, so ProfileFragment adds no separate subscriptions header.
        list.add(new ProfileItem(TYPE_HEADER, null,
                resources.getString(R.string.person_subscriptions_header), null));
        list.add(new ProfileItem(TYPE_OPEN_SUBSCRIPTIONS, "outline_card_membership_24",
                resources.getString(R.string.person_subscriptions_pro_title), null));

        return list;
    }

    /**
     * Codes 2, 3, 18, 19 and 26 are absent here. They appear as literals in getAccountItem and
     * ProfileFragment and must not be reused.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_SETTING = 4;
    private static final int TYPE_INFO_REVIEW_APP = 5;
    private static final int TYPE_VIEW_HISTORY = 6;
    private static final int TYPE_LIKE_HISTORY = 7;
    private static final int TYPE_REVIEW_HISTORY = 8;
    private static final int TYPE_DOWNLOAD_HISTORY = 9;
    private static final int TYPE_COMMUNITY_REVIEWS = 10;
    private static final int TYPE_INFO_SHARE_APP = 11;
    private static final int TYPE_CATEGORY_SETTING_OPEN = 12;
    private static final int TYPE_INFO_OPEN_PRIVACY = 13;
    private static final int TYPE_MY_READLISTS = 14;
    private static final int TYPE_COMMUNITY_READLISTS = 15;
    private static final int TYPE_LIKED_READLISTS = 16;
    private static final int TYPE_THEME = 17;
    private static final int TYPE_INFO_SEND_MAIL = 20;
    private static final int TYPE_MY_STORY_CREATE = 21;
    private static final int TYPE_MY_STORY_LIST = 22;
    private static final int TYPE_INFO_OPEN_FACEBOOK_PAGE = 23;
    private static final int TYPE_OPEN_SUBSCRIPTIONS = 24;
}
