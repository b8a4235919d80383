/*
 * Registers a push token by posting it with the platform fixed to android. The result goes to the
 * caller's callback.
 */
package api;

import java.util.HashMap;
import java.util.Map;

public abstract class DeviceApi {
    public static void registerPushToken(String token, JsonCallback callback) {

        Map params = new HashMap();
        params.put("token", token);
        params.put("platform", "android");

        ApiClient.getInstance().post("devices/token", params, callback);
    }
}
