/*
 * Shows one chapter of the user's story as a list of four editable rows, and sends each tap to an
 * editor fragment. loadItems fetches the chapter, fills the chapter held in the activity-scoped
 * MyStoryViewModel and builds rows with ids 1 to 4. The adapter's click listener passes each row
 * to openItem, which picks an editor by that id. Every opener stores the row in the view model,
 * replaces the content of my_stories_frame_layout and adds the change to the back stack. The
 * toolbar offers preview, and delete behind a confirmation dialog and a busy flag. viewModel stays
 * null until onViewCreated sets it.
 */
package app.mystory;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import api.JsonCallback;
import api.StoryApi;
import app.adapter.PagedAdapter;
import app.base.BaseStoryListFragment;
import app.model.Chapter;
import app.util.ApiErrorUtils;
import app.util.ToastUtils;

public class MyChapterListFragment extends BaseStoryListFragment {
    /**
     * Shared with the editor fragments, because all of them ask the activity's ViewModelProvider
     * for it.
     */
    private MyStoryViewModel viewModel;

    /**
     * True while a delete request is in flight, so a second tap shows a toast and sends nothing.
     * Both callbacks clear it.
     */
    private boolean busy = false;

    /**
     * Deletes the chapter whose id the view model holds. On success it goes back to the previous
     * screen; on failure it shows the message built by ApiErrorUtils.
     */
    private void deleteChapter() {
        if (busy) {
            ToastUtils.showToast(R.string.requesting_message);
            return;
        }
        busy = true;
        StoryApi.deleteChapter(viewModel.getChapterId(), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                busy = false;
                ToastUtils.showToast(R.string.deleted);
                goBack();
            }

            @Override
            public void onFailure(int code, JSONObject json) {
                busy = false;
                ToastUtils.showToast(ApiErrorUtils.getErrorMessage(code, json));
            }
        });
    }

    // Routes a row to its editor by row type
    private void openItem(ChapterTextItem item) {
        int id = item.getId();
        // Ids match the rows built in loadItems: 1 and 2 edit text fields, 3 the content, 4 the
        // publish state; other ids do nothing.
        switch (id) {
            case 1:
            case 2:
                openTextEditor(item);
                break;
            case 3:
                openEditor(item);
                break;
            case 4:
                openPublishEditor(item);
                break;
        }
    }

    public static MyChapterListFragment newInstance() {
        return new MyChapterListFragment();
    }

    /**
     * The delete runs only from the positive button; the negative button has a null listener, so
     * it just closes the dialog.
     */
    private void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(getString(R.string.my_chapter_delete_confirm_title));
        builder.setMessage(getString(R.string.my_chapter_delete_confirm_message));
        builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteChapter();
            }
        });
        builder.setNegativeButton(getString(R.string.no), null);
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * The row goes to the view model instead of the fragment's arguments. The back stack entry
     * lets Back return to this list.
     */
    private void openEditor(ChapterTextItem item) {
        viewModel.setSelectedChapterItem(item);
        StoryContentFragment fragment = StoryContentFragment.newInstance();
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.my_stories_frame_layout, fragment, "MyChapterHtmlEditFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Same pattern for the read-only preview; the menu calls this with a null row.
     */
    private void openPreview(ChapterTextItem item) {
        viewModel.setSelectedChapterItem(item);
        ChapterPreviewFragment fragment = ChapterPreviewFragment.newInstance();
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.my_stories_frame_layout, fragment, "MyChapterPreviewFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void openPublishEditor(ChapterTextItem item) {
        viewModel.setSelectedChapterItem(item);
        StoryPrivacyFragment fragment = StoryPrivacyFragment.newInstance();
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.my_stories_frame_layout, fragment, "MyChapterPublishEditFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void openTextEditor(ChapterTextItem item) {
        viewModel.setSelectedChapterItem(item);
        ChapterFieldFragment fragment = ChapterFieldFragment.newInstance();
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.my_stories_frame_layout, fragment, "MyTextEditFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * If the view model holds no chapter yet, this creates one and stores it. Each load then fills
     * that same object from the response, so later loads reuse it.
     */
    @Override
    protected void loadItems(final StoryListCallback callback) {
        StoryApi.getChapterContent(viewModel.getChapterId(), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                List items = new ArrayList<>();
                try {
                    Chapter chapter = viewModel.getChapter();
                    if (chapter == null) {
                        chapter = new Chapter();
                        viewModel.setChapter(chapter);
                    }
                    chapter.fromJson(json);
                    // Row ids 1 to 4 here must stay in step with the cases in openItem.
                    items.add(new ChapterTextItem(1,
                            getString(R.string.my_chapter_header_title),
                            "",
                            chapter.getTitle()));
                    items.add(new ChapterTextItem(2,
                            getString(R.string.my_chapter_header_number),
                            getString(R.string.my_chapter_title_number),
                            String.valueOf(chapter.getNumber())));
                    items.add(new ChapterTextItem(3,
                            getString(R.string.my_chapter_header_content),
                            "",
                            chapter.getContent()));
                    items.add(new ChapterTextItem(4,
                            getString(R.string.my_chapter_header_published),
                            "",
                            viewModel.getChapterVisibilityText(getContext())));
                } catch (Exception e) {
                    // Any exception while parsing or building rows reports code 780 with its
                    // message, and the return keeps onSuccess from also running.
                    callback.onFailure(780, ApiErrorUtils.getErrorMessage(780, null));
                    return;
                }
                // Reached only when all four rows were built.
                callback.onSuccess(items);
            }

            @Override
            public void onFailure(int code, JSONObject json) {
                callback.onFailure(code, ApiErrorUtils.getErrorMessage(code, json));
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(MyStoryViewModel.class);

        setTitle(getString(R.string.my_chapter_navigation_title));

        // Delete asks for confirmation first; preview opens at once.
        setMenu(R.menu.my_chapter_menu, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.delete_menu_my_chapter) {
                    confirmDelete();
                } else if (itemId == R.id.preview_menu_my_chapter) {
                    // Preview is opened with no row, so the view model's chapter row is set to null.
                    openPreview(null);
                }
                // Returns false whichever item was tapped.
                return false;
            }
        });
    }

    @Override
    protected PagedAdapter createAdapter(List items, RecyclerView recyclerView) {
        PagedAdapter adapter = new MyStoryAdapter(items, recyclerView);
        // This message shows when the list has no rows.
        adapter.setEmptyMessage(getString(R.string.my_story_empty_message));
        adapter.setListener(new PagedAdapter.PagingListener() {
            @Override
            public void onItemClick(Object row) {
                super.onItemClick(row);
                // Only ChapterTextItem rows open an editor; other row objects get only the base
                // handling.
                if (row instanceof ChapterTextItem) {
                    openItem((ChapterTextItem) row);
                }
            }

            @Override
            public void onFooterClick() {
                super.onFooterClick();
                // The footer asks the base class for the next page.
                loadNextPage();
            }
        });
        return adapter;
    }
}
