package mediation;

import com.google.android.gms.ads.VideoController;

public interface MediationVideoProvider
{
	/** Returns the video controller. */
	VideoController getVideoController();
}
