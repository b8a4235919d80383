package mediation;

import com.google.android.gms.ads.VideoOptions;

import java.util.Map;

import nativead.AdChoicesInfo;

/**
 * Adds video, AdChoices and click-override data to the base metadata.
 */
public interface ExtendedAdMetadata extends AdMetadata
{
	VideoOptions getVideoConfig();

	boolean isVideoMuted();

	AdChoicesInfo getAdChoices();

	boolean isOverridingClicks();

	Map getExtras();
}
