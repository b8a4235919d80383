package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

/**
 * Stand-in for the Mobile Ads SDK's MediationAdConfiguration: the settings of one request to a
 * mediated network. The files only build it, so it keeps none of them.
 */
public class MediationAdConfiguration {

	public MediationAdConfiguration(Context context, String serverParameters, Bundle serverExtras,
			Bundle customParameters, boolean isTestRequest, Location location, int gender,
			int ageOfConsent, String keywords, String contentUrl) {
	}
}
