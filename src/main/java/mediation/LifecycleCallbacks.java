/*
 * Pause, resume and destroy hooks that take no arguments and return nothing.
 */
package mediation;

public interface LifecycleCallbacks
{
	void onPause();
	void onResume();
	void onDestroy();
}
