/*
 * Shows a read-only detail page for the story held by the activity-scoped MyStoryViewModel: cover,
 * title, author, counts, status, tags, source and description. onCreateView inflates the layout
 * and wires its views and buttons. onViewCreated takes the story, and onStart fills the views from
 * it. On the first onResume, a LocalStoryTask loads the locally stored copy, merges it into the
 * same story and binds again. onStop cancels a running task and this fragment's ApiClient
 * requests. The read button opens chapter 0, and the list button opens the chapter list.
 */
package app.mystory;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.adroitandroid.chipcloud.ChipCloud;
import com.norvolor.R;
import com.norvolor.chapter.ChapterDetailActivity;
import com.norvolor.chapter.ChapterListActivity;
import com.norvolor.layout.TopNavigation;
import com.norvolor.story.LocalStoryTask;

import api.ApiClient;
import base.BaseFragment;
import app.model.NovelInfo;
import app.util.HtmlUtils;
import app.util.ImageLoader;

public class MyStoryPreviewFragment extends BaseFragment {

    private MyStoryViewModel viewModel;
    private NovelInfo story;
    /**
     * Null before the first load and after onStop cancels a running task.
     */
    private LocalStoryTask loadTask;
    /**
     * Refreshed on every bindTags from the story's genres.
     */
    private String[] tags;

    private TopNavigation navigation;
    private ImageView coverImage;
    private TextView nameText;
    private TextView authorText;
    private TextView chapterCountText;
    private TextView viewCountText;
    private ChipCloud tagCloud;
    private TextView statusText;
    private ImageView fullImage;
    private TextView sourceText;
    private TextView descriptionText;

    /**
     * Only finds views and sets listeners; story is still null here, and the click handlers read
     * it when clicked.
     */
    private void bindViews(View rootView) {
        navigation = rootView.findViewById(R.id.top_navigation_my_story_preview);
        navigation.setTitle(getString(R.string.story_detail));
        navigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        coverImage = rootView.findViewById(R.id.imageview_my_story_preview_cover);
        coverImage.setClipToOutline(true);
        nameText = rootView.findViewById(R.id.textview_my_story_preview_name);
        authorText = rootView.findViewById(R.id.textview_my_story_preview_author);
        chapterCountText = rootView.findViewById(R.id.textview_my_story_preview_chapter_count);
        viewCountText = rootView.findViewById(R.id.textview_my_story_preview_view_count);
        tagCloud = rootView.findViewById(R.id.chip_cloud_my_story_preview_tag);
        statusText = rootView.findViewById(R.id.textview_my_story_preview_status);
        fullImage = rootView.findViewById(R.id.imageview_my_story_preview_full);
        sourceText = rootView.findViewById(R.id.textview_my_story_preview_source);
        descriptionText = rootView.findViewById(R.id.textview_my_story_preview_description);

        TextView readButton = rootView.findViewById(R.id.textview_read_my_story_detail);
        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chapter screen at chapter number 0 for this story.
                openChapter(0L);
            }
        });

        ImageButton tocButton = rootView.findViewById(R.id.button_chapter_list);
        tocButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChapterListActivity.startChapterList(getContext(), story);
            }
        });
    }

    /**
     * A non-null result is merged into story and all views are bound again; a null result leaves
     * the screen as it is.
     */
    private void loadLocalStory() {
        loadTask = new LocalStoryTask(new LocalStoryTask.LocalStoryCallback() {
            @Override
            public void onStoryLoaded(NovelInfo localStory) {
                if (localStory != null) {
                    Log.d("MyStoryPreviewFragment", "loadLocalStory localStory != null");
                    story.mergeFrom(localStory);
                    bindStory();
                }
            }
        });
        // The task is keyed by the novel id, so story must have been set in onViewCreated before
        // onResume calls this.
        loadTask.execute(story.getNovelId());
    }

    private boolean isLoading() {
        // A finished or cancelled task counts as not loading, which lets onResume and onStop decide
        // whether to start or cancel one.
        return loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    public static MyStoryPreviewFragment newInstance() {
        return new MyStoryPreviewFragment();
    }

    private void openChapter(long chapterNumber) {
        Intent intent = ChapterDetailActivity.newIntent(getContext(), story, chapterNumber);
        // Passes false for the flag under this key to the chapter screen.
        intent.putExtra("KEY_POST_HISTORY_VIEW_API", false);
        getContext().startActivity(intent);
    }

    /**
     * Cleared before the load starts so repeated onResume calls never start a second load, even if
     * that load is later cancelled.
     */
    private boolean needsLoad = true;
    private Boolean pending = Boolean.FALSE;

    private void bindAuthor() {
        authorText.setText(story.getAuthor());
    }

    private void bindChapterCount() {
        // With a read chapter number of 0 or below, only the first format and the chapter count
        // are used.
        String viewText = String.format(getString(R.string.chapter_count_format), story.getChapterCount());
        // A positive read chapter number switches to the format that shows it too; zero or negative
        // shows only the chapter count.
        if (story.getReadChapterNumber() > 0) {
            viewText = String.format(getString(R.string.chapter_count_view_format), story.getChapterCount(), story.getReadChapterNumber());
        }
        chapterCountText.setText(viewText);
    }

    private void bindCover() {
        ImageLoader.loadImageScaled(getContext(), story.getCover(), coverImage, 70);
    }

    /**
     * One null check guards all the bind methods below, since each of them reads story.
     */
    private void bindStory() {
        if (story == null) return;
        bindName();
        bindAuthor();
        bindCover();
        bindChapterCount();
        bindViewCount();
        bindStatus();
        bindTags();
        bindSource();
        bindDescription();
    }

    private void bindDescription() {
        // The description is wrapped in an HTML format string and converted to a spannable, so its
        // markup is rendered.
        String description = String.format(getString(R.string.story_description_html_format), story.getDescription());
        descriptionText.setText(HtmlUtils.toSpannable(description));
    }

    private void bindName() {
        if (story != null) {
            nameText.setText(story.getTitle());
        }
    }

    private void bindSource() {
        // An empty source hides the line with GONE, so it takes no space.
        if (story.getSource().isEmpty()) {
            sourceText.setText("");
            sourceText.setVisibility(View.GONE);
        } else {
            sourceText.setText(String.format(getString(R.string.story_source_format), story.getSource()));
            sourceText.setVisibility(View.VISIBLE);
        }
    }

    private void bindStatus() {
        CharSequence relativeTime = story.getRelativeTime();
        String statusFormat = getString(R.string.status_format);
        // An empty relative time keeps the plain format; otherwise the format with the time is
        // used.
        if (relativeTime.length() > 0) {
            statusFormat = getString(R.string.status_time_ago_format);
        }
        String statusValue = getString(R.string.not_full);
        // Full takes precedence over dropped. When the story is not full, the image is INVISIBLE
        // and keeps its space.
        if (story.isFull()) {
            fullImage.setVisibility(View.VISIBLE);
            statusValue = getString(R.string.full);
        } else {
            fullImage.setVisibility(View.INVISIBLE);
            if (story.isDropped()) {
                statusValue = getString(R.string.dropped);
            }
        }
        statusText.setText(String.format(statusFormat, statusValue, relativeTime));
    }

    private void bindTags() {
        // Clears old chips first, so binding again after the local merge does not add them twice.
        tagCloud.removeAllViews();

        tags = story.splitGenres();

        if (tags != null && tags.length > 0) {
            tagCloud.addChips(tags);
        }
    }

    private void bindViewCount() {
        String viewCountValue = story.formatViewCount(getContext());
        String likeCountValue = story.formatLikeCount(getContext());
        // Like count first, then view count, separated by four spaces.
        String viewCountText = likeCountValue + "    " + viewCountValue;
        this.viewCountText.setText(viewCountText);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Load the locally stored copy only once
        if (needsLoad && !isLoading()) {
            needsLoad = false;
            loadLocalStory();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binds on every start, so the page also refreshes when the user comes back from the
        // chapter screens.
        bindStory();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a running task is cancelled and dropped. needsLoad is already false, so the next
        // onResume does not retry the local load.
        if (isLoading()) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // Cancels the ApiClient requests tied to this fragment.
        ApiClient.getInstance().cancelRequests(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(MyStoryViewModel.class);
        // The same story object the other my-story fragments read and change.
        story = viewModel.getStory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_story_preview, container, false);
        // Views are bound before the view is returned, so onViewCreated and onStart find them set.
        bindViews(v);
        return v;
    }
}
