/*
 * Screen that collects a title for a new story, validates it and asks StoryApi to create the
 * story. onCreateView binds the views, which onViewCreated then wires to the back button, a live
 * character counter and the post button. submitStory blocks overlapping requests through
 * requestInProgress, which each callback clears first. On success the new story id goes to the
 * host when it implements OnStoryCreatedListener; otherwise the fragment goes back.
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

import app.util.ApiErrorUtils;
import app.util.ToastUtils;

import api.JsonCallback;
import api.StoryApi;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;

import base.BaseFragment;

import org.json.JSONObject;

public class StoryCreateFragment extends BaseFragment{
    private TopNavigation topNavigation;
    private EditText titleEditText;
    private TextView lengthTextView;
    private Button postButton;

    /**
     * Set in onAttach only when the host activity implements OnStoryCreatedListener; otherwise it
     * stays null and success falls back to goBack.
     */
    private OnStoryCreatedListener listener;

    /**
     * Inclusive limits on the trimmed title length; maxLength is also the upper figure shown by
     * the counter.
     */
    private int minLength = 1;
    private int maxLength = 150;

    private boolean requestInProgress = false;

    public static StoryCreateFragment newInstance() {
        return new StoryCreateFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        topNavigation.setTitle(getString(R.string.my_story_create_navigation_title));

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
        // Sets the counter to 0 of maxLength up front, because the watcher only runs after an
        // edit.
        updateLength(0);

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitStory(titleEditText.getText().toString());
            }
        });
    }

    /**
     * Rejects a second tap while a request is pending, then trims and checks the title. An empty
     * or all-space title has length 0 and fails the minimum of 1, and 151 trimmed characters
     * exceed the maximum of 150.
     */
    void submitStory(String title) {
        if (requestInProgress) {
            ToastUtils.showToast(R.string.requesting_message);
            return;
        }

        //validate
        title = title.trim();
        int length = title.length();
        if (length < minLength || length > maxLength) {
            ToastUtils.showToast(String.format(getString(R.string.my_story_create_title_required_length_message_format), minLength, maxLength));
            return;
        }

        // Set only after validation passes, so a rejected title leaves the form ready for another
        // try.
        requestInProgress = true;
        StoryApi.createStory(title,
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
                            // getString throws when "id" is absent, and the catch then leads to
                            // goBack, as does a missing listener.
                            String newStoryId = response.getString("id");
                            if (listener != null && newStoryId != null) {
                                // Unlike chapter creation, no back stack entry is popped here;
                                // MyStoriesActivity replaces this form with the new story's
                                // screen.
                                listener.onStoryCreated(newStoryId);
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
        // Counts the untrimmed text, so leading or trailing spaces show in the count even though
        // submitStory drops them.
        lengthTextView.setText(String.format(getString(R.string.text_length_count_format), length, maxLength));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When hosted by MyStoriesActivity, which implements this interface, the listener is set.
        if (context instanceof OnStoryCreatedListener) {
            listener = (OnStoryCreatedListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_story_create , container, false);

        topNavigation = v.findViewById(R.id.top_navigation_my_story_create);
        titleEditText = v.findViewById(R.id.edittext_my_story_title);
        lengthTextView = v.findViewById(R.id.textview_my_story_length);
        postButton = v.findViewById(R.id.button_my_story_create_post);
        return v;
    }

    public interface OnStoryCreatedListener {
        void onStoryCreated(String storyId);
    }
}
