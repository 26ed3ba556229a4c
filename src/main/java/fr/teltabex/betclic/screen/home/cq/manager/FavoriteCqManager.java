/*
 * Runs the continuous query for highlighted events in the home favorite section and forwards its
 * data, sync, resync and expiry events to one ContinuousQueryListener, tagged with the tab index
 * passed in. The constructor creates and subscribes the controller, so start and stop work
 * immediately. Release clears the controller, and both methods fail their null checks afterwards.
 * Unlike the carousel manager, it does not forward query errors, and it has no restart or
 * isInSync.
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
 * Continuous Query for the home Favorite section
 */
public class FavoriteCqManager extends NoDataCallback {

	/**
	 * Stays null until setListener is called; callbacks check it and drop events otherwise.
	 */
	private ContinuousQueryListener mListener;

	private ContinuousQueryController mController;
	/**
	 * Passed back with every listener callback so a shared ContinuousQueryListener can tell which tab the
	 * event belongs to.
	 */
	private int mTabIndex;

	public FavoriteCqManager(int tabIndex) {
		mTabIndex = tabIndex;
		createController();

	}

	/**
	 * Creates the controller for the highlighted events query and registers this manager as its
	 * listener.
	 */
	private void createController() {

		Query query = QueryFactory.highlightedEventsQuery();
		mController = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(query);
		mController.addListener(this);

	}

	/**
	 * Only a STOPPED controller is started; exceptions are logged, not rethrown.
	 */
	public synchronized void start() {
		Preconditions.checkNotNull(mController, "ContinousQueryController cannot be null at this stage");
		try {
			if (mController.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
				mController.start();
			}
		} catch (Exception e) {
			Logger.e("Cannot start Cq HomeFavorite");
		}
	}

	/**
	 * A controller already STOPPED is left alone, so repeated stop calls do nothing.
	 */
	public synchronized void stop() {
		Preconditions.checkNotNull(mController, "ContinousQueryController cannot be null at this stage");
		try {
			if (mController.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
				mController.stop();
			}
		} catch (Exception e) {
			Logger.e("Cannot stop Cq HomeFavorite");
		}
	}

	/**
	 * Query errors are received here but not passed on to the listener.
	 */
	@Override
	public void continuousQueryExceptionCaught(ContinuousQueryController queryController,
			ExceptionContainer queryException) {
	}

	@Override
	public void continuousQuerySyncStatusChanged(ContinuousQueryController fenreroContinuousQueryListener,
			ContinuousQueryController.SyncStatus status) {
		// The base class handling runs before the listener is notified of the status.
		super.continuousQuerySyncStatusChanged(fenreroContinuousQueryListener, status);
		if (mListener != null) {
			mListener.onSyncStatusChanged(mTabIndex, fenreroContinuousQueryListener, status);
		}
	}

	@Override
	public void onStopped() {

		// If stopped, do nothing
	}

	@Override
	public void onResync() {
		if (mListener != null) {
			mListener.onNoData(mTabIndex);
		}
	}

	@Override
	public void onCursorChanged(ContinuousQueryController fenreroContinuousQueryListener, Cursor cursor) {
		// The cursor, which may be null, goes to the listener as is.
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
	 * Unsubscribes without stopping the controller; call stop first if the query must end, because
	 * stop throws once the controller is null.
	 */
	public void release() {
		if (mController != null) {

			mController.removeListener(this);
		}
		mController = null;
	}

}
