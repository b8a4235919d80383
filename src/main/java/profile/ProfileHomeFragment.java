/*
 * Shows one user's profile as the only row of a single-column list and lets the viewer follow or
 * unfollow that user or open their follower and following lists. The user id comes from the
 * fragment arguments in onCreate. loadItems fetches the profile, keeps it in userProfile and hands
 * it to the base class as a one-item page. Taps on the row reach toggleFollow, whose request flips
 * the stored profile's followed flag on success and asks the adapter to redraw it. Every request
 * carries the tag that onDestroy cancels.
 */
package profile;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.JsonCallback;
import api.ProfileApi;

import app.adapter.PagedAdapter;
import app.util.ApiErrorUtils;
import app.util.ToastUtils;

import com.norvolor.R;
import com.norvolor.follow.FollowActivity;

import api.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import base.BaseListFragment;

import org.json.JSONObject;

public class ProfileHomeFragment extends BaseListFragment {
	private String userId;
	private UserProfile userProfile;

	/**
	 * toggleFollow has already set isLoading; both callbacks clear it so a later tap can send
	 * another request.
	 */
	private void follow() {
		ApiRequest request = ProfileApi.followProfile(this.userId, new JsonCallback() {
			@Override
			public void onFailure(int statusCode, JSONObject response) {
				ProfileHomeFragment.this.isLoading = false;
				ToastUtils.showToast(ApiErrorUtils.getErrorMessage(statusCode, response));
			}

			@Override
			public void onSuccess(JSONObject response) {
				ProfileHomeFragment.this.isLoading = false;
				ProfileHomeFragment.this.userProfile.setFollowed(true);
				ProfileHomeFragment.this.adapter.updateItem(ProfileHomeFragment.this.userProfile);
			}
		});
		// The tag lets onDestroy cancel this request through ApiClient; a null request is left
		// untagged.
		if (request != null) {
			request.setTag("ProfileStoriesFragment");
		}
	}

	public static ProfileHomeFragment newInstance(String userId) {
		ProfileHomeFragment fragment = new ProfileHomeFragment();
		Bundle bundle = new Bundle();
		// With a null id the key is left out, so onCreate reads null back as userId.
		if (userId != null) {
			bundle.putString("USER_ID", userId);
		}
		fragment.setArguments(bundle);
		return fragment;
	}

	private void openFollowers() {
		FollowActivity.startFollower(getContext(), this.userId);
	}

	private void openFollowing() {
		FollowActivity.startFollowing(getContext(), this.userId);
	}

	private void toggleFollow() {
		// Nothing to toggle until loadItems has stored a profile.
		if (this.userProfile == null) {
			return;
		}
		// The inherited isLoading flag blocks a second follow or unfollow while one is in flight,
		// so rapid taps send a single request.
		if (!this.isLoading) {
			this.isLoading = true;
			if (this.userProfile.isFollowed()) {
				unfollow();
			} else {
				follow();
			}
		}
	}

	private void unfollow() {
		ApiRequest request = ProfileApi.unfollowProfile(this.userId, new JsonCallback() {
			@Override
			public void onFailure(int statusCode, JSONObject response) {
				ProfileHomeFragment.this.isLoading = false;
				ToastUtils.showToast(ApiErrorUtils.getErrorMessage(statusCode, response));
			}

			@Override
			public void onSuccess(JSONObject response) {
				ProfileHomeFragment.this.isLoading = false;
				// setFollowed(false) also lowers the follower count by one when the profile was
				// followed, so the redrawn row shows both changes.
				ProfileHomeFragment.this.userProfile.setFollowed(false);
				ProfileHomeFragment.this.adapter.updateItem(ProfileHomeFragment.this.userProfile);
			}
		});
		if (request != null) {
			request.setTag("ProfileStoriesFragment");
		}
	}

	@Override
	protected void loadItems(StoryListCallback callback) {
		// The profile endpoint takes no limit or offset; when data is present and parses, each
		// call yields a page of exactly one profile.
		ApiRequest request = ProfileApi.getProfile(this.userId, new JsonCallback() {
			@Override
			public void onFailure(int statusCode, JSONObject response) {
				callback.onFailure(statusCode, ApiErrorUtils.getErrorMessage(statusCode, response));
			}

			@Override
			public void onSuccess(JSONObject response) {
				try {
					// If fromJson returns null, the list holds a single null item. If
					// getJSONObject throws, the page fails as unreadable.
					JSONObject data = response.getJSONObject("data");
					if (data != null) {
						// Stored so toggleFollow and the follow callbacks act on the same object
						// that the adapter shows.
						ProfileHomeFragment.this.userProfile = UserProfile.fromJson(data);
						List page = new ArrayList();
						page.add(ProfileHomeFragment.this.userProfile);
						callback.onSuccess(page);
					}
				} catch (Exception e) {
					// Any exception while building the page, including a missing data key, reports
					// status 780 to the base class and logs the message.
					callback.onFailure(780, ApiErrorUtils.getErrorMessage(780, null));
					Log.e("ProfileStoriesFragment", e.getMessage());
				}
			}
		});
		if (request != null) {
			request.setTag("ProfileStoriesFragment");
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
		View view = layoutInflater.inflate(R.layout.fragment_profile_home, viewGroup, false);
		this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_profile_home);
		this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
		this.adapter = new ProfileAdapter(this.items, this.recyclerView);
		this.adapter.setEmptyMessage(getString(R.string.no_data_message));
		this.recyclerView.setAdapter(this.adapter);
		this.adapter.setListener(new PagedAdapter.PagingListener() {
			@Override
			public void onItemClick(Object item) {
				super.onItemClick(item);
			}

			@Override
			public void onLoadMore() {
				super.onLoadMore();
				ProfileHomeFragment.this.loadNextPage();
			}

			@Override
			public void onFooterClick() {
				super.onFooterClick();
				ProfileHomeFragment.this.loadNextPage();
			}
		});
		// Always true here because the adapter was just built as a ProfileAdapter; the cast is
		// needed because the inherited field has the base type.
		if (this.adapter instanceof ProfileAdapter) {
			((ProfileAdapter) this.adapter).setActionListener(new UserProfileViewHolder.ProfileActionListener() {
				@Override
				public void onFollowClick() {
					ProfileHomeFragment.this.toggleFollow();
				}

				@Override
				public void onFollowersClick() {
					ProfileHomeFragment.this.openFollowers();
				}

				@Override
				public void onFollowingClick() {
					ProfileHomeFragment.this.openFollowing();
				}
			});
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ApiClient.getInstance().cancelRequests("ProfileStoriesFragment");
	}
}
