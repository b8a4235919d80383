package v5;

import g5.v_2;

/**
 * Stand-in for the Mobile Ads SDK's NativeAdOptions. Placeholder native ads have no video, so the
 * options are only kept.
 */
public class b_2 {
    final v_2 videoOptions;

    b_2(v_2 videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static class a_2 {
        private v_2 videoOptions;

        /**
         * setVideoOptions.
         */
        public a_2 h(v_2 videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        /**
         * build.
         */
        public b_2 a() {
            return new b_2(videoOptions);
        }
    }
}
