/*
 * Pages one profile's followers on top of BaseListFragment. newInstance stores the user id in the
 * arguments, onCreate reads it back into userId, and loadItems asks ProfileApi for a page using
 * the base class's sortOrder, limit and offset. FollowingFragment overrides only loadItems,
 * getTitleId and getEmptyMessageId, so those three are where the two lists differ.
 */
package follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ListCallback;
import api.ProfileApi;

import app.adapter.PagedAdapter;
import base.BaseListFragment;

import com.norvolor.R;
import com.norvolor.profile.UserProfileActivity;

import java.util.List;

import profile.UserProfile;

/**
 * The users who follow one profile, a page at a time; a row opens that user's profile.
 * FollowingFragment lists the users the profile follows.
 */
public class FollowerFragment extends BaseListFragment {
    /**
     * Protected so FollowingFragment's loadItems can read it; stays null when the fragment has no
     * arguments.
     */
    protected String userId;

    public static FollowerFragment newInstance(String userId) {
        FollowerFragment fragment = new FollowerFragment();
        fragment.setArguments(userArguments(userId));
        return fragment;
    }

    /**
     * Shared with FollowingFragment, so both store the id under the "USER_ID" key that onCreate
     * reads.
     */
    static Bundle userArguments(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("USER_ID", userId);
        return bundle;
    }

    @Override
    protected void loadItems(StoryListCallback callback) {
        // The paging fields belong to BaseListFragment.
        ProfileApi.getProfileFollowers(userId, sortOrder, limit, offset, pageCallback(callback));
    }

    /**
     * Hands the page of profiles, or its failure, on to the list.
     */
    protected ListCallback pageCallback(final StoryListCallback callback) {
        // Adapts ProfileApi's ListCallback to the list's StoryListCallback, passing results and
        // failures through unchanged.
        return new ListCallback() {
            @Override
            public void onSuccess(List result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                callback.onFailure(statusCode, message);
            }
        };
    }

    /**
     * FollowingFragment overrides this for its own title.
     */
    protected int getTitleId() {
        return R.string.follower_navigation_title;
    }

    protected int getEmptyMessageId() {
        return R.string.follower_empty_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, so userId is set before onCreateView runs.
        if (getArguments() != null) {
            userId = getArguments().getString("USER_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow, container, false);
        // Fills the base class's view fields topNavigation, swipeRefreshLayout, recyclerView and
        // adapter.
        topNavigation = view.findViewById(R.id.top_navigation_follow);
        topNavigation.setTitle(getString(getTitleId()));
        topNavigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        swipeRefreshLayout = view.findViewById(R.id.swipe_follow);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView = view.findViewById(R.id.recyclerview_follow);
        // One column, so the grid lays rows out as a plain list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // The adapter is given the base class's items list.
        adapter = new FollowAdapter(items, recyclerView);
        adapter.setEmptyMessage(getString(getEmptyMessageId()));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onItemClick(Object item) {
                super.onItemClick(item);
                // The type check skips items that are not profiles.
                if (item instanceof UserProfile) {
                    UserProfileActivity.start(getContext(), ((UserProfile) item).getUserId());
                }
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // Scrolling to the end and tapping the footer both load the next page.
                loadNextPage();
            }

            @Override
            public void onFooterClick() {
                super.onFooterClick();
                loadNextPage();
            }
        });
        return view;
    }
}
