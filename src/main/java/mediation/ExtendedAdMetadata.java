/*
 * Adds video options, mute state, AdChoices info, a click-override flag and an untyped extras map
 * to AdMetadata.
 */
package mediation;

import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Map;

public interface ExtendedAdMetadata extends AdMetadata
{
	VideoOptions getVideoConfig();

	boolean isVideoMuted();

	NativeAd.AdChoicesInfo getAdChoices();

	boolean isOverridingClicks();

	Map getExtras();
}
