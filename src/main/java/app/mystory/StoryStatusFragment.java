/*
 * Lets the author mark the story as complete, not full or dropped. onViewCreated reads the
 * selected StoryTextItem and the NovelInfo from the shared view model. bindSelection adds three
 * radio buttons with ids 0, 1 and 2 and checks the one matching the story's full and dropped
 * flags. requestSelection turns the choice into "full" and "dropped" fields for
 * StoryApi.updateStory. On success it copies the flags from the response into NovelInfo, refreshes
 * the item's status text and calls the save callback.
 */
package app.mystory;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModelProvider;

import com.norvolor.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import api.JsonCallback;
import api.StoryApi;
import app.dialog.SelectionEditFragment;
import app.model.NovelInfo;
import app.util.ApiErrorUtils;
import app.util.JsonUtils;

public class StoryStatusFragment extends SelectionEditFragment {

    private MyStoryViewModel viewModel;

    private StoryTextItem item;

    private NovelInfo storyInfo;

    public static StoryStatusFragment newInstance() {
        return new StoryStatusFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to requireActivity() so every editor fragment sees the same story and selected item;
        // the item is assumed non-null here.
        viewModel = new ViewModelProvider(requireActivity()).get(MyStoryViewModel.class);

        item = viewModel.getSelectedItem();
        storyInfo = viewModel.getStory();

        setTitle(item.getName());
    }

    @Override
    protected void bindSelection(RadioGroup radioGroup) {
        RadioButton compButton = new RadioButton(getContext());
        compButton.setId(0);
        compButton.setText(R.string.complete);
        // Full takes precedence: a story flagged both full and dropped shows only complete
        // checked, since the other two buttons require full to be false.
        if (storyInfo.isFull()) {
            compButton.setChecked(true);
        }
        radioGroup.addView(compButton);

        RadioButton notFullButton = new RadioButton(getContext());
        notFullButton.setId(1);
        notFullButton.setText(R.string.not_full);
        // Checked only when neither flag is set; full false with dropped true checks the dropped
        // button below instead.
        if (!storyInfo.isFull() && !storyInfo.isDropped()) {
            notFullButton.setChecked(true);
        }
        radioGroup.addView(notFullButton);

        RadioButton droppedButton = new RadioButton(getContext());
        droppedButton.setId(2);
        droppedButton.setText(R.string.dropped);
        if (!storyInfo.isFull() && storyInfo.isDropped()) {
            droppedButton.setChecked(true);
        }
        radioGroup.addView(droppedButton);
    }

    @Override
    protected void requestSelection(final int selection, final SelectionSaveCallback saveCallback) {
        Map<String, String> data = new HashMap<>();

        // Selection 0 sends only full=1 and selection 2 only dropped=1; any other value, including
        // 1, sends both flags as "0".
        switch (selection) {
            case 0: {
                data.put("full", "1");
                break;
            }

            case 2:
                data.put("dropped", "1");
                break;

            default: {
                data.put("full", "0");
                data.put("dropped", "0");
            }
        }

        StoryApi.updateStory(viewModel.getStoryId(), data, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The flags that were sent are copied back from the response, and for dropped
                // also full, which the server clears; a missing key reads as false.
                if (storyInfo != null) {
                    // For selection 0 only full is copied; for example, a response of {"full":
                    // true} sets full and leaves the local dropped flag as it was.
                    switch (selection) {
                        case 0:
                            storyInfo.setFull(JsonUtils.getBoolean(response, "full", false));
                            break;

                        case 2:
                            storyInfo.setDropped(JsonUtils.getBoolean(response, "dropped",
                                    false));

                        default:
                            storyInfo.setFull(JsonUtils.getBoolean(response, "full", false));
                            storyInfo.setDropped(JsonUtils.getBoolean(response, "dropped",
                                    false));
                    }
                }


                // Runs after the flags are copied, so it is built from the updated NovelInfo.
                item.setThumb(viewModel.getStatusText(getContext()));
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
