package fr.teltabex.betclic.screen.live.multiplex.cq.controller;

import android.database.Cursor;

import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;

import fr.teltabex.betclic.screen.markets.query.NoDataCallback;

/**
 * Advanced Continuous Query Controller provides advanced and custom use of Continuous Query Controller. It
 * wraps the original controller.
 * 
 * @see ContinuousQueryController (Fenrero)
 */
public class AdvancedContinuousQueryController {

	private static final String TAG = AdvancedContinuousQueryController.class.getSimpleName();

	/** the continuous Query Controller */
	private ContinuousQueryController continuousQueryController;

	/** the data returned by the Continuous Query Controller */
	private Cursor queryData;

	/**
	 * With this constructor there is no wrapped controller; start and stop then only log a
	 * warning.
	 */
	public AdvancedContinuousQueryController() {

	}

	/**
	 * @param aContinuousQueryController
	 *            the wrapped controller
	 */
	public AdvancedContinuousQueryController(final ContinuousQueryController aContinuousQueryController) {

		continuousQueryController = aContinuousQueryController;
	}

	/**
	 * Starts the Continuous Query Controller if it was previously stopped
	 */
	public void start() {

		try {

			// Starts only from STOPPED, so calling start on a running controller does nothing.
			if (continuousQueryController.getStatus() == SyncStatus.STOPPED) {
				continuousQueryController.start();
				Logger.i("MultiplexListMatchCqService", "MultiplexMatchListCQ,, AdvancedStakeDetailsCQController start()");
			}

		} catch (final Exception e) {

			// Any failure is logged and swallowed; callers never receive an exception from start
			// or stop.
			Logger.w(TAG, "cannot start continuousQueryController");

		}
	}

	/**
	 * Stops this Continuous Query Controller
	 */
	public void stop() {
		try {

			// Stops from any status other than STOPPED.
			if (continuousQueryController.getStatus() != SyncStatus.STOPPED) {
				continuousQueryController.stop();
				Logger.i("MultiplexListMatchCqService", "MultiplexMatchListCQ,, AdvancedStakeDetailsCQController stop()");
			}

		} catch (final Exception e) {

			Logger.w(TAG, "cannot stop continuousQueryController");
		}

	}

	/**
	 * Add a listener to the query controller
	 * 
	 * @param aCallback
	 *            the listener
	 */
	public void addListener(final NoDataCallback aCallback) {

		continuousQueryController.addListener(aCallback);
	}

	@Override
	public String toString() {
		return "AdvancedContinuousQueryController [continuousQueryController=" + continuousQueryController
				+ ", queryData=" + queryData + "]";
	}
}
