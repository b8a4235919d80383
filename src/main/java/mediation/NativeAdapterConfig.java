/*
 * Builds a MediationAdConfiguration for native ads and also keeps the NativeAdOptions given at
 * construction. All other arguments go to the superclass constructor in order. In this signature
 * loadParams comes before contentUrl, while the superclass call ends with contentUrl.
 */
package mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Parameters for loading a mediated native ad.
 */
public class NativeAdapterConfig extends MediationAdConfiguration
{
	/**
	 * Assigned once after the super call and never changed.
	 */
	private final NativeAdOptions loadParams;

	public NativeAdapterConfig(final Context context, final String serverParameters,
			final Bundle serverExtras, final Bundle customParameters,
			final boolean isTestRequest, final Location location, final int gender,
			final int ageOfConsent, final String keywords, final NativeAdOptions loadParams, final String contentUrl)
	{
		super(context, serverParameters, serverExtras, customParameters, isTestRequest, location, gender, ageOfConsent, keywords, contentUrl);
		this.loadParams = loadParams;
	}
}
