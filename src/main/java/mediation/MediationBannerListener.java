package mediation;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

import g5.a_2;

/**
 * Listener for events of a mediated banner ad.
 */
public interface MediationBannerListener
{
	/**
	 * All callbacks pass the adapter so one listener can serve several banner adapters.
	 */
	void onAdLoaded(MediationBannerAdapter mediationAdapter);

	void onAdFailedToLoad(MediationBannerAdapter mediationAdapter, a_2 error);

	void onAdOpened(MediationBannerAdapter mediationAdapter);

	void onAdClosed(MediationBannerAdapter mediationAdapter);

	void onAdLeftApplication(MediationBannerAdapter mediationAdapter);

	void onAppEvent(MediationBannerAdapter mediationAdapter, String event, String message);
}
