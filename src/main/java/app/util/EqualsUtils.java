package app.util;

public abstract class EqualsUtils {
  public EqualsUtils() {
  }

  /**
   * True for the same reference or both null; otherwise firstObject.equals decides.
   */
  public static boolean safeEquals(Object firstObject, Object secondObject) {
    return firstObject == secondObject || firstObject != null && firstObject.equals(secondObject);
  }
}
