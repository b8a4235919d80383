package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import api.DeviceApi;
import api.JsonCallback;

import org.json.JSONObject;

/**
 * Keeps this device's push token registered with the backend. The time of the last successful
 * registration is stored in default SharedPreferences, in seconds, under "RegistrationTokenTime";
 * refreshTokenIfExpired fetches the token from Firebase Messaging and registers it again once that
 * time is more than 10 days old.
 */
public abstract class DeviceTokenUtils {

    /**
     * 10 days in seconds: 864,000.
     */
    private static final long TOKEN_EXPIRE_SECONDS = 10 * 24 * 60 * 60;

    public static void refreshTokenIfExpired(Context context) {
        long tokenTime = getTokenTime(context);
        // Both sides are in seconds. A stored 0 (never registered) or the 1 written by
        // resetTokenTime is always far enough in the past to trigger a fetch.
        if (tokenTime + TOKEN_EXPIRE_SECONDS < System.currentTimeMillis() / 1000) {
            fetchAndRegisterToken(context);
        }
    }

    public static long getTokenTime(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong("RegistrationTokenTime", 0);
    }

    public static void resetTokenTime(Context context) {
        // Writes 1 rather than removing the key, which forces the next refreshTokenIfExpired call
        // to re-register.
        saveTokenTime(context, 1);
    }

    private static void saveTokenTime(Context context, long time) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("RegistrationTokenTime", time);
        editor.apply();
    }

    public static void registerToken(String token, Context context) {
        DeviceApi.registerPushToken(token, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The time is saved only on success, so a failed registration is retried on a
                // later refresh.
                saveTokenTime(context, System.currentTimeMillis() / 1000);
            }

            @Override
            public void onFailure(int code, JSONObject response) {
                Log.d("DeviceTokenUtils", "registerToken failed");
            }
        });
    }

    public static void fetchAndRegisterToken(Context context) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                // On failure nothing is stored, so the next refresh tries again.
                if (!task.isSuccessful()) {
                    Log.w("DeviceTokenUtils", "Fetching FCM registration token failed", task.getException());
                    return;
                }

                // Get new FCM registration deviceToken
                String deviceToken = (String) task.getResult();
                Log.d("DeviceTokenUtils", "registrationDeviceToken: " + deviceToken);

                // Register token
                registerToken(deviceToken, context);
            }
        });
    }
}
