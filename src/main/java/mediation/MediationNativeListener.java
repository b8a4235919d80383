/*
 * Every callback names the MediationNativeAdapter that raised it, so one listener can serve
 * several adapters. A loaded ad can arrive through onAdLoaded, onAdMapped or onAdLoadedWithMapper.
 * Failures carry an AdError, and clicks report the custom-format ad and the asset name that was
 * clicked.
 */
package mediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationNativeAdapter;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

/**
 * Listener for events of a mediated native ad.
 */
public interface MediationNativeListener
{
	void onAdLoaded(MediationNativeAdapter adapter);

	void onAdFailedToLoad(MediationNativeAdapter adapter, AdError error);

	void onAdClosed(MediationNativeAdapter adapter);

	void onAdOpened(MediationNativeAdapter adapter);

	void onAdLeftApplication(MediationNativeAdapter adapter);

	void onAdClicked(MediationNativeAdapter adapter, NativeCustomFormatAd adInfo, String assetName);

	/**
	 * Called with NativeCustomFormatAd, whereas onAdLoadedWithMapper hands over a NativeAdMapper.
	 */
	void onAdMapped(MediationNativeAdapter adapter, NativeCustomFormatAd adInfo);

    void onAdLoadedWithMapper(MediationNativeAdapter adapter, NativeAdMapper adMapper);
}
