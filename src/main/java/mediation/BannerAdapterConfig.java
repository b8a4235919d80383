package mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdConfiguration;

/**
 * Parameters for loading a mediated banner ad.
 */
public class BannerAdapterConfig extends MediationAdConfiguration
{
	/**
	 * Adds nothing to MediationAdConfiguration; the separate type lets banner loading take a
	 * banner-specific parameter.
	 */
	public BannerAdapterConfig(final Context context, final String serverParameters,
			final Bundle serverExtras, final Bundle customParameters,
			final boolean isTestRequest, final Location location, final int gender,
			final int ageOfConsent, final String keywords, final String contentUrl)
	{
		super(context, serverParameters, serverExtras, customParameters, isTestRequest, location, gender, ageOfConsent, keywords, contentUrl);
	}
}
