/*
 * Shows three history groups (viewed, liked, downloaded) as rows of one list and fills each from
 * the local database whenever the fragment resumes. onCreateView builds the list and its adapter
 * around the shared tabs list and adds the groups on first creation. onResume then starts one
 * LoadHistoryTask per group, whose callback stores the stories, clears the group's loading flag
 * and redraws the list. Tapping a story opens its detail screen, and a group's action opens the
 * full list for that group's type.
 */
package app.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ChannelListAdapter;
import app.model.ChapterGroup;
import app.model.NovelInfo;

import com.norvolor.R;
import com.norvolor.history.LocalStoriesActivity;
import com.norvolor.layout.TopNavigation;
import com.norvolor.story.StoryDetailActivity;

import java.util.ArrayList;

public class LocalHistoryFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * The same list object is given to ChannelListAdapter, so groups added here are what the
     * adapter shows.
     */
    private ArrayList tabs;

    public LocalHistoryFragment() {
        tabs = new ArrayList();
    }

    private void loadTabs() {
        // Each query asks for the first page only: limit 20, offset 0.
        String limitStr = String.valueOf(20);
        String offsetStr = String.valueOf(0);

        for (Object tab : tabs) {
            ChapterGroup group = (ChapterGroup) tab;

            // The loading flag is set while a query is pending and cleared in the callback. A
            // resume during that time starts no second query for the same group.
            if (!group.isLoading()) {
                group.setLoading(true);
                // Runs on the main thread once the query ends. It copies the result into a new
                // list, and notifyDataSetChanged refreshes every row, not just this group.
                LoadHistoryTask task = new LoadHistoryTask(result -> {
                    group.setStories(new ArrayList<>(result));
                    group.setLoading(false);
                    recyclerView.getAdapter().notifyDataSetChanged();
                });

                // The group's url field holds the type string set in addTabs, and LoadHistoryTask
                // uses it to pick the query.
                task.execute(group.getUrl(), limitStr, offsetStr);
            }
        }
    }

    private void addTabs() {
        tabs.add(new ChapterGroup(getString(R.string.title_tab_viewed), new ArrayList<>(), "read"));
        tabs.add(new ChapterGroup(getString(R.string.title_tab_liked), new ArrayList<>(), "liked"));
        tabs.add(new ChapterGroup(getString(R.string.title_tab_download), new ArrayList<>(), "downloaded"));
    }

    @Override
    public void onResume() {
        super.onResume();

        loadTabs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_history, container, false);

        TopNavigation topNavigation = view.findViewById(R.id.top_navigation_local_history);
        topNavigation.setTitle(getString(R.string.local_history_navigation_title));

        recyclerView = view.findViewById(R.id.recyclerview_local_history);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        ChannelListAdapter adapter = new ChannelListAdapter(tabs, getContext());
        recyclerView.setAdapter(adapter);

        adapter.setListener(new ChannelListAdapter.OnChannelActionListener() {
            @Override
            public void onItemSelected(NovelInfo novelInfo) {
                StoryDetailActivity.start(getContext(), novelInfo);
            }

            @Override
            public void onActionClicked(ChapterGroup chapterGroup) {
                LocalStoriesActivity.start(getContext(), chapterGroup.getUrl());
            }
        });

        // The groups are added only after the adapter gets the list. onCreateView runs before
        // onResume, so they exist when loadTabs runs; a view made again keeps the groups it has.
        if (tabs.isEmpty()) {
            addTabs();
        }

        return view;
    }
}
