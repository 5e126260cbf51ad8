/*
 * Creates non-daemon, normal-priority HaltingThread instances named "render pool-N-thread-M". N
 * counts factories across the process and M counts threads from this factory. Threads join the
 * security manager's thread group when one is installed, otherwise the creating thread's group.
 */
package com.elnovex.widget.inkBrowser.cache;

import com.elnovex.util.HaltingThread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class RenderThreadFactory implements ThreadFactory {
	private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

	private final ThreadGroup group;
	private final AtomicInteger threadNumber = new AtomicInteger(1);

	private final String namePrefix;

	public RenderThreadFactory() {
		SecurityManager s = System.getSecurityManager();
		group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
		namePrefix = "render pool-" + POOL_NUMBER.getAndIncrement() + "-thread-";
	}

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new HaltingThread(group, r, namePrefix + threadNumber.getAndIncrement(), 0L);
		// New threads take daemon status and priority from the creating thread, so both are reset
		// here.
		if (t.isDaemon()) {
			t.setDaemon(false);
		}
		if (t.getPriority() != Thread.NORM_PRIORITY) {
			t.setPriority(Thread.NORM_PRIORITY);
		}
		return t;
	}
}
