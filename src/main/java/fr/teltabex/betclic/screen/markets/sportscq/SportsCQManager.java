/*
 * Runs a continuous query for one sport's markets and relays its events to one optional
 * CompetitionPhaseMarketsCallback. The constructor builds the query, a MarketCursorGrouper cache
 * and the controller, and registers this object as the controller's listener; start and stop then
 * toggle the controller. Non-empty cursor updates are grouped by market into the cache and passed
 * on, and getCursors exposes that grouping. Status changes, resyncs and expiry are forwarded only
 * while a listener is set.
 */
package fr.teltabex.betclic.screen.markets.sportscq;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.screen.markets.CompetitionPhaseMarketsCallback;
import fr.teltabex.betclic.screen.markets.query2.MarketCursorGrouper;
import fr.teltabex.betclic.screen.markets.query2.MarketQueryFactory;
import fr.teltabex.betclic.screen.markets.query.NoDataCallback;
import fr.teltabex.betclic.screen.sports.query.SportsContinuousQueryManager;

import java.util.Map;

/**
 * The Class SportsCQManager.
 */
public class SportsCQManager extends NoDataCallback {

	/** Log TAG. */
	public static final String TAG = SportsContinuousQueryManager.class.getSimpleName();

	/**
	 * Optional receiver of every forwarded event; while it is null, events are dropped and the
	 * cache is not refreshed.
	 */
	private CompetitionPhaseMarketsCallback listener;

	/** The continuous query controller. */
	private ContinuousQueryController controller;

	private MarketCursorGrouper cursorCache;

	/**
	 * Instantiates a new sports ContinuousController.
	 * 
	 * @param sportId
	 *            the sport id
	 */
	public SportsCQManager(final Integer sportId) {
		Log.i(TAG, " create SportsCQManager");
		initialize(sportId);
	}

	/**
	 * Initialize.
	 * 
	 * @param sportId
	 *            the sport id
	 */
	private void initialize(final Integer sportId) {

		Query query = MarketQueryFactory.createQuery(sportId);

		// create internal cache
		this.cursorCache = new MarketCursorGrouper();

		controller = FenreroFacade.getContinuousQueryFactory()
				.newContinuousQueryController(query);

		// Registered before start can be called, so the first cursor and status events already
		// reach this object.
		controller.addListener(this);
	}

	/**
	 * Start.
	 */
	public synchronized void start() {

		Preconditions
				.checkNotNull(
						controller,
						"ContinousQueryController cannot be null at this stage");

		// Starts only from STOPPED, so repeated start calls do nothing; synchronized keeps start
		// and stop from interleaving around the status check.
		if (controller.getStatus() == SyncStatus.STOPPED) {
			controller.start();
			Log.i(TAG, "mLocalContinuousQueryController is started ");
		}
	}

	/**
	 * Stop.
	 */
	public synchronized void stop() {

		Preconditions
				.checkNotNull(
						controller,
						"ContinousQueryController cannot be null at this stage");

		if (controller.getStatus() != SyncStatus.STOPPED) {
			controller.stop();
			Log.i(TAG, "mLocalContinuousQueryController is stopped ");
		}
	}

	@Override
	public void continuousQueryExceptionCaught(
			ContinuousQueryController controller,
			ExceptionContainer exceptionContainer) {
	}

	@Override
	public void continuousQuerySyncStatusChanged(
			ContinuousQueryController controller, SyncStatus syncStatus) {
		// The superclass handling runs first, then the listener sees the same status.
		super.continuousQuerySyncStatusChanged(controller, syncStatus);
		if (listener != null) {
			listener.onSyncStatusChanged(controller, syncStatus);
		}
	}

	@Override
	public void onStopped() {

	}

	/**
	 * A resync reaches the listener as noData.
	 */
	@Override
	public void onResync() {
		if (listener != null) {
			listener.noData();
		}

	}

	/**
	 * Returns the grouping from the last accepted cursor update; before any update it is whatever
	 * a fresh MarketCursorGrouper holds.
	 */
	public Map<Integer, MatrixCursor> getCursors() {
		return this.cursorCache.getRowsByMarket();
	}

	/**
	 * Sets the listener.
	 * 
	 * @param listener
	 *            the new listener
	 */
	public void setListener(CompetitionPhaseMarketsCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onCursorChanged(ContinuousQueryController controller,
			Cursor fullCursor) {

		// Null or empty cursors are ignored, so the cache and the listener keep the previous data.
		// The cache is updated before the listener is called, so getCursors called from inside the
		// callback already sees the new grouping.
		if (fullCursor != null && fullCursor.getCount() > 0) {
			if (listener != null) {
				// update internal state
				this.cursorCache.groupByMarket(fullCursor);
				listener.onCompetitionPahseMarketDataChanged(controller, fullCursor);
			}
		}
	}

	@Override
	public void onExpired() {
		if (listener != null) {
			listener.continuousQueryDidTimeOut();
		}
	}

}
