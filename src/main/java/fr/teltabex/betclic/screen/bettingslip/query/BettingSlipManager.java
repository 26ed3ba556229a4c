/*
 * Keeps the betting slip's selections in two maps, one live and one prelive, each entry holding a
 * bean plus the wrapper of the continuous query that feeds it. addBet builds the query through
 * BettingSlipQueryFactory, starts it and attaches a SelectionQueryListener. When the query's
 * cursor changes, that listener rebuilds the bean of its selection and forwards the change to the
 * single BettingSlipListener, if one is set. getBets, allInSync and clear each work on one side at
 * a time, while remove looks in both. remove and clear stop the controllers before their entries
 * are dropped.
 */
package fr.teltabex.betclic.screen.bettingslip.query;

import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;

import fr.teltabex.betclic.screen.markets.query.NoDataCallback;
import fr.teltabex.betclic.screen.ui.model.BettingSlipBetBean;
import fr.teltabex.betclic.screen.ui.model.BettingSlipBetDescriptor;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class BettingSlipManager {

    private static final String TAG = BettingSlipManager.class.getSimpleName();

    /**
     * Both maps are keyed by selection id and keep insertion order, so getBets returns bets in the
     * order they were added. The synchronized wrappers make each single get, put, remove or
     * containsKey atomic.
     */
    private final Map<Integer, BettingSlipBetDescriptor> liveBets = Collections
            .synchronizedMap(new LinkedHashMap<Integer, BettingSlipBetDescriptor>());
    private final Map<Integer, BettingSlipBetDescriptor> preliveBets = Collections
            .synchronizedMap(new LinkedHashMap<Integer, BettingSlipBetDescriptor>());
    /**
     * Holds at most one listener; while it is null, nobody is told of data or status changes.
     */
    private BettingSlipListener listener;

    /**
     * A non-static inner class, so each callback can reach the outer maps and listener. One
     * instance is made per selection and it remembers only the selection id, not whether it is
     * live or prelive, so onCursorChanged searches both maps.
     */
    public class SelectionQueryListener extends NoDataCallback {

        private final int selectionId;

        /**
         * @param selectionId selectionId
         */
        public SelectionQueryListener(final int selectionId) {
            this.selectionId = selectionId;
        }

        @Override
        public void onExpired() {

        }

        @Override
        public void onResync() {
                /* nothing to do here */
        }

        @Override
        public void onStopped() {
                /* nothing to do here */
        }

        @Override
        public void onCursorChanged(final ContinuousQueryController controller,
                                    final Cursor queryData) {

            // A null or empty cursor is ignored entirely, so neither the bean nor the outer
            // listener sees it.
            if (queryData != null && queryData.getCount() > 0) {
                Logger.i(TAG, "dataChanged for selection ID %s", this.selectionId);

                //just update bean value
                if (liveBets.size() > 0 && liveBets.containsKey(this.selectionId)) {
                    BettingSlipBetDescriptor betDescriptor = liveBets.get(this.selectionId);

                    AdvancedContinuousQueryController continuousQueryController = betDescriptor
                            .getContinuousQueryController();

                    //sanity check
                    Preconditions.checkNotNull(
                            continuousQueryController,
                            "AdvancedContinuousQueryController must not be null at this stage (live)");

                    // The cursor is stored on the wrapper and the whole bean is rebuilt from its
                    // first row, replacing the placeholder bean set in addBet.
                    continuousQueryController.setQueryData(queryData);
                    final BettingSlipBetBean reading = continuousQueryController.readSelection(queryData);
                    betDescriptor.setBettingSlipBetBean(reading);
                    // Putting back a key that already exists keeps its place in the LinkedHashMap
                    // order.
                    liveBets.put(this.selectionId, betDescriptor);
                } else if (preliveBets.size() > 0 && preliveBets.containsKey(this.selectionId)) {
                    BettingSlipBetDescriptor betDescriptor = preliveBets.get(this.selectionId);

                    AdvancedContinuousQueryController continuousQueryController = betDescriptor
                            .getContinuousQueryController();

                    //sanity check
                    Preconditions.checkNotNull(
                            continuousQueryController,
                            "AdvancedContinuousQueryController must not be null at this stage (prelive)");

                    continuousQueryController.setQueryData(queryData);
                    final BettingSlipBetBean reading = continuousQueryController.readSelection(queryData);
                    betDescriptor.setBettingSlipBetBean(reading);
                    preliveBets.put(this.selectionId, betDescriptor);
                }

                // The listener is called after the map update, so a listener that calls getBets
                // already sees the new bean.
                if (listener != null) {
                    listener.onDataChanged(this.selectionId, queryData);
                }

            }

        }

        @Override
        public void continuousQueryExceptionCaught(ContinuousQueryController controller, ExceptionContainer exception) {

        }

        @Override
        public void continuousQuerySyncStatusChanged(final ContinuousQueryController controller,
                                                     final ContinuousQueryController.SyncStatus newStatus) {
            // The base class's handling runs before the status is forwarded to the outer listener.
            super.continuousQuerySyncStatusChanged(controller, newStatus);
            if (listener != null) {
                listener.onSyncStatusChanged(controller, newStatus);
            }

        }

    }

    /**
     * Returns true in every case, including when the selection is already on its side of the slip;
     * in that case the existing entry is left untouched.
     */
    public boolean addBet(BettingSlipSelection betSelection) {
        //1. Build the continuous query controller
        final Integer selectionId = betSelection.getSelectionId();
        // isLive is passed as 1 or 0 to match the marketIsLive column. The controller is created
        // before the duplicate check, and when that check finds an existing bet the new controller
        // is neither started nor stored.
        ContinuousQueryController continuousQueryController = BettingSlipQueryFactory
                .createController(selectionId, betSelection.getMarketId(), betSelection.isLive() ? 1 : 0,
                        betSelection.getMatchId());

        //2 wrap it
        AdvancedContinuousQueryController advancedContinuousQueryController = new AdvancedContinuousQueryController(
                continuousQueryController);
        if (!hasBet(betSelection)) {
            //3. create the listener of selection
            final SelectionQueryListener continuousQueryBettingCallback = new SelectionQueryListener(
                    selectionId);

            //4. start the controller
            advancedContinuousQueryController.start();
            advancedContinuousQueryController.addListener(continuousQueryBettingCallback);

            BettingSlipBetDescriptor betDescriptor = new BettingSlipBetDescriptor();
            // Placeholder bean holding only the identifiers known from the selection. Its other
            // fields stay as a new bean has them until the first non-empty cursor replaces it.
            BettingSlipBetBean betBean = new BettingSlipBetBean();
            betBean.setSelectionId(betSelection.getSelectionId().intValue());
            betBean.setMarketIsLive(betSelection.isLive());
            betBean.setMarketId(betSelection.getMarketId().intValue());
            betBean.setMatchId(betSelection.getMatchId().intValue());

            betDescriptor.setBettingSlipBetBean(betBean);
            betDescriptor.setContinuousQueryController(advancedContinuousQueryController);
            betDescriptor.setLive(betSelection.isLive());

            //5 add it to the corresponding Map, i.e. live or prelive
            if (betSelection.isLive()) {
                liveBets.put(selectionId, betDescriptor);
            } else {
                preliveBets.put(selectionId, betDescriptor);
            }
        }

        return true;
    }

    /**
     * @param betSelection betSelection
     * @return true if already have already a betting for this selectionId
     */
    private boolean hasBet(BettingSlipSelection betSelection) {

        // Only the map that matches the selection's live flag is checked, so the same id can be
        // held once as live and once as prelive.
        return betSelection.isLive() ? liveBets.containsKey(betSelection.getSelectionId()) : preliveBets
                .containsKey(betSelection.getSelectionId());
    }

    /**
     * Collects the beans of one side, stamping each with its query's IN_SYNC state at the moment
     * of the call. Descriptors without a bean are skipped, and an empty side gives an empty list.
     */
    public List<BettingSlipBetBean> getBets(boolean isLive) {
        List<BettingSlipBetBean> bettingBeans = new ArrayList<BettingSlipBetBean>();
        if (isLive) {
            // The loop walks a copied list rather than the map's own values view.
            List<BettingSlipBetDescriptor> betList = new ArrayList<BettingSlipBetDescriptor>(
                    liveBets.values());
            Logger.i(TAG, "betList Live size %s & values %s ", betList.size(), betList.toString());

            for (BettingSlipBetDescriptor betSelectionDescriptor : betList) {
                BettingSlipBetBean betSelectionBean;
                betSelectionBean = betSelectionDescriptor.getBettingSlipBetBean();
                if (betSelectionBean != null) {
                    betSelectionBean.setSynchronized(betSelectionDescriptor
                            .getContinuousQueryController().isInSync());
                    bettingBeans.add(betSelectionBean);
                }
            }


        } else {

            List<BettingSlipBetDescriptor> betList = new ArrayList<BettingSlipBetDescriptor>(
                    preliveBets.values());
            Logger.i(TAG, "betList Prelive size %s & values ", betList.size(), betList.toString());


            for (BettingSlipBetDescriptor betSelectionDescriptor : betList) {
                BettingSlipBetBean betSelectionBean;
                betSelectionBean = betSelectionDescriptor.getBettingSlipBetBean();
                if (betSelectionBean != null) {
                    betSelectionBean.setSynchronized(betSelectionDescriptor
                            .getContinuousQueryController().isInSync());
                    bettingBeans.add(betSelectionBean);
                }
            }
        }

        return bettingBeans;
    }

    /**
     * Looks in both maps and stops the query before dropping each matching entry; an id that is in
     * neither map changes nothing.
     */
    public void remove(Integer selectionId) {

        if (liveBets.containsKey(selectionId)) {
            liveBets.get(selectionId).getContinuousQueryController().stop();
            liveBets.remove(selectionId);
        }

        if (preliveBets.containsKey(selectionId)) {
            preliveBets.get(selectionId).getContinuousQueryController().stop();
            preliveBets.remove(selectionId);
        }

    }

    /**
     * Stops every query on the given side, then empties that side; the other side is left
     * untouched.
     */
    public void clear(boolean isLive) {
        //Clear Betting slip for given isLive
        stopControllers(isLive);
        if (isLive) {
            liveBets.clear();
        } else {
            preliveBets.clear();
        }
    }

    private void stopControllers(boolean isLive) {
        if (isLive) {
            this.stopEach(liveBets);
        } else {
            this.stopEach(preliveBets);
        }
    }

    private void stopEach(Map<Integer, BettingSlipBetDescriptor> betsToStop) {
        for (Entry<Integer, BettingSlipBetDescriptor> entry : betsToStop.entrySet()) {
            entry.getValue().getContinuousQueryController().stop();
        }
    }

    /**
     * @param listener set listener
     */
    public void setListener(BettingSlipListener listener) {
        this.listener = listener;
    }

    /**
     * clear listener
     */
    public void clearListener() {
        listener = null;
    }

    /**
     * True when every query on the chosen side is IN_SYNC.
     */
    public boolean allInSync(boolean isLive) {
        return isLive ? mapAllInSync(liveBets) : mapAllInSync(preliveBets);
    }

    /**
     * @param betsToCheck betsToCheck
     * @return true if all bets is synchronized
     */
    private boolean mapAllInSync(Map<Integer, BettingSlipBetDescriptor> betsToCheck) {
        // Starts as true, so an empty map gives true. A single bet out of sync makes the result
        // false: for example, two IN_SYNC and one STOPPED give false.
        boolean inSync = true;
        for (Entry<Integer, BettingSlipBetDescriptor> entry : betsToCheck.entrySet()) {
            if (!entry.getValue().getContinuousQueryController().isInSync()) {
                inSync = false;
            }
        }
        return inSync;

    }

}
