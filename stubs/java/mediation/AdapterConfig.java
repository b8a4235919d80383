package mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

/**
 * Stand-in for the Mobile Ads SDK's MediationAdConfiguration: the settings of one request to a
 * mediated network, kept as given.
 */
public class AdapterConfig {
	protected final Context context;
	protected final String serverParameters;
	protected final Bundle serverExtras;
	protected final Bundle customParameters;
	protected final boolean isTestRequest;
	protected final Location location;
	protected final int gender;
	protected final int ageOfConsent;
	protected final String keywords;
	protected final String contentUrl;

	public AdapterConfig(Context context, String serverParameters, Bundle serverExtras,
			Bundle customParameters, boolean isTestRequest, Location location, int gender,
			int ageOfConsent, String keywords, String contentUrl) {
		this.context = context;
		this.serverParameters = serverParameters;
		this.serverExtras = serverExtras;
		this.customParameters = customParameters;
		this.isTestRequest = isTestRequest;
		this.location = location;
		this.gender = gender;
		this.ageOfConsent = ageOfConsent;
		this.keywords = keywords;
		this.contentUrl = contentUrl;
	}
}
