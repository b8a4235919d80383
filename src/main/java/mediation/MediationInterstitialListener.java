/*
 * Unlike the banner and native listeners, a load failure here arrives as an int error code, while
 * a failure to show carries an AdError. Every callback names the MediationInterstitialAdapter that
 * raised it.
 */
package mediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

/**
 * Listener for events of a mediated interstitial ad.
 */
public interface MediationInterstitialListener
{
	void onAdLoaded(MediationInterstitialAdapter mediationAdapter);

	void onAdFailedToLoad(MediationInterstitialAdapter mediationAdapter, int errorCode);

	void onAdFailedToShow(MediationInterstitialAdapter mediationAdapter, AdError error);

	void onAdOpened(MediationInterstitialAdapter mediationAdapter);

	void onAdClosed(MediationInterstitialAdapter mediationAdapter);
}
