/*
 * Builds a MediationAdConfiguration for rewarded ads and also keeps one object of type mv, which
 * is passed last to the constructor.
 */
package mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.internal.ads.mv;

/** Parameters for loading a mediated rewarded ad. */
public class RewardedAdapterConfig extends MediationAdConfiguration
{
	/**
	 * Final and assigned once in the constructor.
	 */
	private final mv rewardConfig;

	public RewardedAdapterConfig(final Context context, final String serverParameters,
			final Bundle serverExtras, final Bundle customParameters,
			final boolean isTestRequest, final Location location, final int gender,
			final int ageOfConsent, final String keywords, final String contentUrl, final mv rewardConfig)
	{
		// The first ten arguments go to the superclass in their declared order. rewardConfig is
		// stored afterwards, because Java requires the super call to come first.
		super(context, serverParameters, serverExtras, customParameters, isTestRequest, location, gender, ageOfConsent, keywords, contentUrl);
		this.rewardConfig = rewardConfig;
	}
}
