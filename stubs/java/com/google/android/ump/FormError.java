package com.google.android.ump;

/**
 * Stand-in for the User Messaging Platform's FormError. Consent here needs no form, so no error is
 * made; the app only reads the type.
 */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
