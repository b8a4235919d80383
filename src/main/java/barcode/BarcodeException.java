package barcode;

/**
 * Base class for barcode exceptions; stack traces are not captured.
 */
@SuppressWarnings("serial")
public abstract class BarcodeException extends Exception {

  /**
   * True only when the surefire test class path property is set.
   */
  protected static final boolean IN_TEST = System.getProperty("surefire.test.class.path") != null;

  protected static final StackTraceElement[] NO_STACK_TRACE = new StackTraceElement[0];

  BarcodeException() {
    // do nothing
  }

  /**
   * No stack is captured when these exceptions are created, which keeps throwing them cheap.
   */
  @Override
  public final synchronized Throwable fillInStackTrace() {
    // Prevent stack traces from being taken
    return null;
  }

}
