/*
 * Provides an HTML editing screen whose content comes from subclasses through setHtmlContent and
 * whose save request is carried out by their submitContent. saveContent refuses to start while a
 * save is running, checks the trimmed HTML length against minLength and maxLength, and reports the
 * outcome with toasts. Editor text changes set hasUnsavedChanges and refresh the length counter,
 * and with that flag set the back button offers to save instead of leaving. Views are bound in
 * onCreateView, the navigation and initial-load listeners are set in onViewCreated, and the text
 * listener is set in onStart.
 */
package com.norvolor.layout;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.norvolor.R;
import com.norvolor.chapter.LoadingView;

import app.util.ApiErrorUtils;
import app.util.ToastUtils;

import org.json.JSONObject;

import base.BaseFragment;

public abstract class HtmlEditorFragment extends BaseFragment {
    private TopNavigation topNavigation;
    private HtmlEditor htmlEditor;
    private TextView lengthTextView;
    private LoadingView loadingView;

    /**
     * Both bounds are inclusive, apply to the trimmed HTML markup, and also appear in the counter
     * and in the validation message.
     */
    protected int minLength = 1;
    protected int maxLength = 10000;
    protected boolean hasUnsavedChanges = false;
    protected boolean requesting = false;

    /**
     * submitContent must end in one of these calls. requesting is only reset here, so otherwise
     * every later save is refused with the "requesting" toast.
     */
    public interface SaveCallback {
        void onSuccess(JSONObject item);
        void onFailure(int code, String message);
    }

    // -- methods -- //

    private String getHtmlContent() {
        return htmlEditor.getHtml();
    }

    /**
     * Returns 0 when valid and 1 otherwise, counting markup characters rather than visible text.
     * With the defaults, "   " trims to length 0 and returns 1, while "<p>a</p>" has length 8 and
     * returns 0. A null content is invalid.
     */
    private int validateLength(String content) {
        if (content == null) return 1;
        int contentLenth = content.trim().length();
        if (contentLenth < minLength || contentLenth > maxLength) return 1;
        return 0;
    }

    protected void setHtmlContent(String htmlContent) {
        htmlEditor.setHtml(htmlContent);
    }

    protected void setNavigationTitle(String title) { topNavigation.setTitle(title); }

    protected void saveContent() {
        if (requesting) {
            ToastUtils.showToast(R.string.requesting_message);
            return;
        }

        // The content is trimmed here, so the subclass receives the same trimmed string that was
        // validated.
        String htmlContent = getHtmlContent() == null ? null : getHtmlContent().trim();
        if (validateLength(htmlContent) != 0) {
            String format = getString(R.string.text_edit_required_length_message_format);
            // The message format receives the minimum and maximum, for example 1 and 10000.
            String message = String.format(format, minLength, maxLength);
            ToastUtils.showToast(message);
            return;
        }

        // Set before the request starts, so a second tap during the save shows the requesting
        // toast instead of sending twice.
        requesting = true;
        submitContent(htmlContent, new SaveCallback() {
            @Override
            public void onSuccess(JSONObject item) {
                requesting = false;
                // Clearing the flag lets the back button leave directly after a successful save.
                hasUnsavedChanges = false;
                ToastUtils.showToast(R.string.save_success_message);
            }

            @Override
            public void onFailure(int code, String message) {
                requesting = false;
                // A non-empty message from the failure is shown as is; otherwise the code is
                // mapped to a text. hasUnsavedChanges stays set, so back still asks.
                if (message != null && !message.isEmpty()) {
                    ToastUtils.showToast(message);
                } else {
                    ToastUtils.showToast(ApiErrorUtils.getErrorString(code));
                }
            }
        });
    }

    /**
     * "Save" only runs saveContent and stays on the screen even if the save succeeds. "No"
     * discards the edits through goBack, and cancelling the dialog keeps editing.
     */
    protected void showSaveConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(getString(R.string.save_confirm_title));
        builder.setMessage(getString(R.string.save_confirm_message));
        builder.setPositiveButton(getString(R.string.save_confirm_button_save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                saveContent();
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                goBack();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    protected void updateLengthCount(int length) {
        String format = getString(R.string.text_length_count_format);
        // The length shown here is untrimmed, unlike validation; for "abc " the counter shows 4
        // while validation counts 3.
        String message = String.format(format, length, maxLength);
        lengthTextView.setText(message);
    }

    // -- lifecycle -- //

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_html_editor, container, false);
        topNavigation = view.findViewById(R.id.top_navigation_html_editor);
        htmlEditor = view.findViewById(R.id.html_editor_content);
        lengthTextView = view.findViewById(R.id.textview_html_editor_length);
        loadingView = view.findViewById(R.id.html_editor_loading_view);
        loadingView.show();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Seeds the counter from any HTML already in the editor before edits start arriving.
        if (htmlEditor.getHtml() != null) updateLengthCount(htmlEditor.getHtml().length());

        // The listener is set again on every onStart, replacing any earlier one.
        htmlEditor.setOnTextChangeListener(new HtmlEditor.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // Edits made while the fragment is not visible or is detached neither mark
                // changes nor update the counter.
                if (isVisible()) {
                    if (!isDetached()) {
                        hasUnsavedChanges = true;
                        updateLengthCount(text.length());
                    }
                }
            }
        });
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topNavigation.setMenuWithListener(R.menu.my_rich_editor_menu, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.save_menu_my_rich_editor) {
                    saveContent();
                }
                // Returning false leaves the menu click unconsumed after the save is started.
                return false;
            }
        });
        topNavigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasUnsavedChanges) {
                     showSaveConfirm();
                } else {
                    goBack();
                }
            }
        });

        htmlEditor.setOnInitialLoadListener(new HtmlEditor.InitialLoadListener() {
            @Override
            public void onInitialLoad(boolean isReady) {
                // The indicator is hidden whether or not isReady is true.
                loadingView.hide();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    protected abstract void submitContent(String htmlContent, SaveCallback callback);
}
