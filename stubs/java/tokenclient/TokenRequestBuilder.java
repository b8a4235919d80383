package tokenclient;

/**
 * Stand-in for Play Integrity's IntegrityTokenRequest builder: the cloud project number and the
 * nonce (the challenge) the token is to carry.
 */
public class TokenRequestBuilder {
    private long projectNumber;
    private String challenge;

    public static TokenRequestBuilder newBuilder() {
        return new TokenRequestBuilder();
    }

    public TokenRequestBuilder setProjectNumber(long projectNumber) {
        this.projectNumber = projectNumber;
        return this;
    }

    public TokenRequestBuilder setChallenge(String challenge) {
        this.challenge = challenge;
        return this;
    }

    public Request build() {
        return new Request(projectNumber, challenge);
    }

    /**
     * Stand-in for IntegrityTokenRequest.
     */
    public static final class Request {
        final long projectNumber;
        final String challenge;

        Request(long projectNumber, String challenge) {
            this.projectNumber = projectNumber;
            this.challenge = challenge;
        }
    }
}
