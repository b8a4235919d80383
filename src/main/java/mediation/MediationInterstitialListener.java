package mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

import g5.a_2;

/**
 * Listener for events of a mediated interstitial ad.
 */
public interface MediationInterstitialListener
{
	void onAdLoaded(MediationInterstitialAdapter mediationAdapter);

	/**
	 * Load failure here carries an int code, while show failure carries an AdError.
	 */
	void onAdFailedToLoad(MediationInterstitialAdapter mediationAdapter, int errorCode);

	void onAdFailedToShow(MediationInterstitialAdapter mediationAdapter, a_2 error);

	void onAdOpened(MediationInterstitialAdapter mediationAdapter);

	void onAdClosed(MediationInterstitialAdapter mediationAdapter);
}
