package injection;

/** Precondition checks for generated code. */
public abstract class Preconditions {
  /** Ensures that an injector builder requirement has been set. */
  public static void checkBuilderRequirement(Object reference, Class clazz) {
    if (reference == null) {
      throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
    }
  }

  /** Ensures that an object reference passed as a parameter to the calling method is not null. */
  public static Object checkNonNull(Object reference) {
    // Returns its argument so the check can be used inline in an expression.
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  /** Checks that generated component methods do not return null. */
  public static Object checkComponentResult(Object result) {
    // Only used for component methods that are not @Nullable. A null result fails here, with a
    // message naming the cause.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return result;
  }

  /** Checks that generated provides methods do not return null. */
  public static Object checkProvidesResult(Object result) {
    // The same rule for @Provides methods that are not @Nullable.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }
}
