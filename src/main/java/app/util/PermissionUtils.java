package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import app.common.ExternalLinks;

import com.norvolor.R;

public abstract class PermissionUtils {

    /*
        There are 2 outputs:

        0 : if device's VERSION < Android 33
                    or
                    they have opted to allow notifications

        1 : if device's VERSION >= Android 33
                    and
                    they have opted to not allow notifications
     */
    public static int getNotificationPermissionStatus(Context context) {
        // Android 33 or higher requires the POST_NOTIFICATIONS permission to display notifications.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            // No prompt is required for Androids before 33.
            return 0;
        }

        int checkStatus = PermissionUtils.checkPermission(context, Manifest.permission.POST_NOTIFICATIONS);
        if (checkStatus == PackageManager.PERMISSION_GRANTED) {
            // Already allowed
            return 0;
        }

        return 1;
    }

    public static int checkPermission(Context context, String permission) {

        // Returns 0 if the permission is granted, 1 otherwise.

        int checkStatus = PackageManager.PERMISSION_GRANTED; // PERMISSION_GRANTED = 0
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // You only have to check permissions when it is required by Android.
            checkStatus = androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
        }

        if (checkStatus == PackageManager.PERMISSION_GRANTED) {
            // Allowed
            return PackageManager.PERMISSION_GRANTED;
        }

        // Any non-granted result is collapsed to 1.
        return 1;
    }

    public static void requestNotificationPermission(Activity activity, androidx.activity.result.ActivityResultLauncher<String> launcher) {
        int checkStatus = getNotificationPermissionStatus(activity);
        if (checkStatus == 0) {
            return;
        }

        // Android 33 or higher requires the POST_NOTIFICATIONS permission to display notifications.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            // No prompt is required for Androids before 33.
            return;
        }

        // True only after a previous denial without "never ask again", so a rationale dialog comes
        // first.
        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            // the user has once denied request but didn't choose the checkbox of "Never ask again"
            // explain to the user why the app needs the permission

            String title = activity.getString(R.string.notification_permission_rationale_title);
            String message = activity.getString(R.string.notification_permission_rationale_message);
            String positiveText = activity.getString(R.string.ok);
            String negativeText = activity.getString(R.string.later);

            DialogUtils.showDialog(activity,
                    title, message,
                    positiveText, (dialog, which) -> {
                        launcher.launch(Manifest.permission.POST_NOTIFICATIONS);
                    },
                    negativeText, null);

        } else {
            // the user has never been asked or has denied twice with the checkbox "Never ask again"
            // directly request the permission

            launcher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    public static void showPermissionSettingDialog(Context context) {
        String title = context.getString(R.string.notification_permission_setting_title);
        String message = context.getString(R.string.notification_permission_setting_message);
        String positiveText = context.getString(R.string.setting);
        String negativeText = context.getString(R.string.later);

        DialogUtils.showDialog(context,
                title, message,
                positiveText, (dialog, which) -> {
                    ExternalLinks.openAppSettings(context);
                },
                negativeText, null);
    }

    /**
     * When the permission is missing, opens the settings dialog instead of requesting the
     * permission.
     */
    public static void promptNotificationPermission(Context context) {
        int checkStatus = getNotificationPermissionStatus(context);
        if (checkStatus == 0) {
            return;
        }

        showPermissionSettingDialog(context);
    }
}
