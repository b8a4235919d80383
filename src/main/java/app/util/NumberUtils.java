package app.util;

/**
 * Returns true only for a non-null string of one or more digits, so "", "-1" and "1.5" give false.
 */
public abstract class NumberUtils {

    public static boolean isNumeric(String strNum) {
        return strNum != null && strNum.matches("\\d+");
    }
}
