/*
 * Static helpers that each build one intent or web address from the given context and start it at
 * once. No state is kept between calls.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.norvolor.R;

import app.util.Navigator;
import app.util.RemoteUrls;

/**
 * Opens places outside the app with plain intents: this app's system settings, its store page,
 * the privacy policy, a feedback mail and the social page.
 */
public abstract class ExternalLinks {

    public static void openAppSettings(Context context) {
        // The "package" URI built from this app's own package name makes the system details screen
        // open on this app rather than on a list of apps.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    public static void openAppReview(Context context) {
        // The store page is chosen by appending this app's package name as the id value, so it
        // follows whatever package the build installs under.
        Navigator.openUrl(context,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    public static void openPrivacyPolicy(Context context) {
        // The path is appended straight to the web base address, so that address is expected to
        // end with a separator.
        Navigator.openUrl(context, RemoteUrls.getWebUrl() + "privacy/");
    }

    public static void openFeedbackMail(Context context) {
        // ACTION_SENDTO with a mailto URI keeps the choice to mail apps; the address comes from a
        // string resource.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(R.string.feedback_mail_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(intent);
    }

    public static void openFacebookPage(Context context) {
        Navigator.openUrl(context, context.getString(R.string.facebook_page_url));
    }
}
