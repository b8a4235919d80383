/*
 * Edits the story cover through a web page hosted by AppwvWebFragment, which exchanges JSON
 * messages with this fragment. On init the page gets the story id and current cover URL; on save
 * it sends back a new cover URL, which is written to the story with StoryApi and, on success,
 * copied into the selected row and shared story before the result returns to the page. Server and
 * JSON errors are turned into error replies to the page.
 */
package app.mystory;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import api.JsonCallback;
import api.StoryApi;
import app.model.NovelInfo;
import app.util.ApiErrorUtils;
import app.util.RemoteUrls;
import com.norvolor.layout.AppwvWebFragment;

public class MyStoryWebViewEditFragment extends AppwvWebFragment {

    private MyStoryViewModel viewModel;
    private StoryTextItem item;
    /**
     * Replaced in onViewCreated with the address built from RemoteUrls before the page loads.
     */
    private String coverUploadUrl = "https://stories.example/appwv/v1/upload/cover.html";

    public static MyStoryWebViewEditFragment create() {
        return new MyStoryWebViewEditFragment();
    }

    private void uploadCover(final String cover, final ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cover", cover);

        StoryApi.updateStory(viewModel.getStoryId(), params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The row is updated before the page is told of success, so the list shows the new
                // cover afterwards.
                item.setThumb(cover);
                NovelInfo story = MyStoryWebViewEditFragment.this.viewModel.getStory();
                if (story != null) {
                    story.setCover(cover);
                }
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int code, JSONObject error) {
                String message = ApiErrorUtils.getErrorMessage(code, error);
                callback.onError(code, message);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.viewModel = new ViewModelProvider(requireActivity()).get(MyStoryViewModel.class);
        this.item = viewModel.getSelectedItem();
        setNavigationTitle(item.getName());

        this.coverUploadUrl = RemoteUrls.getAppwvUrl() + "upload/cover.html";
        loadPage(coverUploadUrl);
    }

    @Override
    protected void onChangeData(JSONObject data, ResponseCallback callback) {

    }

    @Override
    protected void onInitData(JSONObject data, ResponseCallback callback) {
        try {
            JSONObject requestData = new JSONObject();
            NovelInfo story = viewModel.getStory();
            // Without a story the page receives an empty object.
            if (story != null) {
                requestData.put("storyId", story.getNovelId());
                requestData.put("coverUrl", story.getCover());
            }

            callback.onSuccess(data, requestData);
        } catch (JSONException e) {
            callback.onError(data, new JSONObject());
        }
    }

    @Override
    protected void onOtherCommand(JSONObject data, ResponseCallback callback) {

    }

    @Override
    protected void onSaveData(final JSONObject data, final ResponseCallback callback) {
        try {
            // getString throws when "coverUrl" is missing, which lands in the catch below and
            // replies with an empty error object.
            String coverUrl = data.getString("coverUrl");
            uploadCover(coverUrl, new ResultCallback() {
                @Override
                public void onError(int code, String message) {
                    JSONObject error = new JSONObject();
                    try {
                        // The page gets the numeric code and mapped message under "errorCode" and
                        // "message".
                        error.put("errorCode", code);
                        error.put("message", message);
                    } catch (JSONException e) {

                    }
                    callback.onError(data, error);
                }

                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // A fixed success message is added to the server response before it is
                        // passed to the page.
                        response.put("message", "Cập nhật thành công");
                    } catch (JSONException ex) {

                    }
                    callback.onSuccess(data, response);
                }
            });
        } catch (JSONException ex) {
            callback.onError(data, new JSONObject());
        }
    }

    /**
     * Carries the update result from uploadCover back to onSaveData, which converts it into page
     * replies.
     */
    protected interface ResultCallback {
        void onSuccess(JSONObject response);

        void onError(int code, String message);
    }

}
