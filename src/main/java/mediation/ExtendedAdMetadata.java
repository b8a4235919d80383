package mediation;

import java.util.Map;

import nativead.AdChoicesInfo;
import media.VideoConfig;

/**
 * Adds video, AdChoices and click-override data to the base metadata.
 */
public interface ExtendedAdMetadata extends AdMetadata
{
	VideoConfig getVideoConfig();

	boolean isVideoMuted();

	AdChoicesInfo getAdChoices();

	boolean isOverridingClicks();

	Map getExtras();
}
