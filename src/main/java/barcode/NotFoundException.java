/*
 * Shares one exception with an empty stack trace, but getInstance returns a new one on each call
 * when IN_TEST is set.
 */
package barcode;

public final class NotFoundException extends BarcodeException {

  private static final NotFoundException INSTANCE = new NotFoundException();

  static {
    INSTANCE.setStackTrace(NO_STACK_TRACE);
  }

  private NotFoundException() {
  }

  public static NotFoundException getInstance() {
    return IN_TEST ? new NotFoundException() : INSTANCE;
  }

}
