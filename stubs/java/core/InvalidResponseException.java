package core;

/**
 * Stand-in for FirebaseException: a Firebase call failed, with a message saying why.
 */
public class InvalidResponseException extends Exception {
    public InvalidResponseException(String message) {
        super(message);
    }
}
