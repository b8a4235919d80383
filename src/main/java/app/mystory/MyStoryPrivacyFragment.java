/*
 * Lets the user choose whether the story is public, using two radio options on a
 * SelectionEditFragment. onViewCreated takes the selected row and the story from the
 * activity-scoped MyStoryViewModel. bindSelection adds "only me" with id 0 and "everyone" with id
 * 1, checking one from story.isTopPublished(). requestSelection sends an unpublish or publish
 * call. When the server confirms, it updates the story and the row's thumb text, then reports to
 * the save callback.
 */
package app.mystory;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModelProvider;

import com.norvolor.R;

import org.json.JSONObject;

import api.JsonCallback;
import api.StoryApi;
import app.dialog.SelectionEditFragment;
import app.model.NovelInfo;
import app.util.ApiErrorUtils;
import app.util.JsonUtils;
import app.util.ToastUtils;

public class MyStoryPrivacyFragment extends SelectionEditFragment {

    private MyStoryViewModel viewModel;
    /**
     * The list row that opened this screen; its thumb text changes after a confirmed change.
     */
    private StoryTextItem item;
    private NovelInfo story;

    public static MyStoryPrivacyFragment newInstance() {
        return new MyStoryPrivacyFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(MyStoryViewModel.class);
        item = viewModel.getSelectedItem();
        story = viewModel.getStory();
        setTitle(item.getName());
    }

    @Override
    protected void bindSelection(RadioGroup radioGroup) {
        RadioButton optionOnlyMe = new RadioButton(getContext());
        // The ids 0 and 1 are the selectedId values requestSelection receives.
        optionOnlyMe.setId(0);
        optionOnlyMe.setText(R.string.private_only_me);
        boolean selected = story.isTopPublished();
        optionOnlyMe.setChecked(!selected);
        radioGroup.addView(optionOnlyMe);

        RadioButton optionAll = new RadioButton(getContext());
        optionAll.setId(1);
        optionAll.setText(R.string.public_every_one);
        optionAll.setChecked(selected);
        radioGroup.addView(optionAll);
    }

    @Override
    protected void requestSelection(final int selectedId, final SelectionSaveCallback callback) {
        // Any id other than 1, including 0, unpublishes.
        if (selectedId != 1) {
            StoryApi.unpublishStory(story.getNovelId(), new JsonCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    // A missing "publish" key reads as false.
                    boolean published = JsonUtils.getBoolean(json, "publish", false);
                    // Local state and the row text change only if the server confirms unpublished;
                    // the callback still succeeds either way.
                    if (!published) {
                        story.setPublish(false);
                        item.setThumb(viewModel.getVisibilityText(getContext()));
                    }
                    callback.onSuccess(json);
                }

                @Override
                public void onFailure(int code, JSONObject json) {
                    callback.onFailure(code, ApiErrorUtils.getErrorMessage(code, json));
                }
            });
        } else {
            StoryApi.publishStory(story.getNovelId(), new JsonCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    boolean published = JsonUtils.getBoolean(json, "publish", false);
                    // When publishing is not confirmed, the server's status message is shown if
                    // present; otherwise a local text is shown only for status code
                    // "waiting_review". The story and the row stay unchanged, and the callback
                    // still reports success.
                    if (!published) {
                        String statusCode = JsonUtils.getString(json, "status_code", "");
                        String statusMessage = JsonUtils.getString(json, "status_message", "");
                        if (!statusMessage.isEmpty()) {
                            ToastUtils.showToast(statusMessage);
                        } else {
                            if (statusCode.contentEquals("waiting_review")) {
                                ToastUtils.showToast(R.string.waiting_review_content);
                            }
                        }
                    } else {
                        // The answer is the story, so the publish level the row text reads
                        // comes with it.
                        story.fillFromJson(json);
                        item.setThumb(viewModel.getVisibilityText(getContext()));
                    }
                    callback.onSuccess(json);
                }

                @Override
                public void onFailure(int code, JSONObject json) {
                    // With a response body, the server's "message" is used as the error text.
                    if (json != null) {
                        String errorCode = JsonUtils.getString(json, "error_code", "");
                        String errorMessage = JsonUtils.getString(json, "message", "");
                        // Fall back to a local message for known error codes
                        if (errorMessage.isEmpty()) {
                            if (errorCode.contentEquals("none_published_chapter_error")) {
                                errorMessage = getString(R.string.none_published_chapter_error);
                            } else if (errorCode.contentEquals("empty_title_error")) {
                                errorMessage = getString(R.string.empty_title_error);
                            } else if (errorCode.contentEquals("empty_genre_error")) {
                                errorMessage = getString(R.string.empty_genre_error);
                            } else if (errorCode.contentEquals("empty_desc_error")) {
                                errorMessage = getString(R.string.empty_desc_error);
                            }
                        }
                        // Unknown codes with no message pass an empty string to the callback.
                        callback.onFailure(code, errorMessage);
                    } else {
                        // With no body, the message comes from ApiErrorUtils for the code alone.
                        callback.onFailure(code, ApiErrorUtils.getErrorMessage(code, json));
                    }
                }
            });
        }
    }
}
