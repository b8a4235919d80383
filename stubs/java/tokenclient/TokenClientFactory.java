package tokenclient;

import android.content.Context;

/**
 * Stand-in for Play Integrity's IntegrityManagerFactory.
 */
public final class TokenClientFactory {

    private TokenClientFactory() {
    }

    public static TokenClient create(Context context) {
        return new TokenClient(context.getPackageName());
    }
}
