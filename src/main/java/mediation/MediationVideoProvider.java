package mediation;

import video.VideoController;

public interface MediationVideoProvider
{
	/** Returns the video controller. */
	VideoController getVideoController();
}
