package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows an AlertDialog with a title and a message and up to two buttons. A null or empty button
 * title leaves that button out; a null listener gives a button that only closes the dialog.
 */
public abstract class DialogUtils {

    public static void showDialog(Context context, String title, String message,
                                  String positiveButtonTitle,
                                  DialogInterface.OnClickListener positiveListener,
                                  String negativeButtonTitle,
                                  DialogInterface.OnClickListener negativeListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);

        if (positiveButtonTitle != null && !positiveButtonTitle.isEmpty()) {
            builder.setPositiveButton(positiveButtonTitle,positiveListener);
        }
        if (negativeButtonTitle != null && !negativeButtonTitle.isEmpty()) {
            builder.setNegativeButton(negativeButtonTitle,negativeListener);
        }

        // show builds and displays the dialog in one call; the context must be able to host a
        // dialog window, such as an activity.
        builder.show();
    }
}
