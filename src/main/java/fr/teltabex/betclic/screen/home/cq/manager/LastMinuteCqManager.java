/*
 * Keeps the home page's last-minute markets continuous query running and passes its events to one
 * ContinuousQueryListener, tagged with the tab index from construction. The controller is created
 * and subscribed in the constructor, so start and stop are usable at once. Release nulls the
 * controller, after which both fail their precondition checks. Query errors are swallowed rather
 * than forwarded, and there is no restart.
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
 * Continuous Query sur la section Dernière minute de la page d'accueil
 */
public class LastMinuteCqManager extends NoDataCallback {

	/**
	 * Null until setListener is called; every forwarding callback checks it first.
	 */
	private ContinuousQueryListener mListener;

	private ContinuousQueryController mController;
	/**
	 * Sent with every listener callback so one ContinuousQueryListener can route events by tab.
	 */
	private int mTabIndex;

	public LastMinuteCqManager(int tabIndex) {
		mTabIndex = tabIndex;
		createController();
	}

	/**
	 * Creates the controller for the last-minute markets query and makes this manager its
	 * listener.
	 */
	private void createController() {
		Query query = QueryFactory.lastMinuteMarketsQuery();
		mController = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(query);
		mController.addListener(this);
	}

	/**
	 * The status guard keeps a running query from being started again; a failure is only logged.
	 */
	public synchronized void start() {
		Preconditions.checkNotNull(mController, "ContinousQueryController cannot be null at this stage");
		try {
			if (mController.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {

				mController.start();

			}
		} catch (Exception e) {
			Logger.e("Cannot start Cq LastMinute");
		}
	}

	/**
	 * Skipped when already STOPPED; exceptions are logged and do not reach the caller.
	 */
	public synchronized void stop() {

		Preconditions.checkNotNull(mController, "ContinousQueryController cannot be null at this stage");
		try {
			if (mController.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
				mController.stop();
			}
		} catch (Exception e) {
			Logger.e("cannot stop lastMinute CQ");
		}

	}

	/**
	 * Errors stop here and are not reported to the listener.
	 */
	@Override
	public void continuousQueryExceptionCaught(ContinuousQueryController queryController,
			ExceptionContainer queryException) {
	}

	@Override
	public void continuousQuerySyncStatusChanged(ContinuousQueryController fenreroContinuousQueryListener,
			ContinuousQueryController.SyncStatus status) {
		// The base class sees the status before the listener does.
		super.continuousQuerySyncStatusChanged(fenreroContinuousQueryListener, status);

		if (mListener != null) {
			mListener.onSyncStatusChanged(mTabIndex, fenreroContinuousQueryListener, status);
		}
	}

	@Override
	public void onStopped() {
		// Doesn't care
	}

	@Override
	public void onResync() {
		if (mListener != null) {
			mListener.onNoData(mTabIndex);
		}
	}

	@Override
	public void onCursorChanged(ContinuousQueryController fenreroContinuousQueryListener, Cursor cursor) {
		// Forwards the cursor untouched, including a null one.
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
	 * Does not stop the query; stop it first, since stop throws after the controller has been
	 * cleared.
	 */
	public void release() {
		if (mController != null) {
			mController.removeListener(this);
		}
		mController = null;
	}
}
