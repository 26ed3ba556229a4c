/*
 * Wraps one continuous ranking query for a competition and forwards its events to a
 * SpecialEventRankingListener, tagging each with the id given at construction. The constructor
 * builds the query and registers this object with the controller. startQuery and stopQuery switch
 * it on and off according to its status. Sync changes, new cursors, resyncs (reported as no data)
 * and expiry (reported as a timeout) reach the listener only after setListener has been called.
 */
package fr.teltabex.betclic.screen.specialevent.ranking;

import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.screen.markets.query.NoDataCallback;
import fr.teltabex.betclic.screen.specialevent.SpecialEventRankingListener;

/**
 * Controller for the ranking continuous query.
 * 
 */
public class RankingQueryController extends NoDataCallback {

	/**
	 * Passed back unchanged in every listener call, so one listener can tell several controllers
	 * apart.
	 */
	private final int id;

	/**
	 * Null until setListener is called. Events that arrive before then are dropped.
	 */
	private SpecialEventRankingListener listener;

	private final ContinuousQueryController controller;

	/**
	 * Constructor.
	 * 
	 * @param itemId
	 *            the id passed back to the listener.
	 * @param competitionId
	 *            the competition id of the ranking.
	 */
	public RankingQueryController(int itemId, Integer competitionId) {
		this.id = itemId;

		// The query is bound to the current locale and this competition id. It is built once, so a
		// later locale change is not picked up.
		final Query rankingQuery = RankingQueryFactory.createQuery(competitionId);
		controller = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(
				rankingQuery);
		// Registering in the constructor means events can arrive as soon as the controller is
		// started.
		controller.addListener(this);

	}

	@Override
	public void continuousQueryExceptionCaught(ContinuousQueryController vcontroller,
			ExceptionContainer exception) {

	}

	@Override
	public void continuousQuerySyncStatusChanged(ContinuousQueryController vcontroller,
			ContinuousQueryController.SyncStatus status) {

		// The parent NoDataCallback handles the status first, then the listener is told.
		super.continuousQuerySyncStatusChanged(vcontroller, status);

		if (listener != null) {
			listener.onSyncStatusChanged(id, vcontroller, status);
		}
	}

	/**
	 * Starts the query.
	 */
	public synchronized void startQuery() {
		Preconditions.checkNotNull(controller,
				"ContinousQueryController cannot be null at this stage");
		// Starts only from STOPPED, so calling startQuery twice does not start the controller
		// twice.
		if (controller.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
			controller.start();
		}
	}

	/**
	 * Stops the query.
	 */
	public synchronized void stopQuery() {
		Preconditions.checkNotNull(controller,
				"ContinousQueryController cannot be null at this stage");
		// Stops only when not already STOPPED, so calling stopQuery repeatedly is harmless.
		if (controller.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
			controller.stop();
		}
	}

	@Override
	public void onStopped() {

	}

	/**
	 * Notifies the listener that there is no data.
	 */
	@Override
	public void onResync() {
		// A resync is reported to the listener as no data.
		if (listener != null) {
			listener.onNoData(id);
		}
	}

	@Override
	public void onCursorChanged(ContinuousQueryController vcontroller, Cursor cursor) {

		if (listener != null) {
			listener.onDataChanged(id, vcontroller, cursor);
		}
	}

	@Override
	public void onExpired() {
		if (listener != null) {
			// Expiry of the query is reported to the listener as a timeout.
			listener.continuousQueryDidTimeOut(id);
		}
	}

	public void setListener(SpecialEventRankingListener listener) {
		this.listener = listener;
	}

}
