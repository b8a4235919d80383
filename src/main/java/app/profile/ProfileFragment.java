/*
 * Shows the user's profile menu and acts on taps. buildItems fills one shared list in a fixed
 * section order from ProfileMenu builders and inline items. ProfileAdapter, created in
 * onCreateView, renders that same list. onResume rebuilds the list on every return to the screen
 * and notifies the adapter, so login state and account details stay current. Taps come back
 * through the adapter listener to handleItemClick, which starts an activity, dialog, share sheet
 * or external link chosen by the item's type code.
 */
package app.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.category.CategorySettingActivity;
import com.norvolor.follow.FollowActivity;
import com.norvolor.history.ReviewHistoryActivity;
import com.norvolor.history.UserHistoryActivity;
import com.norvolor.login.LoginActivity;
import com.norvolor.mystory.MyStoriesActivity;
import com.norvolor.notification.NotificationsActivity;
import com.norvolor.profile.ProfileActivity;
import com.norvolor.readlist.CommunityReadListsActivity;
import com.norvolor.readlist.LikedReadListsActivity;
import com.norvolor.readlist.MyReadListsActivity;
import com.norvolor.review.UserReviewsActivity;
import com.norvolor.setting.ReaderSettingActivity;
import com.norvolor.subcribe.SubcribeStoriesActivity;
import com.norvolor.subscriptions.SubscriptionsActivity;

import app.settings.ThemeSelectionDialogFragment;
import app.model.User;
import app.common.ExternalLinks;
import session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends Fragment {
    /**
     * This exact list object is handed to ProfileAdapter, so buildItems must change it in place
     * and never replace it.
     */
    private List items = new ArrayList();
    private ProfileAdapter adapter;

    private void buildItems() {
        // The list is cleared first, so repeated onResume calls do not duplicate rows.
        this.items.clear();
        this.items.add(ProfileMenu.getAccountItem(getContext()));

        this.items.addAll(ProfileMenu.buildMyStoryItems(getContext()));

        // The history header and rows, and the subscribed-stories and following rows, appear only
        // while a user is logged in.
        if (UserSession.getInstance().isLoggedIn()) {
            this.items.add(new ProfileItem(1, null, getString(com.norvolor.R.string.person_history_header), null));
            this.items.addAll(ProfileMenu.buildHistoryItems(getContext()));
            this.items.add(new ProfileItem(19, "outline_notification_add_24",
                    getString(com.norvolor.R.string.person_subcribe_story_title), null));
            this.items.add(new ProfileItem(26, "outline_person_add_24",
                    getString(com.norvolor.R.string.person_following_title), null));
        }

        this.items.add(new ProfileItem(1, null, getString(com.norvolor.R.string.person_notifications_header), null));

        this.items.add(new ProfileItem(18, "outline_notifications_active_24",
                getString(com.norvolor.R.string.person_notifications_title), null));

        // buildMyStoryItems and buildSubscriptionItems add their own header rows, so no header is
        // added here for those sections.
        this.items.addAll(ProfileMenu.buildSubscriptionItems(getContext()));

        this.items.add(new ProfileItem(1, null, getString(com.norvolor.R.string.person_realists_header), null));

        this.items.addAll(ProfileMenu.buildReadListItems(getContext()));

        this.items.add(new ProfileItem(1, null, getString(com.norvolor.R.string.person_review_header), null));

        this.items.addAll(ProfileMenu.buildReviewItems(getContext()));

        this.items.add(new ProfileItem(1, null, getString(com.norvolor.R.string.person_setting_header), null));

        this.items.addAll(ProfileMenu.buildSettingItems(getContext()));

        this.items.add(new ProfileItem(1, null, getString(com.norvolor.R.string.person_info_header), null));

        this.items.addAll(ProfileMenu.buildInfoItems(getContext()));

        // A type 1 item renders as a header, so this final row shows its title text and does
        // nothing when tapped.
        this.items.add(new ProfileItem(1, null, "v5.9.4", null));
    }

    /**
     * Type codes come from ProfileMenu constants and the literals in buildItems. Type 1 headers
     * and unknown codes fall to the default case and do nothing.
     */
    private void handleItemClick(ProfileItem item) {
        Context context = getContext();
        switch (item.type) {
            case 2:
                LoginActivity.start(context);
                return;
            case 3:
                ProfileActivity.start(context);
                return;
            case 4:
                ReaderSettingActivity.start(context);
                return;
            case 18:
                NotificationsActivity.start(context);
                return;
            case 5:
                ExternalLinks.openAppReview(context);
                return;
            case 6:
            case 7:
            case 8:
            case 9:
                // Every history code goes through a login check first. Review history, type 8, is
                // listed in the review section, which shows even when logged out, so a logged-out
                // tap on it opens login.
                handleHistoryItemClick(item);
                return;
            case 10:
                UserReviewsActivity.start(context);
                return;
            case 11:
                shareApp();
                return;
            case 12:
                CategorySettingActivity.start(context);
                return;
            case 13:
                ExternalLinks.openPrivacyPolicy(context);
                return;
            case 14:
                MyReadListsActivity.start(getContext());
                return;
            case 15:
                CommunityReadListsActivity.start(context);
                return;
            case 16:
                LikedReadListsActivity.start(getContext());
                return;
            case 17:
                new ThemeSelectionDialogFragment().show(getChildFragmentManager(),
                                                      "ThemeSelectionDialogFragment");
                return;
            case 19:
                SubcribeStoriesActivity.start(context);
                return;
            case 20:
                ExternalLinks.openFeedbackMail(context);
                return;
            case 21:
                MyStoriesActivity.startStoryCreate(context);
                return;
            case 22:
                MyStoriesActivity.startMyStories(context);
                return;
            case 23:
                ExternalLinks.openFacebookPage(context);
                return;
            case 24:
                SubscriptionsActivity.start(context);
                return;
            case 26:
                // This case also checks for a user, because the item can outlive the session
                // between rebuilds.
                User user = UserSession.getInstance().getUser();
                if (user != null) {
                    FollowActivity.startFollowing(context, user.getUserId());
                }
                return;
            default:
                return;
        }
    }

    private void handleHistoryItemClick(ProfileItem item) {
        // Logged-out users are sent to login instead of any history screen.
        if (!UserSession.getInstance().isLoggedIn()) {
            LoginActivity.start(getContext());
            return;
        }
        // History tabs: 0 = viewed, 1 = liked, 2 = downloaded
        switch (item.type) {
            case 14:
                MyReadListsActivity.start(getContext());
                return;
            case 6:
                UserHistoryActivity.start(getContext(), 0);
                return;
            case 7:
                UserHistoryActivity.start(getContext(), 1);
                return;
            case 8:
                ReviewHistoryActivity.start(getContext());
                return;
            case 9:
                UserHistoryActivity.start(getContext(), 2);
                return;
            default:
                return;
        }
    }

    private void shareApp() {
        // The shared text is the app name string on one line and the store address on the next,
        // sent as plain text through the system chooser.
        String appUrl = "https://play.google.com/store/apps/details?id=com.example.reader";
        String sharedBody = String.format("%s\n%s",
                getString(com.norvolor.R.string.share_app_name),
                appUrl);

        ShareCompat.IntentBuilder.from(this.getActivity())
                .setType("text/plain")
                .setChooserTitle(getString(com.norvolor.R.string.app_full_name))
                .setText(sharedBody)
                .startChooser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, after onCreateView has created the adapter, so
        // returning from login or profile screens updates the account row.
        this.buildItems();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {

        View view = inflater.inflate(
                com.norvolor.R.layout.fragment_person, parent, false);

        RecyclerView recyclerView =
                (RecyclerView)view.findViewById(com.norvolor.R.id.recyclerview_person);

        // A grid with one span lays rows out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 1));
        recyclerView.setAdapter(this.adapter = new ProfileAdapter(this.getContext(), this.items));
        // Registered right after the adapter is created, so rows are bound with this listener from
        // the first layout.
        this.adapter.setItemClickListener(new ProfileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProfileItem item) {
                handleItemClick(item);
            }
        });

        return view;
    }
}
