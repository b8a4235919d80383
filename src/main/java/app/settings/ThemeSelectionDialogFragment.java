/*
 * Shows a single-choice dialog for the app theme, preselecting the entry that matches
 * ThemeHelper's current theme name. Picking an entry dismisses the dialog, stores the matching
 * name ("default", "light" or "dark") through ThemeHelper and then applies it. Cancel closes the
 * dialog without any change. Indices 0, 1 and 2 must line up with the order of the
 * theme_selection_titles array.
 */
package app.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvolor.R;

import app.util.ThemeHelper;

public class ThemeSelectionDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] descriptors = getResources().getStringArray(R.array.theme_selection_titles);

        int checkedItem;
        // Any current name other than "light" or "dark" preselects index 0.
        switch (ThemeHelper.getTheme()) {
            case "light":
                checkedItem = 1;
                break;
            case "dark":
                checkedItem = 2;
                break;
            default:
                checkedItem = 0;
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.theme_selection_dialog_message)
                .setSingleChoiceItems(descriptors, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case 0:
                                ThemeHelper.setTheme("default");
                                break;
                            case 1:
                                ThemeHelper.setTheme("light");
                                break;
                            case 2:
                                ThemeHelper.setTheme("dark");
                                break;
                            // An index outside 0..2 falls back to "default".
                            default:
                                ThemeHelper.setTheme("default");
                                break;
                        }
                        ThemeHelper.applyTheme();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
