package fr.teltabex.betclic.imagedownloder;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A {@link java.util.concurrent.ThreadFactory} used to number worker threads.
 */
class TaskThreadFactory implements ThreadFactory {

	private final AtomicInteger threadCounter = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "GenericAsyncTask #" + threadCounter.getAndIncrement());
	}

}
