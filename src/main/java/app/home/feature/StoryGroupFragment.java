/*
 * Shows the stories of one story group as a single-column list under a title bar. onCreate reads
 * the group id and title from the arguments before onCreateView uses the title. loadItems fetches
 * the group through StoryApi with that id and hands either the failure or the list straight to the
 * caller's callback. Clicks, load-more and footer taps go through the adapter's paging listener,
 * and the last two ask the base list for its next page.
 */
package app.home.feature;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;
import com.norvolor.story.StoryDetailActivity;

import java.util.List;

import api.ListCallback;
import api.StoryApi;
import app.adapter.PagedAdapter;
import base.BaseListFragment;
import app.model.NovelInfo;
import app.stories.StoryGridAdapter;

public class StoryGroupFragment extends BaseListFragment {
    private String groupId;
    private String groupTitle;

    @Override
    protected void loadItems(final StoryListCallback callback) {
        // groupId is null when the fragment was made without arguments; it is passed on unchanged.
        StoryApi.getStoryGroup(this.groupId, new ListCallback() {
            @Override
            public void onFailure(int statusCode, String message) {
                callback.onFailure(statusCode, message);
            }

            @Override
            public void onSuccess(List items) {
                callback.onSuccess(items);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match the ones used when the arguments bundle is built; without
        // arguments both fields stay null.
        if (getArguments() != null) {
            this.groupId = getArguments().getString("KEY_GROUP_ID");
            this.groupTitle = getArguments().getString("KEY_GROUP_TITLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story_group, container, false);
        TopNavigation topNavigation = view.findViewById(R.id.top_navigation_story_group);
        topNavigation.setTitle(this.groupTitle);
        topNavigation.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoryGroupFragment.this.goBack();
            }
        });
        this.recyclerView = view.findViewById(R.id.recycler_view_story_group);
        // A GridLayoutManager with one span lays the grid adapter out as a single column.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        this.adapter = new StoryGridAdapter(this.items, this.recyclerView);
        this.adapter.setEmptyMessage(getString(R.string.no_data_message));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onItemClick(Object object) {
                openStory((NovelInfo) object);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                StoryGroupFragment.this.loadNextPage();
            }

            @Override
            public void onFooterClick() {
                super.onFooterClick();
                StoryGroupFragment.this.loadNextPage();
            }

            public void openStory(NovelInfo story) {
                // The default item handling runs first, then the detail screen opens with the
                // story's novel id.
                super.onItemClick(story);
                StoryDetailActivity.start(StoryGroupFragment.this.getContext(), story.getNovelId());
            }
        });
        return view;
    }
}
