// Stand-in for an internal class of the Capptain SDK that the tree's AppSessionBinder uses:
// runs ScheduledTasks on the main thread after their delay.
package com.evriza.capptain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Scheduler {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public Scheduler(Context context, String name) {
	}

	public void schedule(ScheduledTask task, long delayMillis) {
		task.cancel();
		task.handler = handler;
		handler.postDelayed(task.fire, delayMillis);
	}
}
