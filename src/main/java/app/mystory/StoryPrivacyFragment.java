/*
 * Sets whether the selected chapter is published, through a two-choice radio list. onViewCreated
 * reads the selected ChapterTextItem and the current Chapter from the activity-scoped
 * MyStoryViewModel. bindSelection adds an only-me button and an everyone button and checks the one
 * matching the chapter's published flag. requestSelection sends the choice as "published" to
 * StoryApi.updateChapter. On success it stores the server's flag in the Chapter and refreshes the
 * item's text from the view model.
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
import app.model.Chapter;
import app.util.ApiErrorUtils;
import app.util.JsonUtils;

public class StoryPrivacyFragment extends SelectionEditFragment {

    private MyStoryViewModel viewModel;

    private ChapterTextItem item;

    private Chapter chapter;

    public static StoryPrivacyFragment newInstance() {
        return new StoryPrivacyFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(MyStoryViewModel.class);
        item = viewModel.getSelectedChapterItem();
        chapter = viewModel.getChapter();

        setTitle(item.getName());
    }

    @Override
    protected void bindSelection(RadioGroup radioGroup) {
        RadioButton onlyMeButton = new RadioButton(getContext());
        // The ids 0 and 1 match the selection values that requestSelection tests, where 1 means
        // published.
        onlyMeButton.setId(0);
        onlyMeButton.setText(R.string.only_me);

        // With no chapter, neither button starts checked.
        if (chapter != null && !chapter.isPublished()) {
            onlyMeButton.setChecked(true);
        }

        radioGroup.addView(onlyMeButton);

        RadioButton everyOneButton = new RadioButton(getContext());
        everyOneButton.setId(1);
        everyOneButton.setText(R.string.every_one);

        if (chapter != null && chapter.isPublished()) {
            everyOneButton.setChecked(true);
        }

        radioGroup.addView(everyOneButton);
    }

    @Override
    protected void requestSelection(final int selection, final SelectionSaveCallback saveCallback) {
        Map<String, String> data = new HashMap<>();
        // Any selection other than 1 sends "0", so only the everyone choice publishes.
        data.put("published", selection == 1 ? "1" : "0");

        StoryApi.updateChapter(viewModel.getChapterId(), data, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (chapter != null) {
                    // A response without "published" reads as false and marks the chapter
                    // unpublished locally.
                    chapter.setPublished(JsonUtils.getBoolean(response, "published", false));
                }

                // Runs after the chapter's flag is set, and also when the chapter is null.
                item.setThumb(viewModel.getChapterVisibilityText(getContext()));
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
