package fr.teltabex.betclic.screen.markets.prelive.cq;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.screen.markets.MarketsDataListener;
import fr.teltabex.betclic.screen.markets.cursors.QueryFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds one ref-counted query per match id and at most one data listener per match id. The two
 * maps are keyed and managed separately.
 */
public abstract class PreliveCqService {
	protected Map<Integer, MarketsDataListener> mListeners = new LinkedHashMap<Integer, MarketsDataListener>();
	protected Map<Integer, RefCountedContinuousQuery> mCqByMatch = new LinkedHashMap<Integer, RefCountedContinuousQuery>();

	/**
	 * @return the listeners
	 */
	public Map<Integer, MarketsDataListener> getListeners() {
		return this.mListeners;
	}

	/**
	 * Creates the query but does not start it; startCq() does that. A match that is already
	 * present is kept as is, even if cqid differs. A cqid of 0 selects the categories query, any other the
	 * market selections query.
	 */
	public synchronized void addCq(int cqid, final Integer matchId) {
		if (!this.mCqByMatch.containsKey(matchId)) {
			// We create the cq for the match
			final Query query = (cqid == 0) ? QueryFactory.categoriesQuery(
					matchId) : QueryFactory.marketSelectionsQuery(matchId);
			ContinuousQueryController mController = FenreroFacade
					.getContinuousQueryFactory().newContinuousQueryController(
							query);
			final RefCountedContinuousQuery refCountedCq = new RefCountedContinuousQuery(
					mController);

			// The listener gets the same cqid, so it reads listeners from the service that matches
			// this query type.
			refCountedCq.addListener(new MatchCqListener(cqid, matchId));
			this.mCqByMatch.put(matchId, refCountedCq);
			Logger.i("PreliveAllMatchMarketCqService", "addCQ  %s", mCqByMatch.size());
		} else {
			Logger.i("PreliveMachMarketCqService", "FragState: already contain matchId %s", matchId);
		}
	}

	/**
	 * Does nothing for a match not added with addCq(), or one already dropped by removeCq().
	 */
	public void startCq(final Integer matchId) {
		Preconditions.checkNotNull(matchId, " MatchId cannot be null");
		if (this.mCqByMatch.containsKey(matchId)) {
			this.mCqByMatch.get(matchId).acquire();
			Logger.i("PreliveAllMatchMarketCqService",
					"PreliveAllMatchMarketCqService start ContiniousQueryController %s", mCqByMatch.get(matchId));
		}
	}

	public void removeCq(final Integer matchId) {
		Preconditions.checkNotNull(matchId, "aPreliveMatchId cannot be null at this stage");
		// the cq is removed once its last reference is released
		if (this.mCqByMatch.containsKey(matchId)) {
			// The entry leaves the map only when the last reference is released. Until then, later
			// startCq() calls reuse the same controller.
			if (this.mCqByMatch.get(matchId).release()) {
				this.mCqByMatch.remove(matchId);
			}
			Logger.i("PreliveAllMatchMarketCqService",
					"PreliveAllMatchMarketCqService getContiniousQueryController (not null) %s", "");
		}
	}

	/**
	 * The first listener for a match wins. Later ones are ignored until removeListener() runs.
	 */
	public void addListener(Integer matchId, MarketsDataListener listener) {
		if (!this.mListeners.containsKey(matchId)) {
			this.mListeners.put(matchId, listener);
			Logger.i("PreliveMachMarketCqService", "FragState: addListener %s", matchId);
		}
	}

	/**
	 * Removes whatever listener is stored for the match. The passed listener is not compared.
	 */
	public void removeListener(Integer matchId, MarketsDataListener listener) {
		if (this.mListeners.containsKey(matchId)) {
			this.mListeners.remove(matchId);
		}
	}

}
