// Stand-in for an internal class of the Capptain SDK that the tree's AppSessionBinder uses:
// a task that a Scheduler runs once after a delay, and that can be cancelled before.
package com.evriza.capptain;

import android.os.Handler;

public abstract class ScheduledTask implements Runnable {

	Handler handler;

	final Runnable fire = new Runnable() {
		@Override
		public void run() {
			handler = null;
			ScheduledTask.this.run();
		}
	};

	public boolean isScheduled() {
		return handler != null;
	}

	public void cancel() {
		if (handler != null) {
			handler.removeCallbacks(fire);
			handler = null;
		}
	}
}
