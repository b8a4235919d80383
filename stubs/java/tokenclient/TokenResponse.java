package tokenclient;

/**
 * Stand-in for Play Integrity's IntegrityTokenResponse: the integrity token.
 */
public class TokenResponse {
    private final String token;

    TokenResponse(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
