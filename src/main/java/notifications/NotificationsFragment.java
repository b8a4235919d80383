/*
 * Loads each page through NotificationApi.listNotifications with the base class's limit and
 * offset, passing results or errors to the list callback. Both the back button and row taps report
 * to activityCallback. Without a callback set, back does nothing, but a tap still opens its target
 * through NotificationIntentHandler.open.
 */
package notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.NotificationApi;

import app.adapter.PagedAdapter;
import app.model.Notification;
import base.BaseListFragment;

import com.norvolor.R;

import java.util.List;

/**
 * The signed-in user's notifications, newest first, page by page. Once the first page is shown
 * they are all marked seen on the server; a tap marks one viewed and opens what it points to.
 */
public class NotificationsFragment extends BaseListFragment {

    /**
     * An empty bundle, since this list needs no parameters.
     */
    public static NotificationsFragment newInstance() {
        NotificationsFragment notificationsFragment = new NotificationsFragment();
        notificationsFragment.setArguments(new Bundle());
        return notificationsFragment;
    }

    @Override
    protected void loadItems(final StoryListCallback callback) {
        // Read when the request starts, so the check reflects the page that was asked for, not the
        // offset when the reply arrives.
        final boolean firstPage = this.offset == 0;
        NotificationApi.listNotifications(null, null, this.limit, this.offset, new NotificationApi.NotificationListener() {
            @Override
            public void onSuccess(List<Notification> notifications) {
                // Results reach the list first; the seen mark is sent only after the offset-0
                // page, so later pages do not repeat it.
                callback.onSuccess(notifications);
                if (firstPage) {
                    NotificationApi.markNotificationsSeen(null);
                }
            }

            @Override
            public void onError(int code, String error) {
                callback.onFailure(code, error);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        this.topNavigation = view.findViewById(R.id.top_navigation_notifications);
        this.topNavigation.setTitle(getString(R.string.person_notifications_title));
        this.topNavigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a host callback, back does nothing.
                if (NotificationsFragment.this.activityCallback != null) {
                    NotificationsFragment.this.activityCallback.onNavigateBack();
                }
            }
        });
        this.swipeRefreshLayout = view.findViewById(R.id.swipe_notifications);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NotificationsFragment.this.refresh();
            }
        });
        this.recyclerView = view.findViewById(R.id.recyclerview_notifications);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        this.adapter = new NotificationAdapter(this.items, this.recyclerView);
        this.adapter.setEmptyMessage(getString(R.string.notifications_empty_message));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onItemClick(Object item) {
                // Assumes every item in the list is a Notification.
                Notification notification = (Notification) item;
                // Marked viewed and reported to the host before the target opens, even when the
                // notification names no target.
                NotificationApi.markNotificationViewed(notification.getId());
                if (NotificationsFragment.this.activityCallback != null) {
                    NotificationsFragment.this.activityCallback.onNavigate(notification);
                }
                // Example: action "story" with a story id opens StoryDetailActivity; an unknown
                // action with only a url opens that url; if the needed key is null or empty,
                // nothing opens.
                NotificationIntentHandler.open(getContext(), notification.getAction(),
                        notification.getStoryId(), notification.getReviewId(), notification.getUrl());
            }

            @Override
            public void onLoadMore() {
                // Scrolling to the end and tapping the footer both load the next page.
                NotificationsFragment.this.loadNextPage();
            }

            @Override
            public void onFooterClick() {
                NotificationsFragment.this.loadNextPage();
            }
        });
        return view;
    }
}
