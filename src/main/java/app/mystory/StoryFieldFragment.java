/*
 * Edits one text field of the story held in the activity-scoped MyStoryViewModel, choosing the
 * field from the selected StoryTextItem's id. onViewCreated fills the editor from the item.
 * submitText sends the value to StoryApi.updateStory under the matching key. On success the item's
 * thumb takes the value sent, the shared NovelInfo is updated for title and cover, and the save
 * callback runs. Failures pass an ApiErrorUtils message to the callback.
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
import app.model.NovelInfo;
import app.util.ApiErrorUtils;

public class StoryFieldFragment extends TextEditFragment {

    private MyStoryViewModel viewModel;

    private StoryTextItem item;

    public static StoryFieldFragment newInstance() {
        return new StoryFieldFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(MyStoryViewModel.class);

        item = viewModel.getSelectedItem();
        setTitle(item.getName());

        if (item.getLine() != null) {
            setSubtitle(item.getLine());
        }

        setContent(item.getThumb());
    }

    @Override
    protected void submitText(final String value, final TextSaveCallback saveCallback) {
        String requestName;
        // Ids 1, 2, 3 and 6 map to "cover", "title", "author" and "desc"; for example, id 6 with
        // value "A tale" sends {"desc": "A tale"}.
        switch (item.getId()) {
            case 1:
                requestName = "cover";
                break;

            case 2:
                requestName = "title";
                break;

            case 3:
                requestName = "author";
                break;

            case 6:
                requestName = "desc";
                break;

            default:
                requestName = "";
        }

        Map<String, String> data = new HashMap<>();
        data.put(requestName, value);

        StoryApi.updateStory(viewModel.getStoryId(), data, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The thumb takes the value sent, not anything read from the response.
                item.setThumb(value);

                NovelInfo storyInfo = viewModel.getStory();
                // Only the title (id 2) and cover (id 1) are copied into NovelInfo; author and
                // description changes update the item alone.
                if (storyInfo != null) {
                    if (item.getId() == 2) {
                        storyInfo.setTitle(value);
                    } else if (item.getId() == 1) {
                        storyInfo.setCover(value);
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
