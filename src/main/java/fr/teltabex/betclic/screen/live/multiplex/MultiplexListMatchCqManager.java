package fr.teltabex.betclic.screen.live.multiplex;

import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.screen.live.multiplex.cq.controller.AdvancedContinuousQueryController;
import fr.teltabex.betclic.screen.live.multiplex.selection.MultiplexQueries;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class used to manage multiplex match list continuous queries. There is one continuous query per sport.
 * 
 */
public class MultiplexListMatchCqManager {

    /**
     * Singleton instance
     */
    private static MultiplexListMatchCqManager instance;

    /**
     * Map use to keep a controller per sport
     */
    private final Map<Integer, AdvancedContinuousQueryController> controllers;

    /**
     * Map use to keep a cursor per sport
     */
    private final Map<Integer, Cursor> cursors;

    /**
     * The multiplex CQ listener
     */
    private MultiplexCqListener listener;

    /**
     * Default constructor
     */
    private MultiplexListMatchCqManager() {
        // LinkedHashMap keeps start order, so stopAll stops CQs in the order the sports were
        // added.
        controllers = new LinkedHashMap<Integer, AdvancedContinuousQueryController>();
        cursors = new LinkedHashMap<Integer, Cursor>();
    }

    /**
     * Gets the singleton instance
     * 
     * @return The singleton instance
     */
    public static MultiplexListMatchCqManager getInstance() {
        // The instance is created lazily on the first call, without locking.
        if (instance == null) {
            instance = new MultiplexListMatchCqManager();
        }
        return instance;
    }

    /**
     * Sets the multiplex listener
     * 
     * @param aListener
     *            The listener
     */
    public void setListener(MultiplexCqListener aListener) {
        // Callbacks read the listener on every delivery, so replacing it takes effect right away.
        this.listener = aListener;
    }

    /**
     * Clear the listener
     */
    public void clearListener() {
        // With no listener, data and no-data callbacks are dropped.
        listener = null;
    }

    /**
     * Add and starts a CQ for a sport
     * 
     * @param aSportId
     *            The sport identifier
     */
    public synchronized void startSportCq(Integer aSportId) {

        // One CQ per sport. Starting a sport that is already running only logs.
        if (!controllers.containsKey(aSportId)) {
            Query query = MultiplexQueries.buildSportQuery(aSportId);
            ContinuousQueryController cqController = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(query);
            AdvancedContinuousQueryController continuousQueryController = new AdvancedContinuousQueryController(cqController);
            // The callback is attached before start(), so it is in place from the first delivery.
            continuousQueryController.addListener(new MultiplexListMatchCqCallback(aSportId));

            continuousQueryController.start();

            // The controller is registered after it is started. getSportCount counts only started
            // CQs.
            controllers.put(aSportId, continuousQueryController);
            Logger.i("MultiplexListMatchCqService", "MultiplexMatchListCQ,, addCQ  %s", controllers.size());

        } else {
            Logger.i("MultiplexListMatchCqService", "already contain sportId %s", aSportId);
        }

    }

    /**
     * Stops a a CQ for a sport
     * 
     * @param aSportId
     *            The sport identifier
     */
    public void stopSportCq(Integer aSportId) {

        // A null or unstarted sport id throws instead of being ignored.
        Preconditions.checkNotNull(aSportId, "aPreliveMatchId cannot be null at this stage");
        Preconditions.checkState(controllers.containsKey(aSportId), "IllegalState, sport CQ controller not added, "
                + "please call method addCQ(...) for the sport %s", aSportId);

        AdvancedContinuousQueryController mAdvancedContinuousQueryController = controllers.get(aSportId);
        // The controller is stopped before it leaves the map.
        mAdvancedContinuousQueryController.stop();
        controllers.remove(aSportId);

        Logger.i("MultiplexListMatchCqService", "MultiplexMatchListCQ,, stopContinuousQueryForSportId sportId stopped: " + " %s", aSportId);

    }

    /**
     * Stops all CQs
     */
    public synchronized void stopAll() {

        // Stops every controller first and clears the map afterwards, since removing inside the
        // loop would throw ConcurrentModificationException.
        for (Map.Entry<Integer, AdvancedContinuousQueryController> cqController : controllers.entrySet()) {
            AdvancedContinuousQueryController advancedContinuousQueryController = cqController.getValue();
            advancedContinuousQueryController.stop();

            Logger.i("MultiplexListMatchCqService", "MultiplexMatchListCQ,, stopAllMultiplexListMatchCQ sportId removed:  %s", cqController.getKey());
        }

        // Only controllers are cleared. Stored cursors stay in the cursors map.
        controllers.clear();

    }

    /**
     * Gets the cursor associated to a sport
     * 
     * @param aSportId
     *            The sport identifier
     * 
     * @return The cursor
     */
    public Cursor getCursor(Integer aSportId) {
        // Returns null when no cursor has been put for this sport.
        return cursors.get(aSportId);
    }

    /**
     * Puts a cursor in the map
     * 
     * @param aSportId
     *            The sport identifier
     * @param aCursor
     *            The cursor
     */
    public void putCursor(Integer aSportId, Cursor aCursor) {
        // This replaces any earlier cursor for the sport. The old one is not closed here.
        cursors.put(aSportId, aCursor);
    }

    /**
     * Gets the listener
     * 
     * @return The listener
     */
    public MultiplexCqListener getListener() {
        return listener;
    }

    /**
     * Gets the number of sports CQs
     * 
     * @return The number of sports CQs
     */
    public int getSportCount() {
        // Counts running CQs, not stored cursors.
        return controllers.size();
    }

}
