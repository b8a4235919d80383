package thread;

import android.os.Process;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.google.common.base.Preconditions;

/**
 * A {@code ThreadFactory} that gives its threads a fixed name and runs them at default priority.
 */
public class NamedThreadFactory implements ThreadFactory
{
	/**
	 * Every thread from this factory gets this same name, not a numbered one.
	 */
	private final String name;
	private final ThreadFactory defaultFactory;

	public NamedThreadFactory(String name)
	{
		this.defaultFactory = Executors.defaultThreadFactory();
		// Checked only after defaultFactory is set; a null name throws before the object can be
		// used.
		Preconditions.checkNotNull(name, "Name must not be null");
		this.name = name;
	}

	public final Thread newThread(Runnable r)
	{
		// Wrapping sets the priority from inside the new thread as it starts running.
		Thread newThread = defaultFactory.newThread(new PriorityRunnable(r, Process.THREAD_PRIORITY_DEFAULT));
		// Renaming overrides the default pool-thread name from Executors.
		newThread.setName(name);
		return newThread;
	}
}
