package com.google.firebase;

/**
 * Stand-in for FirebaseException: a Firebase call failed, with a message saying why.
 */
public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
