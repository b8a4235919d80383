/*
 * Provides a single-choice edit screen. onCreateView inflates the layout and finds the top bar and
 * radio group. onViewCreated wires the back button and the save menu item, and onViewStateRestored
 * has the subclass fill the group. Saving passes the checked button's id and a callback to the
 * subclass. The requesting flag is shared between saveSelection and that callback: it is set
 * before the request and cleared on either outcome.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;

import org.json.JSONObject;

import app.util.ToastUtils;
import base.BaseFragment;

/**
 * Base editor for a single choice: the subclass fills the radio group in bindSelection and sends
 * the checked button's id in requestSelection. Save blocks a second save while one runs and leaves
 * the screen once it succeeds.
 */
public abstract class SelectionEditFragment extends BaseFragment {
    private TopNavigation topNavigation;
    private RadioGroup radioGroup;

    /**
     * Cleared only inside the callback handed to requestSelection, so a subclass has to call
     * onSuccess or onFailure for saving to become possible again.
     */
    protected boolean requesting = false;

    public interface SelectionSaveCallback {
        void onSuccess(JSONObject item);
        void onFailure(int code, String message);
    }

    protected void setTitle(String title) {
        topNavigation.setTitle(title);
    }

    protected void saveSelection() {
        if (requesting) {
            ToastUtils.showToast(R.string.requesting_message);
            return;
        }

        requesting = true;
        // getCheckedRadioButtonId gives -1 when no button is checked, and that -1 is passed on to
        // the subclass as it is.
        requestSelection(radioGroup.getCheckedRadioButtonId(), new SelectionSaveCallback() {
            @Override
            public void onSuccess(JSONObject item) {
                requesting = false;
                ToastUtils.showToast(R.string.save_success_message);
                goBack();
            }

            @Override
            public void onFailure(int code, String message) {
                requesting = false;
                // On failure the screen stays open with the same choice, so the user can save
                // again; the code and message go to the base class's handleError.
                handleError(code, message);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selection_edit, container, false);
        topNavigation = view.findViewById(R.id.top_navigation_selection_edit);
        radioGroup = view.findViewById(R.id.radiogroup_selection_edit);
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
        // Reuses the save item of the rich editor's menu; any other item in that menu is ignored.
        topNavigation.setMenuWithListener(R.menu.my_rich_editor_menu, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.save_menu_my_rich_editor) {
                    saveSelection();
                }
                return false;
            }
        });
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after the subclass's onViewCreated, which reads the values the buttons show.
        bindSelection(radioGroup);
    }

    protected abstract void bindSelection(RadioGroup radioGroup);

    /**
     * checkedId is a view id from the radio group, not a position. The subclass maps it to the
     * value it sends and reports the result through callback.
     */
    protected abstract void requestSelection(int checkedId, SelectionSaveCallback callback);
}
