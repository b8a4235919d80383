/*
 * Lets the user pick a story's genres as chips from a fixed resource list and save them as one
 * comma-joined string. The chips start from the genres already on the shared story, chip events
 * mirror selection into parallel FilterItem objects, and save joins the selected names, checks the
 * length and sends them as the "genre" field of a story update. On success the selected row and
 * shared story take the new string and the screen closes.
 */
package app.mystory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import com.adroitandroid.chipcloud.ChipCloud;
import com.norvolor.R;
import com.norvolor.layout.TopNavigation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import api.JsonCallback;
import api.StoryApi;
import base.BaseFragment;
import app.util.ApiErrorUtils;
import app.filter.FilterItem;
import app.util.ToastUtils;

public class MyStoryGenreEditFragment extends BaseFragment {

    private TopNavigation toolbar;
    private ChipCloud genreChips;
    private Button saveButton;

    private MyStoryViewModel viewModel;
    private StoryTextItem item;
    /**
     * FilterItems in the same order as the chips, so a chip index is also a list index.
     */
    private List tags;
    /**
     * True while an update is in flight; it blocks a second save until either callback resets it.
     */
    private boolean requesting = false;
    private int minLength = 1;
    /**
     * Bounds on the trimmed length of the joined string, separators included, not on the number of
     * genres.
     */
    private int maxLength = 150;

    public static MyStoryGenreEditFragment create() {
        return new MyStoryGenreEditFragment();
    }

    private void saveGenres() {
        if (requesting) {
            ToastUtils.showToast(R.string.requesting_message);
            return;
        }

        String genres = viewModel.joinSelectedTags(tags, ",");
        // No selection gives "", length 0, below minLength 1, so the toast shows the required
        // range instead of saving.
        if (checkLength(genres) != 0) {
            ToastUtils.showToast(String.format(getString(R.string.my_story_genre_edit_required_length_message_format), minLength, maxLength));
            return;
        }

        this.requesting = true;
        Map<String, String> params = new HashMap<>();
        params.put("genre", genres);
        StoryApi.updateStory(viewModel.getStoryId(), params, new JsonCallback() {
            @Override
            public void onFailure(int code, JSONObject error) {
                requesting = false;
                ToastUtils.showToast(ApiErrorUtils.getErrorMessage(code, error));
            }

            @Override
            public void onSuccess(JSONObject response) {
                requesting = false;
                ToastUtils.showToast(R.string.save_success_message);
                // The row and the story hold the same joined string the server was sent.
                item.setThumb(genres);
                viewModel.getStory().setGenres(genres);
                goBack();
            }
        });
    }

    /**
     * Returns 0 when the trimmed text has between minLength and maxLength characters, and 1
     * otherwise, including for null.
     */
    private int checkLength(String text) {
        if (text == null) {
            return 1;
        }

        int length = text.trim().length();
        if (length < minLength || length > maxLength) {
            return 1;
        }

        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.viewModel = new ViewModelProvider(requireActivity()).get(MyStoryViewModel.class);
        this.item = viewModel.getSelectedItem();
        toolbar.setTitle(item.getName());
        toolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        genreChips.setMode(ChipCloud.Mode.MULTI);
        tags = new ArrayList();
        String[] storyGenres = viewModel.getStoryTags();
        String[] genres = getResources().getStringArray(R.array.my_story_tag_array);
        for (int i = 0; i < genres.length; i++) {
            // The array index becomes the item id; all items start unselected.
            tags.add(new FilterItem(i, genres[i], false));
        }

        for (Object obj : tags) {
            FilterItem tag = (FilterItem) obj;
            genreChips.addChip(tag.getName());
            for (String storyGenre : storyGenres) {
                // Names must match exactly; a story genre absent from the array gets no chip and
                // so is dropped on the next save, e.g. story "A,Z" with no "Z" in the array saves
                // as "A".
                if (tag.getName().compareTo(storyGenre) == 0) {
                    tag.setSelected(true);
                    genreChips.setSelectedChip(tags.indexOf(tag));
                    break;
                }
            }
        }

        // Keeps each FilterItem in step with its chip, since saveGenres reads selection only from
        // tags.
        genreChips.setChipListener(new com.adroitandroid.chipcloud.ChipListener() {
            @Override
            public void chipSelected(int i) {
                ((FilterItem) tags.get(i)).setSelected(true);
            }

            @Override
            public void chipDeselected(int i) {
                ((FilterItem) tags.get(i)).setSelected(false);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGenres();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_story_genre_edit, container, false);
        toolbar = view.findViewById(R.id.top_navigation_my_story_genre_edit);
        genreChips = view.findViewById(R.id.chipCloud_my_story_genre_edit_list);
        saveButton = view.findViewById(R.id.button_my_story_genre_edit_save);
        return view;
    }
}
