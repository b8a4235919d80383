/*
 * Edits the HTML content of the selected chapter in an HtmlEditorFragment. onViewCreated loads the
 * selected ChapterTextItem's thumb into the editor and sets a length cap. submitContent sends the
 * text as "content" to StoryApi.updateChapter. On success, the content the server returns, not the
 * text sent, replaces the item's thumb and the shared Chapter's content; the save callback then
 * runs. Failures reach the callback with a message from ApiErrorUtils.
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
import app.util.ApiErrorUtils;
import app.util.JsonUtils;
import com.norvolor.layout.HtmlEditorFragment;

public class StoryContentFragment extends HtmlEditorFragment {

    private MyStoryViewModel viewModel;

    private ChapterTextItem item;

    public static StoryContentFragment newInstance() {
        return new StoryContentFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(MyStoryViewModel.class);
        item = viewModel.getSelectedChapterItem();
        // Sets the inherited limit after super.onViewCreated has run.
        maxLength = 100_000;

        // Without a selected item, the editor keeps its default title and content.
        if (item != null) {
            setNavigationTitle(item.getName());
            setHtmlContent(item.getThumb());
        }
    }

    @Override
    protected void submitContent(final String content, final SaveCallback saveCallback) {
        Map<String, String> data = new HashMap<>();
        data.put("content", content);

        StoryApi.updateChapter(viewModel.getChapterId(), data, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                String newContent = JsonUtils.getString(response, "content", "");
                // A missing or empty "content" in the response leaves both local copies as they
                // were, while the callback still reports success.
                if (!newContent.isEmpty()) {
                    if (item != null) {
                        item.setThumb(newContent);
                    }

                    if (viewModel.getChapter() != null) {
                        viewModel.getChapter().setContent(newContent);
                    }
                }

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
