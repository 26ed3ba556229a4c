/*
 * Runs the top bets continuous query and forwards its data, sync, resync and expiry events to one
 * ContinuousQueryListener, tagged with the tab index given at construction. The constructor builds
 * and subscribes the controller, so start and stop work straight away. Release clears the
 * controller, after which both throw on their null checks. Errors are ignored, and there is no
 * restart or isInSync.
 */
package fr.teltabex.betclic.screen.home.cq.manager;

import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.screen.home.ContinuousQueryListener;
import fr.teltabex.betclic.screen.home.data.queries.QueryFactory;
import fr.teltabex.betclic.screen.markets.query.NoDataCallback;

/**
 * Continuous Query for the Top Bet section
 */
public class TopBetCqManager extends NoDataCallback {

	/**
	 * Null until setListener is called; each callback checks it before forwarding.
	 */
	private ContinuousQueryListener mListener;

	private ContinuousQueryController mController;
	/**
	 * Passed with every listener callback so one ContinuousQueryListener can tell which tab an event is
	 * for.
	 */
	private int mTabIndex;

	public TopBetCqManager(int tabIndex) {
		mTabIndex = tabIndex;
		createController();

	}

	/**
	 * Creates the controller for the top bets query and registers this manager on it.
	 */
	private void createController() {

		Query query = QueryFactory.topBetsQuery();
		mController = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(query);
		mController.addListener(this);

	}

	/**
	 * Starts only when the status is STOPPED; any exception is logged and not rethrown.
	 */
	public synchronized void start() {
		Preconditions.checkNotNull(mController, "ContinousQueryController cannot be null at this stage");
		try {
			if (mController.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
				mController.start();
			}
		} catch (Exception e) {
			Logger.e("Cannot start Cq TobBet");
		}
	}

	/**
	 * Does nothing when the controller is already STOPPED, so stopping twice is harmless.
	 */
	public synchronized void stop() {
		Preconditions.checkNotNull(mController, "ContinousQueryController cannot be null at this stage");
		try {
			if (mController.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
				mController.stop();
			}
		} catch (Exception e) {
			Logger.e("Cannot Stop Cq TobBet");
		}
	}

	/**
	 * Errors from the query are neither logged nor forwarded.
	 */
	@Override
	public void continuousQueryExceptionCaught(ContinuousQueryController queryController,
			ExceptionContainer queryException) {
	}

	/**
	 * Stopped notifications are ignored.
	 */
	@Override
	public void onStopped() {
	}

	@Override
	public void onResync() {
		if (mListener != null) {
			mListener.onNoData(mTabIndex);
		}
	}

	@Override
	public void continuousQuerySyncStatusChanged(ContinuousQueryController fenreroContinuousQueryListener,
			ContinuousQueryController.SyncStatus status) {
		// The base class handles the status first, then the listener gets it with this tab's
		// index.
		super.continuousQuerySyncStatusChanged(fenreroContinuousQueryListener, status);

		if (mListener != null) {
			mListener.onSyncStatusChanged(mTabIndex, fenreroContinuousQueryListener, status);
		}
	}

	@Override
	public void onCursorChanged(ContinuousQueryController fenreroContinuousQueryListener, Cursor cursor) {
		// Passes the cursor to the listener unchanged, including null.
		if (mListener != null) {
			mListener.onDataChanged(mTabIndex, fenreroContinuousQueryListener, cursor);
		}
	}

	public void setListener(ContinuousQueryListener listener) {
		mListener = listener;
	}

	@Override
	public void onExpired() {
		if (mListener != null) {
			mListener.continuousQueryDidTimeOut(mTabIndex);
		}
	}

	/**
	 * Only unsubscribes and drops the controller; stop it first if the query should end, because
	 * stop fails once the controller is null.
	 */
	public void release() {
		if (mController != null) {

			mController.removeListener(this);
		}
		mController = null;
	}

}
