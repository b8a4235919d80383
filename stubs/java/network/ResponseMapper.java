package network;

import com.google.firebase.appcheck.AppCheckToken;

/**
 * Stand-in for App Check's token construction: the token of a response, expiring its ttl from now.
 */
public final class ResponseMapper {

    private ResponseMapper() {
    }

    public static AppCheckToken map(IntegrityTokenResponse response) {
        long ttlSeconds = Long.parseLong(response.getTtl().replace("s", ""));
        return new AppCheckToken(response.getToken(), System.currentTimeMillis() + ttlSeconds * 1000);
    }
}
