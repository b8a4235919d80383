/*
 * Lists one user's read lists in a single-column paged list, sorted by the "updated" key, and
 * opens a tapped read list in CommunityReadListsActivity. The user id travels through the fragment
 * arguments to onCreate, and loadItems pages with the inherited limit and offset.
 */
package profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.StoryReadListApi;

import app.adapter.PagedAdapter;
import app.readlist.CommunityReadListAdapter;
import app.readlist.ReadList;

import com.norvolor.R;
import com.norvolor.readlist.CommunityReadListsActivity;

import java.util.Arrays;
import java.util.List;

import base.BaseListFragment;

public class ProfileReadListsFragment extends BaseListFragment {
	private String userId;

	public static ProfileReadListsFragment newInstance(String userId) {
		ProfileReadListsFragment fragment = new ProfileReadListsFragment();
		Bundle args = new Bundle();
		// Unlike the sibling fragments, a null id is stored too, and onCreate then reads null
		// back.
		args.putString("USER_ID", userId);
		fragment.setArguments(args);
		return fragment;
	}

	private void openReadList(ReadList readList) {
		CommunityReadListsActivity.startWithReadList(getContext(), readList);
	}

	@Override
	protected void loadItems(final BaseListFragment.StoryListCallback callback) {
		StoryReadListApi.getUserReadLists(this.userId, "updated", this.limit, this.offset, new StoryReadListApi.ReadListsCallback() {
			@Override
			public void onError(int code, String message) {
				callback.onFailure(code, message);
			}

			@Override
			public void onSuccess(List list) {
				// The page is copied into a new array and wrapped as a fixed-size list before it
				// reaches the base class.
				callback.onSuccess(Arrays.asList(list.toArray()));
			}
		});
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (getArguments() != null) {
			this.userId = getArguments().getString("USER_ID");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_profile_read_lists, container, false);
		this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_profile_readlists);
		this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
		this.adapter = new CommunityReadListAdapter(this.items, this.recyclerView);
		this.adapter.setEmptyMessage(getString(R.string.no_data_message));
		this.recyclerView.setAdapter(this.adapter);
		this.adapter.setListener(new PagedAdapter.PagingListener() {
			@Override
			public void onItemClick(Object item) {
				// Items are cast to ReadList, so any other item type here would throw
				// ClassCastException.
				onReadListClick((ReadList) item);
			}

			@Override
			public void onLoadMore() {
				super.onLoadMore();
				// Both scrolling to the end and tapping the footer request the next page.
				ProfileReadListsFragment.this.loadNextPage();
			}

			@Override
			public void onFooterClick() {
				super.onFooterClick();
				ProfileReadListsFragment.this.loadNextPage();
			}

			public void onReadListClick(ReadList item) {
				// The base listener's click handling runs before the read list opens.
				super.onItemClick(item);
				ProfileReadListsFragment.this.openReadList(item);
			}
		});
		return rootView;
	}
}
