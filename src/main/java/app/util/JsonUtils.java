package app.util;

import org.json.JSONObject;

/**
 * Lenient readers for org.json objects: a missing key, a wrong type or even a null object gives
 * the default (or null) instead of an exception, because every lookup runs inside a catch-all.
 */
public abstract class JsonUtils {

    public static String getId(JSONObject jsonObject) {
        try {
            // "id" takes priority; otherwise "_id" is read through getObjectId, which accepts a
            // plain string or an object holding "$oid".
            if (jsonObject.has("id")) {
                return jsonObject.getString("id");
            } else {
                return getObjectId(jsonObject, "_id");
            }
        } catch (Exception e) {
            // Missing or invalid id
        }
        return null;
    }

    public static String getString(JSONObject json, String key, String defaultResult) {
        try {
            if (json.has(key)) {
                return json.getString(key);
            }
        } catch (Exception e) {
            // Use the default
        }
        return defaultResult;
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultResult) {
        try {
            if (json.has(key)) {
                Object object = json.get(key);
                // Accepts a real boolean, or the strings "1" and "0"; other strings such as
                // "true", and numbers, give the default.
                if (object instanceof Boolean) {
                    return json.getBoolean(key);

                } else {
                    if (object instanceof String) {
                        String result = json.getString(key);
                        if (result.contentEquals("1")) {
                            return true;
                        }
                        if (result.contentEquals("0")) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Use the default
        }
        return defaultResult;
    }

    public static String getObjectId(JSONObject json, String key) {
        try {
            if (json.has(key)) {
                Object value = json.get(key);
                if (value instanceof String) {
                    return (String) value;
                }
                // For example {"_id": {"$oid": "abc"}} gives "abc"; any other shape throws and
                // ends in null.
                return json.getJSONObject(key).getString("$oid");
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static int getInt(JSONObject json, String key, int defaultResult) {
        try {
            if (json.has(key)) {
                return json.getInt(key);
            }
        } catch (Exception e) {
            // Use the default
        }
        return defaultResult;
    }

    public static long getLong(JSONObject json, String key, long defaultResult) {
        try {
            if (json.has(key)) {
                return json.getLong(key);
            }
        } catch (Exception e) {
            // Use the default
        }
        return defaultResult;
    }

    public static JSONObject getJsonObject(JSONObject json, String key, JSONObject defaultResult) {
        try {
            if (json.has(key)) {
                return json.getJSONObject(key);
            }
        } catch (Exception e) {
            // Use the default
        }
        return defaultResult;
    }
}
