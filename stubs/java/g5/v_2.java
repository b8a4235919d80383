package g5;

/**
 * Stand-in for the Mobile Ads SDK's VideoOptions. Placeholder ads have no video, so the options
 * are only kept.
 */
public class v_2 {
    final boolean startMuted;

    v_2(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class a_2 {
        private boolean startMuted;

        /**
         * setStartMuted.
         */
        public a_2 b(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        /**
         * build.
         */
        public v_2 a() {
            return new v_2(startMuted);
        }
    }
}
