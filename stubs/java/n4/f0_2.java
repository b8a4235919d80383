package n4;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook SDK's LoginResult.
 */
public class f0_2 {
    private final AccessToken accessToken;

    f0_2(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * getAccessToken.
     */
    public AccessToken a() {
        return accessToken;
    }
}
