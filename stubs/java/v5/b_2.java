package v5;

import g5.v_2;

/**
 * Stand-in for the Mobile Ads SDK's NativeAdOptions. Placeholder native ads have no video, so the
 * options change nothing.
 */
public class b_2 {

    public static class a_2 {

        /**
         * setVideoOptions.
         */
        public a_2 h(v_2 videoOptions) {
            return this;
        }

        /**
         * build.
         */
        public b_2 a() {
            return new b_2();
        }
    }
}
