package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In's GoogleSignInOptions: the web client id that id tokens are asked
 * for. The account the sign-in result hands back carries no email, so asking for it changes
 * nothing.
 */
public class GoogleSignInOptions {
    /**
     * DEFAULT_SIGN_IN.
     */
    public static final GoogleSignInOptions z = new GoogleSignInOptions(null);

    final String serverClientId;

    private GoogleSignInOptions(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public static class Builder {
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            this.serverClientId = options.serverClientId;
        }

        /**
         * requestIdToken.
         */
        public Builder d(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        /**
         * requestEmail.
         */
        public Builder b() {
            return this;
        }

        /**
         * build.
         */
        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(serverClientId);
        }
    }
}
