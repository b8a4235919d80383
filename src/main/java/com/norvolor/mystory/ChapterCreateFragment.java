/*
 * Screen that collects a chapter title, validates it and asks StoryApi to create the chapter under
 * the story held in the activity-scoped MyStoryViewModel. onCreateView inflates the layout and
 * binds the views. onViewCreated then wires them to the back button, a live character counter and
 * the post button that calls submitChapter. submitChapter blocks a second request through
 * requestInProgress, and each callback clears that flag before it reports success or failure. On
 * success, a host activity that implements OnChapterCreatedListener is given the new chapter id;
 * otherwise the fragment just goes back.
 */
package com.norvolor.mystory;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.mystory.MyStoryViewModel;
import app.util.ApiErrorUtils;
import app.util.ToastUtils;

import api.JsonCallback;
import api.StoryApi;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;

import base.BaseFragment;

import org.json.JSONObject;

public class ChapterCreateFragment extends BaseFragment {
    private TopNavigation topNavigation;
    private EditText titleEditText;
    private TextView lengthTextView;
    private Button postButton;

    private MyStoryViewModel viewModel;
    /**
     * Set in onAttach only when the host activity implements the interface, and cleared in
     * onDetach, so it is null for other hosts and after detaching.
     */
    private OnChapterCreatedListener listener;

    /**
     * Inclusive bounds on the trimmed title length checked in submitChapter; maxLength is also the
     * upper figure the counter shows.
     */
    private int minLength = 1;
    private int maxLength = 150;

    /**
     * True from the moment a create request is sent until either callback runs; a tap in between
     * only shows a toast.
     */
    private boolean requestInProgress = false;

    public static ChapterCreateFragment newInstance() {
        return new ChapterCreateFragment();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so this is the same MyStoryViewModel instance that
        // MyStoriesActivity obtains with ViewModelProvider(this) and stores the story in.
        viewModel = new ViewModelProvider(requireActivity()).get(MyStoryViewModel.class);

        topNavigation.setTitle(getString(R.string.my_chapter_create_navigation_title));

        topNavigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        titleEditText.requestFocus();
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLength(s.length());
            }
        });
        // Shows the counter as 0 of maxLength before anything is typed, since the watcher only
        // fires on edits.
        updateLength(0);

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitChapter(titleEditText.getText().toString());
            }
        });
    }

    /**
     * Trimming happens before the length check. A title of three spaces becomes empty and fails
     * with length 0 < 1. A 150-character title padded with one space on each side is 152 long but
     * passes as 150.
     */
    void submitChapter(String title) {
        if (requestInProgress) {
            ToastUtils.showToast(R.string.requesting_message);
            return;
        }
        //validate
        title = title.trim();
        int length = title.length();
        if (length < minLength || length > maxLength) {
            ToastUtils.showToast(String.format(getString(R.string.my_chapter_create_title_required_length_message_format), minLength, maxLength));
            return;
        }

        requestInProgress = true;
        // The chapter is created under whatever story id the shared view model holds at submit
        // time.
        String storyId = viewModel.getStoryId();
        StoryApi.createChapter(storyId, title,
                new JsonCallback() {
                    @Override
                    public void onFailure(int statusCode, JSONObject response) {
                        requestInProgress = false;
                        ToastUtils.showToast(ApiErrorUtils.getErrorMessage(statusCode, response));
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        requestInProgress = false;
                        ToastUtils.showToast(R.string.my_story_create_success_message);
                        try {
                            String newChapterId = response.getString("id");
                            // With no listener, or if "id" is missing, the code falls through to
                            // goBack.
                            if (listener != null && newChapterId != null) {
                                // The parent fragment manager's top back stack entry is popped
                                // before the listener is told, and the return then skips the
                                // goBack below.
                                getParentFragmentManager().popBackStack();
                                listener.onChapterCreated(newChapterId);
                                return;
                            }
                        } catch (Exception ignore) {
                        }
                        goBack();
                    }
                }
        );

    }

    void updateLength(int length) {
        // Shows the raw length, including spaces that submitChapter later trims, against
        // maxLength.
        lengthTextView.setText(String.format(getString(R.string.text_length_count_format), length, maxLength));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host implementing OnChapterCreatedListener is kept; MyStoriesActivity does, and
        // it opens the new chapter's list screen.
        if (context instanceof OnChapterCreatedListener) {
            listener = (OnChapterCreatedListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_chapter_create , container, false);

        topNavigation = v.findViewById(R.id.top_navigation_my_chapter_create);
        titleEditText = v.findViewById(R.id.edittext_my_chapter_title);
        lengthTextView = v.findViewById(R.id.textview_my_chapter_length);
        postButton = v.findViewById(R.id.button_my_chapter_post);
        return v;
    }

    public interface OnChapterCreatedListener {
        void onChapterCreated(String chapterId);
    }
}
