/*
 * Runs the current-bets continuous query and reports to one QueryCallback under the name
 * "currentBets". Each non-empty main cursor is mapped into the bets map; if the last bet holds no
 * multiple selection, that cursor goes straight to the callback. Otherwise startStakeControllers
 * opens one detail query per multiple bet. Each CurrentBetsStakeListener then writes its stake
 * details into the shared bets map, and the callback is told once enough distinct stakes have
 * answered. getBets hands out the merged list.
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

public class CurrentBetsQueryManager extends NoDataCallback {

    private static final String logTag = CurrentBetsQueryManager.class.getSimpleName();

    private final ContinuousQueryController controller;

    private QueryCallback callback;

    /**
     * Replaced wholesale by each non-empty main cursor, so detail answers merged earlier are lost
     * until the detail queries answer again.
     */
    private Map<Integer, BetBean> bets = new LinkedHashMap<Integer, BetBean>();

    /**
     * Reset to 0 and then raised by one on each real start, so it reads 1 after any start; it is
     * only logged.
     */
    private int startCount;

    private int multipleStartCount;

    private int multipleResponseCount;

    /**
     * Keyed by stake id. Entries are overwritten, not removed, so the size counts every stake id
     * added since construction. The notify check compares against this round's start count.
     */
    private final Map<Integer, AdvancedQueryController> stakeControllers =
            new LinkedHashMap<Integer, AdvancedQueryController>();

    private final Set<Integer> respondedStakeIds = new HashSet<Integer>();

    public CurrentBetsQueryManager() {
        final Query query = BetQueries.getCurrentBetsQuery();
        controller = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(query);
        controller.addListener(this);

    }

    public void setCallback(final QueryCallback callback) {
        this.callback = callback;
    }

    /**
     * Results still update bets and detail queries keep running, but nothing is reported until a
     * callback is set again.
     */
    public void clearCallback() {
        callback = null;
    }

    public synchronized void start() {
        Preconditions.checkNotNull(controller,
                "ContinousQueryController cannot be null at this stage");
        if (controller.getStatus() == SyncStatus.STOPPED) {
            startCount = 0;
            controller.start();
            startCount++;
            Log.i(logTag, "currentBetsQueryController is started startSingle" + startCount);
        }

    }

    public synchronized void stop() {
        Preconditions.checkNotNull(controller,
                "ContinousQueryController cannot be null at this stage");
        // Detail queries are stopped only inside this branch, so calling stop while the main query
        // is already stopped leaves running detail queries alone.
        if (controller.getStatus() != SyncStatus.STOPPED) {
            controller.stop();
            Logger.i(logTag, "currentBetsQueryController is stopped ");
            stopStakeControllers();
        }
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
        // The base class handles the status change before the callback receives it along with the
        // query name.
        super.continuousQuerySyncStatusChanged(continuousQueryController, syncStatus);
        if (callback != null) {
            callback.onSyncStatusChanged("currentBets", continuousQueryController, syncStatus);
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
        // Null or empty cursors are dropped: bets keeps its previous content and the callback
        // hears nothing.
        if ((cursor != null) && cursor.getCount() > 0) {
            bets = BetCursorMapper.mapBets(cursor);
            if (containsMultipleBets()) {
                startStakeControllers();
            } else {
                if (callback != null) {
                    callback.onDataChanged("currentBets", cursor);
                }
            }
        }
    }

    /**
     * Only the last bet in map order is checked. get(size - 1) needs at least one bet, so this
     * must run only right after bets was filled.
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
        // The map is not cleared, so this stops controllers from every earlier round. A new
        // controller for the same stake id then replaces the old entry.
        stopStakeControllers();
        for (final Entry<Integer, BetBean> entry : bets.entrySet()) {
            if (entry.getValue().isMultiple()) {
                final Integer betId = entry.getValue().getStakeId();
                final Query query = BetQueries.getBetDetailsQuery(betId);
                final ContinuousQueryController continuousQueryController =
                        FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(
                                query);
                final AdvancedQueryController advanceController =
                        new AdvancedQueryController(continuousQueryController);
                advanceController.addListener(new CurrentBetsStakeListener(betId));
                advanceController.start();
                multipleStartCount++;
                stakeControllers.put(betId, advanceController);
            }
        }
        Log.i(logTag, "CurrentBetsCqManager is dataChanged CQstartMultiple " + multipleStartCount);

    }

    /**
     * Attaches the mapped stake details to the bet stored under betId. Putting the same key again
     * keeps its place in the LinkedHashMap.
     */
    private void updateBet(final int betId, final Cursor cursor) {
        final BetBean bet = bets.get(betId);
        bet.setStakeDetails(BetCursorMapper.mapStakeDetails(cursor));
        bets.put(betId, bet);
    }

    public List<BetBean> getBets() {
        // Returns null instead of an empty list when there are no bets. Otherwise it returns a new
        // list in map order that holds the same bean objects.
        return bets.size() > 0 ? new ArrayList<BetBean>(bets.values()) : null;
    }

    public class CurrentBetsStakeListener extends NoDataCallback {

        private final int betId;

        public CurrentBetsStakeListener(final int betId) {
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
                    // A repeated answer from one stake leaves the count unchanged. If two multiple
                    // bets share one stake id, two queries count as started but at most one
                    // response is counted.
                    multipleResponseCount++;
                }
                updateBet(betId, cursor);
                final AdvancedQueryController advanceQueryController =
                        stakeControllers.get(Integer.valueOf(betId));
                advanceQueryController.setQueryData(cursor);
                stakeControllers.put(Integer.valueOf(betId), advanceQueryController);
                Log.i(logTag, "CurrentBetsCqManager is dataChanged CQstartMultiple " +
                        multipleStartCount + " and CQrespMultiple " + multipleResponseCount +
                        " stakeDetailsCQ map size is " + stakeControllers.size());
                // Notify only once every stake detail query has answered.
                if ((callback != null) &&
                        (multipleStartCount == multipleResponseCount)) {
                    // Example: with 3 detail queries started, two distinct answers give 2 against
                    // 3 and nothing is sent. The third gives 3 == 3, and the callback gets that
                    // detail cursor, not the main one. Further answers in the same round keep the
                    // counts equal and notify again.
                    callback.onDataChanged("currentBets", cursor);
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
            callback.continuousQueryDidTimeOut("currentBets");
        }

    }

}
