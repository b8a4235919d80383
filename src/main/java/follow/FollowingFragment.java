package follow;

import api.ProfileApi;

import com.norvolor.R;

/**
 * The users one profile follows, a page at a time; a row opens that user's profile.
 */
public class FollowingFragment extends FollowerFragment {

    public static FollowingFragment newInstance(String userId) {
        FollowingFragment fragment = new FollowingFragment();
        fragment.setArguments(userArguments(userId));
        return fragment;
    }

    @Override
    protected void loadItems(StoryListCallback callback) {
        // Only the endpoint differs from FollowerFragment; the paging and callback are the same.
        ProfileApi.getProfileFollowing(userId, sortOrder, limit, offset, pageCallback(callback));
    }

    @Override
    protected int getTitleId() {
        // Title and empty message differ from the follower list.
        return R.string.following_navigation_title;
    }

    @Override
    protected int getEmptyMessageId() {
        return R.string.following_empty_message;
    }
}
