package network;

/**
 * Stand-in for App Check's token response: the App Check token and how long it lives ("3600s").
 */
public class IntegrityTokenResponse {
    private final String token;
    private final String ttl;

    IntegrityTokenResponse(String token, String ttl) {
        this.token = token;
        this.ttl = ttl;
    }

    public String getToken() {
        return token;
    }

    public String getTtl() {
        return ttl;
    }
}
