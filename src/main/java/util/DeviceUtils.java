package util;

import android.content.Context;

import java.util.UUID;

import app.util.PrefsUtils;

/**
 * Identifies this installation to the server.
 */
public abstract class DeviceUtils {
    private static final String KEY_DEVICE_ID = "deviceId";

    /**
     * A random UUID made on first use and kept in the app preferences, so it stays the same until
     * the app data is cleared.
     */
    public static synchronized String getDeviceId(Context context) {
        String deviceId = PrefsUtils.getString(context, KEY_DEVICE_ID, null);
        if (deviceId == null) {
            // Generated only when nothing is stored; later calls read it back.
            deviceId = UUID.randomUUID().toString();
            PrefsUtils.putString(context, KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }
}
