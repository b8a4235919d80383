/*
 * Each event passes the MediationBannerAdapter that raised it, so one listener can serve several
 * adapters. Load failures carry an AdError, and app events carry a name and a message string.
 */
package mediation;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationBannerAdapter;

/**
 * Listener for events of a mediated banner ad.
 */
public interface MediationBannerListener
{
	void onAdLoaded(MediationBannerAdapter mediationAdapter);

	void onAdFailedToLoad(MediationBannerAdapter mediationAdapter, AdError error);

	void onAdOpened(MediationBannerAdapter mediationAdapter);

	void onAdClosed(MediationBannerAdapter mediationAdapter);

	void onAdLeftApplication(MediationBannerAdapter mediationAdapter);

	void onAppEvent(MediationBannerAdapter mediationAdapter, String event, String message);
}
