/*
 * Runs the ended-bets continuous query and reports to one QueryCallback under the name
 * "endedBets". A non-empty main cursor is mapped into the bets map and forwarded at once, unless
 * the last bet holds multiple selections. In that case one detail query is opened per multiple
 * bet, and each EndedBetsStakeListener merges its stake details into bets. The callback then fires
 * once every stake in the current round has answered. stakeControllers is emptied at each new
 * round, and stop shuts down the detail queries even if the main query is already stopped.
 */
package fr.teltabex.betclic.screen.account.bets.query;

import android.database.Cursor;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.screen.account.data.db.BetCursorMapper;
import fr.teltabex.betclic.screen.account.data.db.BetQueries;
import fr.teltabex.betclic.screen.markets.query.NoDataCallback;
import fr.teltabex.betclic.screen.ui.model.BetBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class EndedBetsQueryManager extends NoDataCallback {

    private static final String logTag = EndedBetsQueryManager.class.getSimpleName();

    private final ContinuousQueryController controller;

    private QueryCallback callback;

    private Map<Integer, BetBean> bets = new LinkedHashMap<Integer, BetBean>();

    /**
     * start sets this to 1 and the single response count to 0. Each non-empty main cursor raises
     * the response count; both are only logged.
     */
    private int singleStartCount;

    private int multipleStartCount;

    private int singleResponseCount;

    /**
     * Counts distinct stake ids that answered this round, guarded by respondedStakeIds.
     */
    private int multipleResponseCount;

    /**
     * Keyed by stake id. Entries are cleared at the start of each round, so the size counts the
     * stake ids of the current round. The notify check compares against this size.
     */
    private final Map<Integer, AdvancedQueryController> stakeControllers =
            new LinkedHashMap<Integer, AdvancedQueryController>();

    private final Set<Integer> respondedStakeIds = new HashSet<Integer>();

    public EndedBetsQueryManager() {
        final Query query = BetQueries.getEndedBetsQuery();
        controller = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(query);
        controller.addListener(this);
    }

    public void setCallback(final QueryCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    public synchronized void start() {
        Preconditions.checkNotNull(controller,
                "ContinousQueryController cannot be null at this stage");
        if (controller.getStatus() == SyncStatus.STOPPED) {
            singleStartCount = 0;
            singleResponseCount = 0;
            controller.start();
            singleStartCount++;
            Log.i(logTag, "endedBetsQueryController is started startSingle " + singleStartCount);
        }
    }

    public synchronized void stop() {
        Preconditions.checkNotNull(controller,
                "ContinousQueryController cannot be null at this stage");
        if (controller.getStatus() != SyncStatus.STOPPED) {
            controller.stop();
            Logger.i(logTag, "endedBetsQueryController is stopped");
        }
        // Runs outside the status check, so detail queries stop even when the main query was
        // already stopped.
        stopStakeControllers();
    }

    private void stopStakeControllers() {
        for (final Entry<Integer, AdvancedQueryController> entry : stakeControllers.entrySet()) {
            entry.getValue().stop();
        }
    }

    @Override
    public void continuousQueryExceptionCaught(final ContinuousQueryController continuousQueryController,
                                               final ExceptionContainer exceptionContainer) {
    }

    @Override
    public void continuousQuerySyncStatusChanged(
            final ContinuousQueryController continuousQueryController,
            final SyncStatus syncStatus) {
        super.continuousQuerySyncStatusChanged(continuousQueryController, syncStatus);
        if (callback != null) {
            callback.onSyncStatusChanged("endedBets", continuousQueryController, syncStatus);
        }
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onResync() {

    }

    @Override
    public void onCursorChanged(final ContinuousQueryController continuousQueryController,
                                final Cursor cursor) {
        // Null or empty cursors are dropped: no count change, no mapping and no callback.
        if ((cursor != null) && cursor.getCount() > 0) {
            singleResponseCount++;
            Log.i(logTag, "EndedBetsCqManager is dataChanged CQstartSingle " + singleStartCount +
                    " and CQrespSinle " + singleResponseCount + " status " +
                    continuousQueryController.getStatus().toString());
            bets = BetCursorMapper.mapBets(cursor);
            // If the last mapped bet holds multiple selections, the cursor is held back and the
            // stake listeners notify later. Otherwise the callback gets this cursor now.
            if (containsMultipleBets()) {
                startStakeControllers();
            } else {
                if (callback != null) {
                    callback.onDataChanged("endedBets", cursor);
                }
            }
        }
    }

    /**
     * Only the last bet in map order is checked. get(size - 1) needs a non-empty map, so this runs
     * right after bets is filled.
     */
    private boolean containsMultipleBets() {
        final List<BetBean> tempBetList = new ArrayList<BetBean>(bets.values());
        final BetBean currentBet = tempBetList.get(tempBetList.size() - 1);
        return currentBet.isContainsMultiple();
    }

    private synchronized void startStakeControllers() {
        multipleStartCount = 0;
        multipleResponseCount = 0;
        // Counts are reset, old controllers are stopped, and then the map and responded set are
        // emptied. This order leaves only this round's controllers to be stopped or counted later.
        stopStakeControllers();
        stakeControllers.clear();
        respondedStakeIds.clear();
        for (final Entry<Integer, BetBean> entry : bets.entrySet()) {
            // Only bets marked multiple get a detail query; for example, two multiple bets among
            // four give multipleStartCount 2.
            if (entry.getValue().isMultiple()) {
                final Integer betId = entry.getValue().getStakeId();
                final Query query = BetQueries.getBetDetailsQuery(betId);
                final ContinuousQueryController continuousQueryController =
                        FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(
                                query);
                final AdvancedQueryController advanceController =
                        new AdvancedQueryController(continuousQueryController);
                advanceController.addListener(new EndedBetsStakeListener(betId));
                advanceController.start();
                multipleStartCount++;
                stakeControllers.put(betId, advanceController);
            }
        }
        Log.i(logTag, "EndedBetsCqManager is dataChanged CQstartMultiple " + multipleStartCount);
    }

    /**
     * Attaches the mapped stake details to the bet stored under betId. The put keeps that key's
     * place in the LinkedHashMap.
     */
    private void updateBet(final int betId, final Cursor cursor) {
        final BetBean bet = bets.get(betId);
        bet.setStakeDetails(BetCursorMapper.mapStakeDetails(cursor));
        bets.put(betId, bet);
    }

    /**
     * Returns null instead of an empty list when there are no bets. Otherwise it returns a new
     * list in map order that shares the bean objects.
     */
    public List<BetBean> getBets() {
        return bets.size() > 0 ? new ArrayList<BetBean>(bets.values()) : null;
    }

    /**
     * Listener for one detail query; it reads and updates the outer counters, maps and callback.
     */
    public class EndedBetsStakeListener extends NoDataCallback {

        private final int betId;

        public EndedBetsStakeListener(final int betId) {
            this.betId = betId;
        }

        @Override
        public void continuousQueryExceptionCaught(
                final ContinuousQueryController continuousQueryController,
                final ExceptionContainer exceptionContainer) {

        }

        @Override
        public void continuousQuerySyncStatusChanged(
                final ContinuousQueryController continuousQueryController,
                final SyncStatus syncStatus) {
            super.continuousQuerySyncStatusChanged(continuousQueryController, syncStatus);

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onResync() {

        }

        @Override
        public void onCursorChanged(final ContinuousQueryController continuousQueryController,
                                    final Cursor cursor) {
            if ((cursor != null) && cursor.getCount() > 0) {
                // Only the first non-empty answer from each query counts.
                if (respondedStakeIds.add(Integer.valueOf(betId))) {
                    multipleResponseCount++;
                }
                // A later answer for the same stake replaces the details set by an earlier one.
                updateBet(betId, cursor);
                final AdvancedQueryController advanceQueryController =
                        stakeControllers.get(Integer.valueOf(betId));
                // The cursor is kept on the wrapper only for its toString. The put re-stores the
                // same object under the same key.
                advanceQueryController.setQueryData(cursor);
                stakeControllers.put(Integer.valueOf(betId), advanceQueryController);
                Log.i(logTag, " EndedBetsCqManager is dataChanged CQstartMultiple " +
                        multipleStartCount + " and CQrespMultiple " + multipleResponseCount +
                        "stakeDetailsCQ map size is  " + stakeControllers.size());
                // Notify only once every stake detail query has answered.
                if ((callback != null) && (stakeControllers.size() == multipleResponseCount)) {
                    // Example: with stakes 11, 12 and 13 in the map, the third distinct answer
                    // makes 3 == 3, and the callback gets that answer's cursor. Both sides key by
                    // stake id, so two bets sharing one stake id count once on each side.
                    callback.onDataChanged("endedBets", cursor);
                }
            }
        }

        @Override
        public void onExpired() {

        }
    }

    /**
     * Only expiry of the main query becomes a timeout; the stake listeners ignore their own
     * expiry.
     */
    @Override
    public void onExpired() {
        if (callback != null) {
            callback.continuousQueryDidTimeOut("endedBets");
        }
    }
}
