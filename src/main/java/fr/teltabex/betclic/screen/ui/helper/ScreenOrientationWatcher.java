package fr.teltabex.betclic.screen.ui.helper;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This class monitors the orientation of the screen and notifies a listener when the screen
 * orientation has really changed.
 */
public class ScreenOrientationWatcher extends OrientationEventListener {
	/**
	 * Package-visible so OrientationCommitter can write it. It holds a multiple of 90 below 360,
	 * or ORIENTATION_UNKNOWN.
	 */
	int currentOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
	int pendingOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;

	private ScreenOrientationListener listener;
	/**
	 * Uses one thread, so notifications run in order and never on the caller's thread. Listeners
	 * must switch to the UI thread themselves.
	 */
	private final ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(1);
	private ScheduledFuture<?> pendingTask;
	private OrientationNotifier pendingNotifier;
	private OrientationCommitCallback resetCallback = new OrientationCommitter(this);

	public ScreenOrientationWatcher(Context context) {
		super(context, SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * Interface for listeners wishing to be notified of the screen's orientation changes.
	 */
	public interface ScreenOrientationListener {
		public void onScreenOrientationChanged(int newOrientation);
	}

	/**
	 *
	 * Interface for orientation commitment listeners. This interface is used by the inner scheduled orientation
	 * event notifier to notify the outer class that it can commit the new screen orientation.
	 *
	 */
	interface OrientationCommitCallback {
		void commitOrientation();
	}

	/**
	 * This wrapper class contains a listener wishing to be notified about orientation changes, as well as
	 * the notified orientation.
	 */
	private static class OrientationNotifier implements Runnable {
		/**
		 * Weak references keep a pending task from holding on to the listener or the committer.
		 */
		private final WeakReference<ScreenOrientationListener> listenerRef;
		private final WeakReference<OrientationCommitCallback> callbackRef;
		private final int orientation;

		public OrientationNotifier(ScreenOrientationListener mOrientationListener, int orientation, OrientationCommitCallback callback) {
			super();
			this.listenerRef = new WeakReference<ScreenOrientationListener>(mOrientationListener);
			this.callbackRef = new WeakReference<OrientationCommitCallback>(callback);
			this.orientation = orientation;
		}

		@Override
		public void run() {
			// The listener is notified before currentOrientation is committed.
			if (listenerRef != null && listenerRef.get() != null) {
				listenerRef.get().onScreenOrientationChanged(orientation);
			}
			if (callbackRef != null && callbackRef.get() != null) {
				callbackRef.get().commitOrientation();
			}
		}
	}

	@Override
	public void onOrientationChanged(int orientation) {
		if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
			return;
		}

		// Readings are snapped to 0, 90, 180 or 270 before they are compared.
		orientation = snapOrientation(orientation, currentOrientation);

		// A new target restarts the 500 ms delay. Only an orientation held that long is reported.
		if (currentOrientation != orientation && orientation != pendingOrientation) {
			if (pendingTask != null) {
				pendingTask.cancel(true);
			}
			// The listener and callback are captured now. A later setListener does not affect this
			// task.
			pendingNotifier = new OrientationNotifier(listener, orientation, resetCallback);
			pendingTask = scheduler.schedule(pendingNotifier, 500, TimeUnit.MILLISECONDS);

			pendingOrientation = orientation;
		} else if (currentOrientation == orientation) {
			if (pendingTask != null) {
				pendingTask.cancel(true);
			}
			pendingOrientation = orientation;
		}
	}

	private int snapOrientation(int orientation, int currentOrientation) {
		boolean turned = true;

		if (currentOrientation != ORIENTATION_UNKNOWN) {
			// This is the shortest distance around the circle. With current 0 and a reading of
			// 350, turn is 10.
			int turn = Math.abs(orientation - currentOrientation);
			turn = Math.min(turn, 360 - turn);

			// A turn under 50 degrees keeps the current orientation, which avoids flapping near a
			// boundary.
			turned = turn >= 50;
		}

		// Rounding example: 314 gives 359/90*90 = 270. 316 gives 361/90*90 = 360, and % 360 gives
		// 0.
		if (turned) {
			// Round to closest 90 degrees
			orientation = ((orientation + 45) / 90 * 90) % 360;
		} else {
			orientation = currentOrientation;
		}

		return orientation;
	}

	public void setListener(ScreenOrientationListener listener) {
		this.listener = listener;
	}

	public void clearListener() {
		this.listener = null;
	}

	public void clearResetCallback() {
		this.resetCallback = null;
	}
}
