package consent;

/**
 * Stand-in for the User Messaging Platform's FormError. Consent here needs no form, so no error is
 * made; the app only reads the type.
 */
public class ConsentError {
    private final int code;
    private final String message;

    public ConsentError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
