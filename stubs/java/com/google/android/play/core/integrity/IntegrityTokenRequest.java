package com.google.android.play.core.integrity;

/**
 * Stand-in for Play Integrity's IntegrityTokenRequest: the cloud project number and the nonce (the
 * challenge) the token is to carry.
 */
public final class IntegrityTokenRequest {
    final long cloudProjectNumber;
    final String nonce;

    private IntegrityTokenRequest(long cloudProjectNumber, String nonce) {
        this.cloudProjectNumber = cloudProjectNumber;
        this.nonce = nonce;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Stand-in for IntegrityTokenRequest.Builder.
     */
    public static final class Builder {
        private long cloudProjectNumber;
        private String nonce;

        private Builder() {
        }

        public Builder setCloudProjectNumber(long cloudProjectNumber) {
            this.cloudProjectNumber = cloudProjectNumber;
            return this;
        }

        public Builder setNonce(String nonce) {
            this.nonce = nonce;
            return this;
        }

        public IntegrityTokenRequest build() {
            return new IntegrityTokenRequest(cloudProjectNumber, nonce);
        }
    }
}
