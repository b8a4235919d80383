/*
 * Lists the stories owned by one user in a single-column grid, paged by the inherited limit and
 * offset and sorted by the "updated" key, and opens StoryDetailActivity for a tapped story. While
 * attached to an activity that implements BaseListFragment.ActivityCallback, that activity is
 * registered with the base class and removed again on detach.
 */
package profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ListCallback;
import api.StoryApi;

import app.adapter.PagedAdapter;
import app.model.NovelInfo;
import app.stories.StoryGridAdapter;

import com.norvolor.R;
import com.norvolor.story.StoryDetailActivity;

import java.util.List;

import base.BaseListFragment;

public class ProfileStoriesFragment extends BaseListFragment {
	private String userId;

	public static ProfileStoriesFragment newInstance(String userId) {
		ProfileStoriesFragment profileStoriesFragment = new ProfileStoriesFragment();
		Bundle bundle = new Bundle();
		// A null id leaves the key out, so onCreate reads null back as userId.
		if (userId != null) {
			bundle.putString("USER_ID", userId);
		}
		profileStoriesFragment.setArguments(bundle);
		return profileStoriesFragment;
	}

	@Override
	public void onDetach() {
		// The registered activity is cleared before the base class finishes detaching.
		setActivityCallback(null);
		super.onDetach();
	}

	@Override
	protected void loadItems(StoryListCallback storyListCallback) {
		StoryApi.getStoriesByOwner(this.userId, "updated", this.limit, this.offset, new ListCallback() {
			@Override
			public void onFailure(int statusCode, String message) {
				// Status and message from the API pass straight to the base class.
				storyListCallback.onFailure(statusCode, message);
			}

			@Override
			public void onSuccess(List list) {
				// The page is passed on as-is; paging state is kept in the base class fields offset
				// and limit.
				storyListCallback.onSuccess(list);
			}
		});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Activities that do not implement the callback are simply not registered.
		if (context instanceof BaseListFragment.ActivityCallback) {
			setActivityCallback((BaseListFragment.ActivityCallback) context);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (getArguments() != null) {
			this.userId = getArguments().getString("USER_ID");
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View view = layoutInflater.inflate(R.layout.fragment_profile_stories, viewGroup, false);
		this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_profile_stories);
		this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
		this.adapter = new StoryGridAdapter(this.items, this.recyclerView);
		this.adapter.setEmptyMessage(getString(R.string.no_data_message));
		this.recyclerView.setAdapter(this.adapter);
		this.adapter.setListener(new PagedAdapter.PagingListener() {
			@Override
			public void onItemClick(Object item) {
				// Items are cast to NovelInfo; a row of another type would throw
				// ClassCastException.
				onNovelClick((NovelInfo) item);
			}

			@Override
			public void onLoadMore() {
				super.onLoadMore();
				ProfileStoriesFragment.this.loadNextPage();
			}

			@Override
			public void onFooterClick() {
				super.onFooterClick();
				ProfileStoriesFragment.this.loadNextPage();
			}

			public void onNovelClick(NovelInfo novelInfo) {
				super.onItemClick(novelInfo);
				// Only the novel id is passed to the detail screen.
				StoryDetailActivity.start(ProfileStoriesFragment.this.getContext(), novelInfo.getNovelId());
			}
		});
		return view;
	}
}
