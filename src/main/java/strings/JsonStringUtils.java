package strings;

/**
 * String helpers for values read from JSON.
 */
public abstract class JsonStringUtils {

    /**
     * optString gives "" for an absent key, so an empty value counts as missing.
     */
    public static String emptyToNull(String value) {
        // "" becomes null; " " and other non-empty values are returned unchanged.
        return value == null || value.isEmpty() ? null : value;
    }
}
