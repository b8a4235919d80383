package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;

import java.util.List;

import app.adapter.PagedAdapter;
import base.BaseListFragment;

/**
 * List screen with its own layout: a top bar with back, title and menu over a one-column list.
 * Subclasses supply the adapter and load the rows in loadItems.
 */
public abstract class BaseStoryListFragment extends BaseListFragment {

    /**
     * Called once for each created view, with the shared items list; rows the subclass loads into
     * that list are what the adapter shows.
     */
    protected abstract PagedAdapter createAdapter(List items, RecyclerView recyclerView);

    /**
     * Only valid after onCreateView, since topNavigation is set there.
     */
    protected void setTitle(String title) {
        topNavigation.setTitle(title);
    }

    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        topNavigation.setMenuWithListener(menuRes, listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story_list, container, false);
        // Looked up in this fragment's own layout, not the one BaseListFragment would inflate.
        topNavigation = view.findViewById(R.id.top_navigation_story_list);
        topNavigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        recyclerView = view.findViewById(R.id.recyclerview_story_list);
        // PagedAdapter reads the layout manager in its constructor, so it is set first.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        adapter = createAdapter(items, recyclerView);
        // Set after creation, so the list has its layout manager and adapter before the view is
        // returned.
        recyclerView.setAdapter(adapter);
        return view;
    }
}
