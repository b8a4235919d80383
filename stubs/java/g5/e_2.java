package g5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for the Mobile Ads SDK's AdLoader for native ads. Each load makes a placeholder native
 * ad, with no network, and hands it to the native ad listener on the main thread.
 */
public class e_2 {
    private final NativeAd.OnNativeAdLoadedListener listener;

    e_2(NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * loadAd.
     */
    public void a(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNativeAdLoaded(new NativeAd("Quảng cáo", "Quảng cáo mẫu, không tải từ mạng", "Xem"));
            }
        });
    }

    /**
     * AdLoader.Builder.
     */
    public static class a_2 {
        private NativeAd.OnNativeAdLoadedListener listener;

        public a_2(Context context, String adUnitId) {
        }

        /**
         * forNativeAd.
         */
        public a_2 c(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * withNativeAdOptions: a placeholder has no video, so the options change nothing.
         */
        public a_2 g(v5.b_2 options) {
            return this;
        }

        /**
         * withAdListener: the app's listener handles no event, so none is sent to it.
         */
        public a_2 e(c_2 adListener) {
            return this;
        }

        /**
         * build.
         */
        public e_2 a() {
            return new e_2(listener);
        }
    }
}
