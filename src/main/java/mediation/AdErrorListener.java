/*
 * Callback that receives a Google Mobile Ads AdError when an ad operation fails.
 */
package mediation;

import com.google.android.gms.ads.AdError;

public interface AdErrorListener
{
	void onError(AdError error);
}
