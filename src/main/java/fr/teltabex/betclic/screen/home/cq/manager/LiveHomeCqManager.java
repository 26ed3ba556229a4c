/*
 * Runs the continuous query for calendar matches on the live home and relays its events to one
 * ContinuousQueryListener, tagged with the tab index from construction. The constructor builds and
 * subscribes the controller, so start, stop and isInSync are usable at once. After release they
 * fail their null checks. Query errors reach the listener as onError without being logged.
 * isInSync remembers the last definite status, and restart replaces the controller with a new one,
 * stopping the old one first.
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
 * Manage the Continuous query for the LiveHome
 */
public class LiveHomeCqManager extends NoDataCallback {

	/**
	 * Null until setListener is called; events arriving earlier are dropped.
	 */
	private ContinuousQueryListener mListener;
	private ContinuousQueryController mController;
	/**
	 * The last definite sync answer computed by isInSync; it starts as false.
	 */
	private boolean mIsInSync;
	/**
	 * Sent with every callback so one ContinuousQueryListener can tell this tab's events apart.
	 */
	private int mTabIndex;

	public LiveHomeCqManager(int tabIndex) {
		mTabIndex = tabIndex;
		createController();
	}

	/**
	 * Builds a controller for the calendar matches query and subscribes this manager, overwriting
	 * mController.
	 */
	private void createController() {
		Query query = QueryFactory.calendarMatchesQuery();
		mController = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(query);
		mController.addListener(this);
	}

	/**
	 * Starting only from STOPPED prevents a second start of a running query; exceptions are logged
	 * and swallowed.
	 */
	public synchronized void start() {
		Preconditions.checkNotNull(mController, "ContinousQueryController cannot be null at this stage");
		try {
			if (mController.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
				mController.start();
			}
		} catch (Exception e) {
			Logger.e("Cannot start Cq LiveHome");
		}
	}

	/**
	 * A controller already STOPPED is not touched, so repeated stops are harmless.
	 */
	public synchronized void stop() {
		Preconditions.checkNotNull(mController, "ContinousQueryController cannot be null at this stage");
		try {
			if (mController.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
				mController.stop();
			}
		} catch (Exception e) {
			Logger.e("Cannot Stop Cq LiveHome");
		}
	}

	@Override
	public void continuousQueryExceptionCaught(ContinuousQueryController queryController,
			ExceptionContainer queryException) {
		// Reports the failure to the listener for this tab, leaving the query as it is.
		if (mListener != null) {
			mListener.onError(mTabIndex);
		}
	}

	@Override
	public void onStopped() {
		// If stopped, don't care
	}

	@Override
	public void onResync() {
		if (mListener != null) {
			mListener.onNoData(mTabIndex);
		}
	}

	@Override
	public void onCursorChanged(ContinuousQueryController fenreroContinuousQueryListener, Cursor cursor) {
		if (mListener != null) {
			mListener.onDataChanged(mTabIndex, fenreroContinuousQueryListener, cursor);
		}
	}

	@Override
	public void continuousQuerySyncStatusChanged(ContinuousQueryController fenreroContinuousQueryListener,
			ContinuousQueryController.SyncStatus status) {
		// Lets the base class handle the status before the listener is told.
		super.continuousQuerySyncStatusChanged(fenreroContinuousQueryListener, status);
		if (mListener != null) {
			mListener.onSyncStatusChanged(mTabIndex, fenreroContinuousQueryListener, status);
		}
	}

	/**
	 * IN_SYNC gives true and OUT_OF_SYNC gives false, compared by ordinal; any other status, such
	 * as STOPPED, returns whatever was cached last.
	 */
	public synchronized boolean isInSync() {
		Preconditions.checkNotNull(mController, "illegal state mLocalContinuousQueryController cannot be null at this stage");
		// any other status keeps the last known value
		if (mController.getStatus().ordinal() == ContinuousQueryController.SyncStatus.IN_SYNC.ordinal()) {
			mIsInSync = true;
		} else if (mController.getStatus().ordinal() == ContinuousQueryController.SyncStatus.OUT_OF_SYNC.ordinal()) {
			mIsInSync = false;
		}
		return mIsInSync;
	}

	public void setListener(ContinuousQueryListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onExpired() {
		if (mListener != null) {
			mListener.continuousQueryDidTimeOut(mTabIndex);
		}
	}

	/**
	 * Unsubscribes and clears the controller without stopping it; call stop before this, as stop
	 * throws afterwards.
	 */
	public void release() {
		if (mController != null) {
			mController.removeListener(this);
		}
		mController = null;
	}

	/**
	 * Replace the existing ContinousQueryController by a new one, stop the old
	 * one and start the new one
	 */
	public void restart() {
		// The order matters: stop runs on the old controller before createController swaps it out,
		// and start then acts on the new one.
		stop();
		createController();
		start();

	}

}
