package app.util;

import android.widget.Toast;

import com.norvolor.MainApplication;

/**
 * Shows toasts through the application context, so they outlive the screen that asked for them.
 */
public abstract class ToastUtils {

    public static void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    /**
     * duration goes to Toast unchanged and should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToast(int resId, int duration) {
        showToast(MainApplication.getAppContext().getString(resId), duration);
    }

    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text, int duration) {
        // show must be called on a thread with a Looper, normally the main thread.
        Toast.makeText(MainApplication.getAppContext(), text, duration).show();
    }
}
