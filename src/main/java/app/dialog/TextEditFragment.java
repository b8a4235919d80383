/*
 * Provides a one-line text edit screen. onCreateView inflates the layout, finds its views and
 * attaches a watcher that redraws the length counter on every change; onViewCreated wires the back
 * button and the save item. saveText trims the text and checks it against minLength and maxLength.
 * It then hands the text to the subclass's submitText, with a callback that clears the requesting
 * flag. Subclasses fill the title, subtitle and content through the setters, which need the views
 * that onCreateView finds.
 */
package app.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;

import org.json.JSONObject;

import app.util.ToastUtils;
import base.BaseFragment;

/**
 * Base editor for one line of text: a title, a subtitle and the text with a length counter. Save
 * checks the trimmed length, blocks a second save while one runs, and leaves the screen once the
 * subclass's submitText succeeds.
 */
public abstract class TextEditFragment extends BaseFragment {
    private TopNavigation topNavigation;
    private TextView subtitleTextView;
    private EditText contentEditText;
    private TextView lengthTextView;

    /**
     * Inclusive bounds on the trimmed text length.
     */
    protected int minLength = 1;
    /**
     * Also the second figure of the counter, so a subclass that changes it alters both the check
     * and the display, the display from the next redraw.
     */
    protected int maxLength = 150;
    protected boolean requesting = false;

    public interface TextSaveCallback {
        void onSuccess(JSONObject item);
        void onFailure(int code, String message);
    }

    protected void setTitle(String title) {
        topNavigation.setTitle(title);
    }

    protected void setSubtitle(String subtitle) {
        subtitleTextView.setText(subtitle);
    }

    protected void setContent(String content) {
        contentEditText.setText(content);
    }

    protected void saveText() {
        if (requesting) {
            ToastUtils.showToast(R.string.requesting_message);
            return;
        }

        // The counter shows the raw length, spaces included, but this check uses the trimmed text:
        // "  ab  " shows as 6 on screen and counts as 2 here.
        String text = contentEditText.getText().toString().trim();
        // With the defaults, an empty or all-space entry (trimmed length 0) fails, and so does one
        // of 151 characters; 1 and 150 both pass.
        if (text.length() < minLength || text.length() > maxLength) {
            String format = getString(R.string.text_edit_required_length_message_format);
            // The format receives minLength and then maxLength, so its two placeholders must take
            // integers in that order.
            ToastUtils.showToast(String.format(format, minLength, maxLength));
            return;
        }

        requesting = true;
        // The subclass receives the trimmed text, not the raw field contents.
        submitText(text, new TextSaveCallback() {
            @Override
            public void onSuccess(JSONObject item) {
                requesting = false;
                ToastUtils.showToast(R.string.save_success_message);
                goBack();
            }

            @Override
            public void onFailure(int code, String message) {
                requesting = false;
                handleError(code, message);
            }
        });
    }

    protected void updateLengthCount(int length) {
        String format = getString(R.string.text_length_count_format);
        // Formats the length and then maxLength, e.g. 12 and 150 with the default bound.
        lengthTextView.setText(String.format(format, length, maxLength));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_edit, container, false);
        topNavigation = view.findViewById(R.id.top_navigation_text_edit);
        subtitleTextView = view.findViewById(R.id.textview_text_edit_subtitle);
        contentEditText = view.findViewById(R.id.edittext_text_edit_content);
        lengthTextView = view.findViewById(R.id.textview_text_edit_length);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, including setText from setContent, so content filled in by
                // a subclass also updates the counter.
                updateLengthCount(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Draws the counter once at 0 before any text exists, since the watcher runs only when the
        // text changes.
        updateLengthCount(0);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topNavigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        topNavigation.setMenuWithListener(R.menu.my_rich_editor_menu, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.save_menu_my_rich_editor) {
                    saveText();
                }
                // Returns false even when save was handled.
                return false;
            }
        });
    }

    protected abstract void submitText(String value, TextSaveCallback callback);
}
