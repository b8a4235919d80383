package g5;

/**
 * Stand-in for the Mobile Ads SDK's VideoOptions. Placeholder ads have no video, so the options
 * change nothing.
 */
public class v_2 {

    public static class a_2 {

        /**
         * setStartMuted.
         */
        public a_2 b(boolean startMuted) {
            return this;
        }

        /**
         * build.
         */
        public v_2 a() {
            return new v_2();
        }
    }
}
