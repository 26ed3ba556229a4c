/*
 * Runs the live-bets continuous query and reports to one QueryCallback under the name "liveBets".
 * A non-empty main cursor is mapped into the bets map and forwarded, unless the last bet holds
 * multiple selections. In that case a detail query per multiple bet is opened and its
 * LiveBetsStakeListener merges stake details into bets. The callback fires once the set of stakes
 * that answered is as large as this round's controller map. A resync is also passed to the
 * callback, as a data change with no cursor.
 */
package fr.teltabex.betclic.screen.account.bets.query;

import android.database.Cursor;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.fenrero.android.exception.ExceptionContainer;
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

public class LiveBetsQueryManager extends NoDataCallback {

    private static final String logTag = LiveBetsQueryManager.class.getSimpleName();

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
     * Raised on every non-empty detail answer, repeats included, and only logged. A stake
     * answering twice adds 2.
     */
    private int multipleResponseCount;

    /**
     * Keyed by stake id. Cleared at the start of each round, so the size counts this round's
     * detail queries. The notify check compares against this size.
     */
    private final Map<Integer, AdvancedQueryController> stakeControllers =
            new LinkedHashMap<Integer, AdvancedQueryController>();

    /**
     * Stake ids whose detail query has answered in this round.
     */
    private final Set<Integer> respondedStakeIds = new HashSet<Integer>();

    public LiveBetsQueryManager() {
        final Query query = BetQueries.getLiveBetsQuery();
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
            Log.i("liveBetsQueryController", "liveBetsQueryController is started startSingle " +
                    singleStartCount);
        }
    }

    public synchronized void stop() {
        Preconditions.checkNotNull(controller,
                "ContinousQueryController cannot be null at this stage");
        if (controller.getStatus() != SyncStatus.STOPPED) {
            controller.stop();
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
            callback.onSyncStatusChanged("liveBets", continuousQueryController, syncStatus);
        }
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onResync() {
        // A resync reaches the callback as a data change with a null cursor, so the callback must
        // accept null here. The other managers ignore resync.
        if (callback != null) {
            callback.onDataChanged("liveBets", null);
        }

    }

    @Override
    public void onCursorChanged(final ContinuousQueryController continuousQueryController,
                                final Cursor cursor) {
        // Null or empty cursors are dropped: bets and the counts stay as they were and the
        // callback hears nothing.
        if ((cursor != null) && cursor.getCount() > 0) {
            bets = BetCursorMapper.mapBets(cursor);
            singleResponseCount++;
            final boolean betContainsMultiple = containsMultipleBets();
            Log.i(logTag, "LiveBetsCqManager CQstartSingle " + singleStartCount +
                    "  and CQrespSinle " + singleResponseCount + "containsMultipleBet is  " +
                    betContainsMultiple);
            if (betContainsMultiple) {
                startStakeControllers();
            } else {
                if (callback != null) {
                    callback.onDataChanged("liveBets", cursor);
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
        respondedStakeIds.clear();
        // Old controllers are stopped before the map is emptied; clearing first would leave them
        // running with no reference here.
        stopStakeControllers();
        stakeControllers.clear();
        for (final Entry<Integer, BetBean> entry : bets.entrySet()) {
            // Only bets marked multiple get a detail query; three multiple bets give
            // multipleStartCount 3.
            if (entry.getValue().isMultiple()) {
                final Integer betId = entry.getValue().getStakeId();
                final Query query = BetQueries.getBetDetailsQuery(betId);
                final ContinuousQueryController continuousQueryController =
                        FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(
                                query);
                final AdvancedQueryController advanceController =
                        new AdvancedQueryController(continuousQueryController);
                advanceController.addListener(new LiveBetsStakeListener(betId));
                advanceController.start();
                multipleStartCount++;
                stakeControllers.put(betId, advanceController);
            }
        }
        Log.i("LIVEBetsCqManager", "LIVEBetsCqManager is dataChanged CQstartMultiple " +
                multipleStartCount);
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
    public class LiveBetsStakeListener extends NoDataCallback {

        private final int betId;

        public LiveBetsStakeListener(final int betId) {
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
                // Each non-empty answer is logged; the notify check counts each query once.
                multipleResponseCount++;
                // Set.add ignores repeats, so the set size gives the distinct count that the
                // notify check uses.
                respondedStakeIds.add(Integer.valueOf(betId));
                updateBet(betId, cursor);
                final AdvancedQueryController advanceQueryController =
                        stakeControllers.get(Integer.valueOf(betId));
                advanceQueryController.setQueryData(cursor);
                // The cursor is kept on the wrapper only for its toString. The put re-stores the
                // same object under the same key.
                stakeControllers.put(Integer.valueOf(betId), advanceQueryController);
                Log.i("TAG", "LiveBetsCqManager is dataChanged CQstartMultiple " +
                        multipleStartCount + " and CQrespMultiple " + multipleResponseCount +
                        "stakeDetailsCQ map size is " + stakeControllers.size() + "callback is " +
                        String.valueOf(callback));
                // Notify only once every stake detail query has answered.
                if ((callback != null) && (stakeControllers.size() == respondedStakeIds.size())) {
                    // Example: with detail queries for stakes 21 and 22, answers 21, 21, 22 make
                    // multipleResponseCount 3. The responded set reaches size 2, which matches the
                    // map size of 2, so the callback fires on the third answer with stake 22's
                    // cursor.
                    callback.onDataChanged("liveBets", cursor);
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
            callback.continuousQueryDidTimeOut("liveBets");
        }
    }
}
