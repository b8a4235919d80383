/*
 * Builds an alert dialog around a single EditText made in the constructor. withText and withHint
 * fill that field before the dialog is shown, and the OK button reads it back.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Dialog with one text field: OK hands the text, untrimmed, to the listener; Cancel only closes.
 */
public class InputTextDialogBuilder extends AlertDialog.Builder {

    public interface OnTextInputListener {
        void onInput(String text);
    }

    private EditText editText;

    public InputTextDialogBuilder(Context context, final OnTextInputListener listener) {
        super(context);
        editText = new EditText(context);
        setView(editText);
        setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is read at the moment OK is tapped, so edits made after withText are
                // included.
                listener.onInput(editText.getText().toString());
            }
        });
        // A null listener makes Cancel only dismiss the dialog, with no callback.
        setNegativeButton(android.R.string.cancel, null);
    }

    /**
     * Returns this so it chains with the other builder calls.
     */
    public InputTextDialogBuilder withText(String text) {
        editText.setText(text);
        return this;
    }

    public InputTextDialogBuilder withHint(String hint) {
        editText.setHint(hint);
        return this;
    }
}
