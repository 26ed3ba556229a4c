/*
 * Relays continuous-query events for one match to the MarketsDataListener registered under that
 * match id. The service is chosen once, at construction: cqid 0 uses the all-match-markets service
 * and any other value uses the market service. A cursor with rows is passed on as loaded market
 * data. An empty cursor while the controller is in sync is treated as a resync, which asks the
 * listener to select the market for this cq type. Errors, stop and expiry are ignored.
 */
package fr.teltabex.betclic.screen.markets.prelive.cq;

import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;

import fr.teltabex.betclic.screen.markets.MarketsDataListener;
import fr.teltabex.betclic.screen.markets.query.NoDataCallback;

import java.util.Map;

public class MatchCqListener extends NoDataCallback {

	private final Integer			cqType;
	private final Integer	matchId;
	private final PreliveCqService	service;
	
	/**
	 * @param cqid
	 *            the cq type, 0 for the all match markets service
	 * @param matchId
	 *            This is mandatory
	 */
	public MatchCqListener(Integer cqid, Integer matchId) {
		Preconditions.checkNotNull(cqid, "Cq identifier cannot be null at thsi stage");
		Preconditions.checkNotNull(matchId, "MatchId cannot be null");
		this.cqType = cqid;
		this.matchId = matchId;
		// cqid is compared as an int after auto-unboxing; the null check above has already ruled
		// out null.
		this.service = (cqid==0)?PreliveAllMatchMarketCqService.getInstance():PreliveMarketCqService.getInstance();
	}

	@Override
	public void continuousQueryExceptionCaught(ContinuousQueryController controller, ExceptionContainer exceptionContainer) {
		// NOP
	}
	
	@Override
	public void onStopped() {
		// NOP
	}

	@Override
	public void onResync() {
		Map<Integer, MarketsDataListener> listeners = this.service.getListeners();
		if (listeners.containsKey(matchId) && listeners.get(matchId) != null) {
			listeners.get(matchId).onMarketSelected(cqType);
		}
	}

	@Override
	public void onExpired() {
		// NOP
	}

	@Override
	public void onCursorChanged(ContinuousQueryController controller, Cursor cursor) {
		// There are three cases: rows are present; there are zero rows and the controller is
		// IN_SYNC; or anything else (a null cursor, or an empty one still syncing), which is only
		// logged.
		if (cursor != null && cursor.getCount() > 0) {
			final Map<Integer, MarketsDataListener> listeners = this.service.getListeners();
			if (listeners.containsKey(matchId)) {
				listeners.get(matchId).onMarketDataLoaded(cqType, controller, cursor);
				Logger.i("PreliveMachMarketCqService", "FragState: dataChanged %s", matchId);
			}
		} else if (cursor != null && cursor.getCount() == 0 && controller.getStatus() == ContinuousQueryController.SyncStatus.IN_SYNC) {
			onResync();
		} else {
			Logger.i("PreliveMachMarketCqService", "FragState: dataChanged is null %s", matchId);
		}
	}

}
