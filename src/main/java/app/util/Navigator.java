package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/**
 * Opens links outside the app and builds query strings.
 */
public abstract class Navigator {

    /**
     * The intent sets no FLAG_ACTIVITY_NEW_TASK. startActivity throws ActivityNotFoundException
     * when no app can handle the URL.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Appends each non-null parameter URL-encoded, after "?" or, when the URL already has a query,
     * after "&"; example: ("a/b", {q: "x y"}) gives "a/b?q=x%20y".
     */
    public static String appendParams(String url, Map params) {
        StringBuilder sb = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        for (Object object : params.entrySet()) {
            Map.Entry entry = (Map.Entry) object;
            // Null values are skipped entirely. A null key is written as "null" through
            // String.valueOf.
            if (entry.getValue() == null) continue;
            sb.append(separator)
                    .append(Uri.encode(String.valueOf(entry.getKey())))
                    .append('=')
                    .append(Uri.encode(String.valueOf(entry.getValue())));
            // Every parameter after the first is joined with "&".
            separator = '&';
        }
        return sb.toString();
    }
}
