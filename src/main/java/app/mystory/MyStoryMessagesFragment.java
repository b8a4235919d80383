/*
 * Lists the messages readers left on the story held by the shared view model, one page at a time.
 * loadItems takes the paging callback and sends the request, with the inherited limit and offset,
 * to StoryApi, then passes success or failure through unchanged. The adapter built here has one
 * row type. It asks for the next page both when the list wants more and when its error footer is
 * tapped, so paging and retry go through the same loadNextPage call.
 */
package app.mystory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;

import java.util.List;

import api.ListCallback;
import api.StoryApi;
import app.adapter.PagedAdapter;
import app.base.BaseStoryListFragment;

/**
 * Paged list of the readers' messages about the story being edited, newest first.
 */
public class MyStoryMessagesFragment extends BaseStoryListFragment {

    /**
     * Set in onViewCreated and read by loadItems, so a page can only be requested after the view
     * exists. It is scoped to the activity, so it is the same instance that other fragments of
     * this activity get.
     */
    private MyStoryViewModel viewModel;

    public static MyStoryMessagesFragment newInstance() {
        return new MyStoryMessagesFragment();
    }

    @Override
    protected void loadItems(final StoryListCallback callback) {
        // A null sort leaves the order to the server.
        StoryApi.listMessages(viewModel.getStoryId(), null, limit, offset, new ListCallback() {
            @Override
            public void onSuccess(List result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                callback.onFailure(statusCode, message);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(MyStoryViewModel.class);
        setTitle(getString(R.string.my_story_messages_menu));
    }

    @Override
    protected PagedAdapter createAdapter(List items, RecyclerView recyclerView) {
        PagedAdapter adapter = new PagedAdapter(items, recyclerView) {
            @Override
            public int getItemType(Object item) {
                // A single row type, since every item is shown by MyStoryMessageViewHolder.
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return MyStoryMessageViewHolder.create(parent);
            }
        };
        adapter.setEmptyMessage(getString(R.string.my_story_messages_empty_message));
        adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public void onFooterClick() {
                // The error footer retries the page that failed.
                loadNextPage();
            }
        });
        return adapter;
    }
}
