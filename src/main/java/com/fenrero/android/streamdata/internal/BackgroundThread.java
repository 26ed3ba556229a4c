/*
 * Single worker over an unbounded queue: post may be called from any thread, and tasks run one at
 * a time in the order posted.
 */
package com.fenrero.android.streamdata.internal;

import com.fenrero.android.log.Logger;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A thread that runs the tasks posted to it one after the other, until it is interrupted.
 */
final class BackgroundThread extends Thread {

	private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();

	BackgroundThread(final String aName) {
		super(aName);
		// A daemon thread does not keep the process alive on its own.
		setDaemon(true);
	}

	void post(final Runnable aTask) {
		tasks.add(aTask);
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				// Blocks while the queue is empty; an interrupt here throws and ends the loop.
				final Runnable task = tasks.take();
				try {
					task.run();
				} catch (final RuntimeException e) {
					// A failing task is logged and the next one still runs. An Error is not caught
					// and ends the thread.
					Logger.e("BackgroundThread", "Task %s failed", e, task);
				}
			}
		} catch (final InterruptedException e) {
			Logger.d("BackgroundThread", "%s interrupted", getName());
		}
	}
}
