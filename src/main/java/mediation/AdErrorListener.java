package mediation;

import g5.a_2;

/**
 * Receives a load or show failure as an AdError instead of a bare error code.
 */
public interface AdErrorListener
{
	void onError(a_2 error);
}
