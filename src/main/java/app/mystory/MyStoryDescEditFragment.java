/*
 * Edits a story's description in the HTML editor, starting from the row selected in the
 * activity-scoped MyStoryViewModel. On save the HTML is sent as the "desc" field of a story
 * update; the value the server returns is then copied into the selected row and the shared story
 * object so the list can show it.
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

public class MyStoryDescEditFragment extends HtmlEditorFragment {

    private MyStoryViewModel viewModel;
    private StoryTextItem item;

    public static MyStoryDescEditFragment create() {
        return new MyStoryDescEditFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(MyStoryViewModel.class);
        item = viewModel.getSelectedItem();
        if (item != null) {
            setNavigationTitle(item.getName());
            // The row's thumb field holds the description text for this row, so it seeds the
            // editor.
            setHtmlContent(item.getThumb());
        }
    }

    @Override
    protected void submitContent(String content, final SaveCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("desc", content);
        StoryApi.updateStory(viewModel.getStoryId(), params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                String desc = JsonUtils.getString(response, "desc", "");
                // An empty or missing "desc" in the response leaves local copies unchanged, yet
                // the save is still reported as successful.
                if (!desc.isEmpty()) {
                    // The item is null when the screen was opened without a selection.
                    if (item != null) {
                        item.setThumb(desc);
                    }
                    if (viewModel.getStory() != null) {
                        viewModel.getStory().setDescription(desc);
                    }
                }
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int code, JSONObject error) {
                // The server's error JSON is turned into a display message before it reaches the
                // editor.
                String message = ApiErrorUtils.getErrorMessage(code, error);
                callback.onFailure(code, message);
            }
        });
    }

}
