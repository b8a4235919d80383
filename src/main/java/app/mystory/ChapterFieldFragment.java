/*
 * Edits one text field of the chapter selected in the activity-scoped MyStoryViewModel.
 * onViewCreated fills the editor from the selected ChapterTextItem. submitText sends the edited
 * value to StoryApi.updateChapter under a key chosen from the item's id. On success it updates the
 * item's thumb and the shared Chapter, then notifies the save callback. On failure the callback
 * gets a message built by ApiErrorUtils instead.
 */
package app.mystory;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import api.JsonCallback;
import api.StoryApi;
import app.dialog.TextEditFragment;
import app.model.Chapter;
import app.util.ApiErrorUtils;
import app.util.JsonUtils;

public class ChapterFieldFragment extends TextEditFragment {

    /**
     * Taken from the activity scope, so it holds the same chapter and selected item as the screen
     * that opened this editor.
     */
    private MyStoryViewModel viewModel;

    private ChapterTextItem item;

    public static ChapterFieldFragment newInstance() {
        return new ChapterFieldFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(MyStoryViewModel.class);

        // The selected item is used without a null check, since getName is called on it at once.
        item = viewModel.getSelectedChapterItem();
        setTitle(item.getName());
        if (item.getLine() != null) {
            setSubtitle(item.getLine());
        }
        // The thumb holds the field's current value, so the editor opens showing it.
        setContent(item.getThumb());
    }

    @Override
    protected void submitText(final String value, final TextSaveCallback saveCallback) {
        String requestName;
        // Item id 1 maps to the "title" key and id 2 to "number"; for example, id 2 with value "7"
        // sends {"number": "7"}.
        switch (item.getId()) {
            case 1:
                requestName = "title";
                break;

            case 2:
                requestName = "number";
                break;

            default:
                requestName = "";
        }

        Map<String, String> data = new HashMap<>();
        data.put(requestName, value);

        StoryApi.updateChapter(viewModel.getChapterId(), data, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The thumb takes the raw text sent, even for the number field, while the
                // Chapter's number is read back from the response.
                item.setThumb(value);

                Chapter chapter = viewModel.getChapter();
                if (chapter != null) {
                    if (item.getId() == 1) {
                        chapter.setTitle(value);
                    } else if (item.getId() == 2) {
                        // The number the server saved, which it may have read from text that is
                        // not a plain integer.
                        chapter.setNumber(JsonUtils.getInt(response, "number", chapter.getNumber()));
                    }
                }

                // Runs after the item and the chapter have been updated.
                saveCallback.onSuccess(response);
            }

            @Override
            public void onFailure(final int statusCode, final JSONObject errorResponse) {
                saveCallback.onFailure(statusCode,
                        ApiErrorUtils.getErrorMessage(statusCode, errorResponse));
            }
        });
    }

}
