/*
 * Shows one story as a list of editable fields and routes each tapped row to its editor screen.
 * loadItems fetches the story by the id held in the activity-scoped MyStoryViewModel, fills the
 * shared NovelInfo from the JSON and turns it into rows whose ids pick both the row layout and the
 * editor. Each row editor opens by storing the row as the view model's selected item and then
 * replacing the shared frame container, with a back-stack entry so back returns to this list. The
 * toolbar menu opens chapter, message, preview and payment screens.
 */
package app.mystory;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;
import com.norvolor.mystory.ChapterCreateFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import api.JsonCallback;
import api.StoryApi;
import app.adapter.PagedAdapter;
import app.base.BaseStoryListFragment;
import app.model.NovelInfo;
import app.util.ApiErrorUtils;
import app.util.Navigator;
import app.util.RemoteUrls;

public class MyStoryFragment extends BaseStoryListFragment {

    /**
     * Scoped to the activity in onViewCreated, so the editor screens opened from here read and
     * update the same story and selected row.
     */
    private MyStoryViewModel viewModel;

    // Item ids are the ones assigned in loadItems().
    private void openEditor(StoryTextItem item) {
        // Ids 2 and 3 (name and author) share the plain text editor. Ids 7 and 8 are never
        // produced by loadItems, so they apply only to items built elsewhere.
        switch (item.getId()) {
            case 1:
                openWebViewEdit(item);
                break;

            case 2:
            case 3:
                openTextEdit(item);
                break;

            case 4:
                openGenreEdit(item);
                break;

            case 5:
                openStatusEdit(item);
                break;

            case 6:
                openHtmlEdit(item);
                break;

            case 7:
                openChapters(item);
                break;

            case 9:
                openPublishEdit(item);
                break;
            // Last case, so it needs no break; ids with no case open nothing.
            case 8:
                openChapterCreate(item);
        }
    }

    public static MyStoryFragment create() {
        return new MyStoryFragment();
    }

    private void openMessages() {
        // Unlike the row editors, the message screen takes no selection, so the selected item is
        // left as it was.
        MyStoryMessagesFragment f = MyStoryMessagesFragment.newInstance();
        FragmentTransaction transaction = this.getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.my_stories_frame_layout, f, "MyStoryMessagesFragment");
        // Adding to the back stack lets the back action pop the message screen and show this list
        // again.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void openChapterCreate(StoryTextItem item) {
        // The row is stored before the transaction so the new screen can read it from the view
        // model once its view exists; the menu passes null here, which clears any earlier
        // selection.
        viewModel.setSelectedItem(item);
        ChapterCreateFragment f = ChapterCreateFragment.newInstance();
        FragmentTransaction transaction = this.getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.my_stories_frame_layout, f, "MyChapterCreateFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void openChapters(StoryTextItem item) {
        viewModel.setSelectedItem(item);
        MyChaptersFragment f = MyChaptersFragment.newInstance();
        FragmentTransaction transaction = this.getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.my_stories_frame_layout, f, "MyChaptersFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void openWebViewEdit(StoryTextItem item) {
        viewModel.setSelectedItem(item);
        // The cover row (id 1) is edited in a web page that uploads the image.
        MyStoryWebViewEditFragment f = MyStoryWebViewEditFragment.create();
        FragmentTransaction transaction = this.getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.my_stories_frame_layout, f, "MyStoryWebViewEditFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void openGenreEdit(StoryTextItem item) {
        viewModel.setSelectedItem(item);
        MyStoryGenreEditFragment f = MyStoryGenreEditFragment.create();
        FragmentTransaction transaction = this.getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.my_stories_frame_layout, f, "MyStoryGenreEditFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void openHtmlEdit(StoryTextItem item) {
        viewModel.setSelectedItem(item);
        // The description row opens the HTML editor, which reads the selected row's thumb as its
        // starting content.
        MyStoryDescEditFragment f = MyStoryDescEditFragment.create();
        FragmentTransaction transaction = this.getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.my_stories_frame_layout, f, "MyStoryHtmlEditFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void openPreview(StoryTextItem item) {
        viewModel.setSelectedItem(item);
        MyStoryPreviewFragment f = MyStoryPreviewFragment.newInstance();
        FragmentTransaction transaction = this.getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.my_stories_frame_layout, f, "MyStoryPreviewFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void openPublishEdit(StoryTextItem item) {
        viewModel.setSelectedItem(item);
        // The published row (id 9) opens the privacy screen.
        MyStoryPrivacyFragment f = MyStoryPrivacyFragment.newInstance();
        FragmentTransaction transaction = this.getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.my_stories_frame_layout, f, "MyStoryPublishEditFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void openStatusEdit(StoryTextItem item) {
        viewModel.setSelectedItem(item);
        StoryStatusFragment f = StoryStatusFragment.newInstance();
        FragmentTransaction transaction = this.getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.my_stories_frame_layout, f, "MyStoryStatusEditFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void openTextEdit(StoryTextItem item) {
        viewModel.setSelectedItem(item);
        StoryFieldFragment f = StoryFieldFragment.newInstance();
        FragmentTransaction transaction = this.getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.my_stories_frame_layout, f, "MyStoryTextEditFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void loadItems(final StoryListCallback callback) {
        // The story id comes from the view model, so a story must be set there before this list
        // loads; with no story the id is the empty string.
        StoryApi.getStory(viewModel.getStoryId(), new JsonCallback() {
            @Override
            public void onFailure(int code, JSONObject error) {
                String message = ApiErrorUtils.getErrorMessage(code, error);
                callback.onFailure(code, message);
            }

            @Override
            public void onSuccess(JSONObject response) {
                List items = new ArrayList();
                try {
                    // Reusing the view model's NovelInfo, or storing a new one first, matters
                    // because getGenreText, getStatusText and getVisibilityText read the view
                    // model's story; without setStory they would return empty strings on the first
                    // load.
                    NovelInfo novel = viewModel.getStory();
                    if (novel == null) {
                        novel = new NovelInfo();
                        viewModel.setStory(novel);
                    }
                    novel.fillFromJson(response);

                    // Id 1 makes this the cover row in StoryTextAdapter and the web cover editor in
                    // openEditor; the id, not the order, decides behaviour.
                    items.add(new StoryTextItem(1, getString(R.string.my_story_header_cover), getString(R.string.my_story_title_cover), novel.getCover()));
                    items.add(new StoryTextItem(2, getString(R.string.my_story_header_name), "", novel.getTitle()));
                    items.add(new StoryTextItem(3, getString(R.string.my_story_header_author), "", novel.getAuthor()));
                    items.add(new StoryTextItem(4, getString(R.string.my_story_header_genre), "", viewModel.getGenreText()));
                    items.add(new StoryTextItem(5, getString(R.string.my_story_header_status), "", viewModel.getStatusText(getContext())));
                    items.add(new StoryTextItem(6, getString(R.string.my_story_header_desc), "", novel.getDescription()));
                    items.add(new StoryTextItem(9, getString(R.string.my_story_header_published), "", viewModel.getVisibilityText(getContext())));
                } catch (Exception e) {
                    // Any exception while parsing or building rows, including getString on a
                    // detached fragment, fails the whole load with code 780 and its mapped
                    // message, so no partial list is shown.
                    callback.onFailure(780, ApiErrorUtils.getErrorMessage(780, null));
                    return;
                }

                // Seven rows on success, in the order cover, name, author, genre, status,
                // description, published.
                callback.onSuccess(items);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Activity scope keeps the story shared with every screen opened from here.
        this.viewModel = new ViewModelProvider(requireActivity()).get(MyStoryViewModel.class);
        setTitle(getString(R.string.my_story_navigation_title));
        setMenu(R.menu.my_story_menu, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Menu actions other than messages and the payment link open screens with a
                    // null selection, so those screens cannot rely on a selected row.
                    case R.id.add_chapter_menu_my_story:
                        openChapterCreate(null);
                        break;

                    case R.id.chapters_menu_my_story:
                        openChapters(null);
                        break;

                    case R.id.messages_menu_my_story:
                        openMessages();
                        break;
                    case R.id.bonus_menu_my_story:

                        // The payments page opens outside this fragment at the web base URL with
                        // "mypayments/" appended.
                        Navigator.openUrl(MyStoryFragment.this.getContext(), RemoteUrls.getWebUrl() + "mypayments/");
                        break;

                    case R.id.preview_menu_my_story:
                        openPreview(null);
                        break;
                }
                // Returning false reports the click as not handled by this listener.
                return false;
            }
        });
    }

    @Override
    protected PagedAdapter createAdapter(List items, RecyclerView recyclerView) {
        // StoryTextAdapter gives the id 1 row the cover layout.
        PagedAdapter adapter = new StoryTextAdapter(items, recyclerView);
        adapter.setEmptyMessage(getString(R.string.my_story_empty_message));
        adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onItemClick(Object item) {
                super.onItemClick(item);
                // Only StoryTextItem rows open an editor; anything else in the list gets just the
                // base click handling.
                if (item instanceof StoryTextItem) {
                    openEditor((StoryTextItem) item);
                }
            }

            @Override
            public void onFooterClick() {
                super.onFooterClick();
                // Footer taps go to the base class's next-page loading.
                loadNextPage();
            }
        });

        return adapter;
    }

}
