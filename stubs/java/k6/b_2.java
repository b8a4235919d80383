package k6;

/**
 * Stand-in for Play services' ApiException: a failed call with its status code.
 */
public class b_2 extends Exception {
    private final int statusCode;

    public b_2(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    /**
     * getStatusCode.
     */
    public int b() {
        return statusCode;
    }
}
