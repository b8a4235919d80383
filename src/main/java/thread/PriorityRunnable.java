package thread;

import android.os.Process;

/**
 * A simple class to wrap a runnable and set the thread priority.
 */
final class PriorityRunnable implements Runnable
{
	private final Runnable delegate;

	/**
	 * threadPriority is not stored; run always applies THREAD_PRIORITY_DEFAULT.
	 */
	public PriorityRunnable(Runnable runnable, int threadPriority)
	{
		delegate = runnable;
	}

	@Override
	public final void run()
	{
		// Priority is set on the thread running this, before the delegate starts.
		Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
		delegate.run();
	}
}
