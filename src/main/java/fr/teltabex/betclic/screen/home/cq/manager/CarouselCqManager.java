/*
 * Runs the continuous query behind the home carousel's articles and relays its events to one
 * ContinuousQueryListener, tagging each event with the tab index given at construction. The
 * constructor builds the controller and subscribes this object to it, so start, stop and isInSync
 * can be called right away. After release the controller is null, and those three methods then
 * throw on their null checks. Start and stop act only when the controller's status calls for it,
 * and they log failures rather than throw. Restart swaps in a fresh controller by calling stop,
 * then create, then start.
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
 * Manage the Continuous query for the home carousel
 */
public class CarouselCqManager extends NoDataCallback {

	/**
	 * Null until setListener is called; every callback checks it, so events that arrive before
	 * then are dropped.
	 */
	private ContinuousQueryListener mListener;
	private ContinuousQueryController mController;
	/**
	 * Holds the last definite answer from isInSync; it starts as false.
	 */
	private boolean mIsInSync;
	/**
	 * Passed back with every listener callback so one ContinuousQueryListener can tell which tab the event
	 * came from.
	 */
	private int mTabIndex;

	public CarouselCqManager(int tabIndex) {
		mTabIndex = tabIndex;
		createController();
	}

	/**
	 * Builds a new controller for the articles query and subscribes this manager to it,
	 * overwriting any previous mController reference.
	 */
	private void createController() {
		Query query = QueryFactory.articlesQuery();
		mController = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(query);
		mController.addListener(this);

	}

	/**
	 * Starting only from STOPPED keeps repeated calls from restarting a running query; any
	 * exception is logged and swallowed, so callers get no failure signal.
	 */
	public synchronized void start() {
		Preconditions.checkNotNull(mController, "ContinousQueryController cannot be null at this stage");
		try {
			if (mController.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
				mController.start();
			}
		} catch (Exception e) {
			Logger.e("cannot Start Carrousel CQ");
		}
	}

	/**
	 * A controller already STOPPED is skipped, so calling stop twice is harmless.
	 */
	public synchronized void stop() {
		Preconditions.checkNotNull(mController, "ContinousQueryController cannot be null at this stage");
		try {
			if (mController.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
				mController.stop();
			}
		} catch (Exception e) {
			Logger.e("cannot stop Carrousel CQ");
		}
	}

	@Override
	public void continuousQueryExceptionCaught(ContinuousQueryController queryController,
			ExceptionContainer queryException) {
		// The error is logged and reported to the listener for this tab; the query is not stopped
		// here.
		Logger.e("Error", "CQ error %s, with Exeption %s", queryController, queryException);
		if (mListener != null) {
			mListener.onError(mTabIndex);
		}

	}

	@Override
	public void onStopped() {
		// Don't care about stopped
	}

	@Override
	public void onResync() {
		if (mListener != null) {
			mListener.onNoData(mTabIndex);
		}
	}

	@Override
	public void onCursorChanged(ContinuousQueryController fenreroContinuousQueryListener, Cursor cursor) {
		if (cursor != null) {
			Logger.i("CarouselCqManager", "Receiving CQ change for Carousel with status %s and count %s",
					fenreroContinuousQueryListener.getStatus(), cursor.getCount());
		} else {
			Logger.i("CarouselCqManager", "Receiving CQ change for Carousel with status %s for null ",
					fenreroContinuousQueryListener.getStatus());
		}

		if (mListener != null) {
			mListener.onDataChanged(mTabIndex, fenreroContinuousQueryListener, cursor);
		}
	}

	@Override
	public void continuousQuerySyncStatusChanged(ContinuousQueryController fenreroContinuousQueryListener,
			ContinuousQueryController.SyncStatus status) {
		// The base class handles the new status before the listener is told.
		super.continuousQuerySyncStatusChanged(fenreroContinuousQueryListener, status);

		if (mListener != null) {
			mListener.onSyncStatusChanged(mTabIndex, fenreroContinuousQueryListener, status);
		}

	}

	/**
	 * Sets true on IN_SYNC and false on OUT_OF_SYNC by comparing enum ordinals; for example, a
	 * STOPPED status read after IN_SYNC still returns true.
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
	 * This only unsubscribes and drops the controller, it does not stop it; call stop beforehand
	 * if the query must end, since stop throws once the controller is null.
	 */
	public void release() {
		if (mController != null) {
			mController.removeListener(this);
		}
		mController = null;
	}

	/**
	 * Replace the existing ContinousQueryController by a new one, stops the old
	 * one and start the new one
	 */
	public void restart() {
		// Stopping first acts on the old controller before createController replaces the
		// reference; start then runs against the new one.
		stop();
		createController();
		start();

	}

}
