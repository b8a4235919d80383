/*
 * Turns a failed API call into a message for the user. A non-empty "message" from the server wins;
 * otherwise a known "error_code" is mapped to a string resource; anything else, including a null
 * response or any exception, falls back to a message chosen by the numeric status code.
 */
package app.util;

import android.content.Context;

import com.norvolor.MainApplication;
import com.norvolor.R;

import org.json.JSONObject;

public abstract class ApiErrorUtils {

    public static String getErrorMessage(int code, JSONObject response) {
        try {
            if (response != null) {
                // An empty message counts as missing and moves on to the error_code lookup.
                String message = JsonUtils.getString(response, "message", null);
                if (message != null && !message.isEmpty()) {
                    return message;
                }

                String errorCode = JsonUtils.getString(response, "error_code", null);
                // Without an application context, the error_code mapping is skipped and the
                // status-code fallback is used.
                Context context = MainApplication.getAppContext();

                // Unknown error codes match no branch below and fall through to the status-code
                // message.
                if (errorCode != null && context != null) {
                    if (errorCode.contentEquals("story_not_exist")) {
                        return context.getString(R.string.story_not_exist_error_title);

                    } else if (errorCode.contentEquals("story_invalid")) {
                        return context.getString(R.string.story_invalid_error_title);

                    } else if (errorCode.contentEquals("max_length_error")) {
                        return context.getString(R.string.max_length_error);

                    } else if (errorCode.contentEquals("invalid_type_error")) {
                        return context.getString(R.string.invalid_type_error);

                    } else if (errorCode.contentEquals("max_chapter_number_error")) {
                        return context.getString(R.string.max_chapter_number_error);

                    } else if (errorCode.contentEquals("invalid_chapter_number_error")) {
                        return context.getString(R.string.invalid_chapter_number_error);

                    } else if (errorCode.contentEquals("exist_chapter_number_error")) {
                        return context.getString(R.string.exist_chapter_number_error);

                    } else if (errorCode.contentEquals("maximum_review_error")) {
                        return context.getString(R.string.maximum_review_error);
                    }
                }
            }
        } catch (Exception e) {
            // Fall back to the message for the status code
        }

        // Reached when the response is null, has no usable message or known code, or when reading
        // it threw.
        return getErrorString(code);
    }

    /**
     * Maps HTTP status codes and the app's own codes 777 to 783 to title resources; 779 and any
     * other unlisted code use the generic api_error_code_title.
     */
    private static int getErrorTitleRes(int code) {
        switch (code) {
            case 400:
                return R.string.api_bad_request_error_title;
            case 401:
                return R.string.unauthorized_message;
            case 403:
                return R.string.api_forbidden_error_title;
            case 404:
                return R.string.api_not_found_error_title;
            case 500:
                return R.string.api_internal_server_error_title;
            case 777:
                return R.string.api_default_error_title;
            case 778:
                return R.string.api_network_disconnect_error_title;
            case 780:
                return R.string.api_data_exception_error_title;
            case 781:
                return R.string.api_cancelled_error_title;
            case 782:
                return R.string.api_network_check_fail_error_title;
            case 783:
                return R.string.api_timeout_error_title;
            default:
                return R.string.api_error_code_title;
        }
    }

    public static String getErrorString(int code) {
        Context context = MainApplication.getAppContext();
        if (context != null) {
            // The code is passed as a format argument so the resource text can show it; for
            // example 418 has no case and yields api_error_code_title formatted with 418.
            return context.getString(getErrorTitleRes(code), code);
        } else {
            // Without a context, a plain string such as "error_code:404" is returned.
            return String.format("error_code:%d", code);
        }
    }
}
