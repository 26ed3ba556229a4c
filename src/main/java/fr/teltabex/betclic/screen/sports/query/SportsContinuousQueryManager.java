/*
 * Runs a continuous query over the events for the current locale and relays its callbacks to a
 * single SportsDataListener. The constructor builds the query, gets a controller from the facade
 * and registers itself as the controller's listener, and startSync and stopSync then drive that
 * controller. Each non-empty cursor update is split per sport by the cursor cache before the
 * listener is told, and getCursors exposes that grouping. Callbacks that arrive while no listener
 * is set are dropped.
 */
package fr.teltabex.betclic.screen.sports.query;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.screen.markets.query.NoDataCallback;
import fr.teltabex.betclic.screen.sports.data.EventQueries;
import fr.teltabex.betclic.screen.sports.data.SportCursorCache;
import fr.teltabex.betclic.screen.sports.SportsDataListener;

import java.util.Map;

public class SportsContinuousQueryManager  extends NoDataCallback {
    public static final String TAG = SportsContinuousQueryManager.class.getSimpleName();
    private SportsDataListener listener;
    /**
     * Package-visible cache that holds the latest per-sport cursors; it is filled on cursor
     * updates and read through getCursors.
     */
    SportCursorCache cursorCache;
    private final ContinuousQueryController queryController;

    public SportsContinuousQueryManager() {
        super();
        Log.i(TAG, " create SportsCQManager");
        Query query = EventQueries.buildEventsQuery();
        cursorCache = new SportCursorCache();
        queryController = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(query);
        queryController.addListener(this);
        cursorCache = new SportCursorCache();
    }

    /**
     * Starts the controller only when its status is STOPPED, so a call made while it has any other
     * status does nothing.
     */
    public synchronized void startSync() {
        Preconditions.checkNotNull(queryController,
                "ContinousQueryController cannot be null at this stage");
        if (queryController.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
            queryController.start();
            Log.i(TAG, "mLocalContinuousQueryController is started ");
        }
    }

    /**
     * The mirror of startSync: it stops the controller for any status other than STOPPED, so a
     * second call does nothing.
     */
    public synchronized void stopSync() {
        Preconditions.checkNotNull(queryController,
                "ContinousQueryController cannot be null at this stage");
        if (queryController.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
            queryController.stop();
            Log.i(TAG, "mLocalContinuousQueryController is stopped ");
        }
    }

    @Override
    public void continuousQueryExceptionCaught(ContinuousQueryController continuousQueryController,
                                               ExceptionContainer exceptionContainer) {
    }

    @Override
    public void continuousQuerySyncStatusChanged(ContinuousQueryController continuousQueryController,
                                                 ContinuousQueryController.SyncStatus syncStatus) {
        // The parent callback's own handling runs first, and then the status is forwarded to the
        // listener unchanged.
        super.continuousQuerySyncStatusChanged(continuousQueryController, syncStatus);
        if (listener != null) {
            listener.onSyncStatusChanged(continuousQueryController, syncStatus);
        }
    }


    @Override
    public void onCursorChanged(ContinuousQueryController continuousQueryController, Cursor cursor) {
        // Null or empty cursors are ignored, so the listener keeps its last data. Grouping happens
        // only when a listener is set, so getCursors can still return an older grouping after
        // updates that arrived with no listener.
        if ((cursor != null) && (cursor.getCount() > 0)) {
            if (listener != null) {
                cursorCache.groupBySport(cursor);
                listener.onSportListDataChanged(continuousQueryController, cursor);
            }
        }
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onExpired() {
        if (listener != null) {
            listener.continuousQueryDidTimeOut();
        }
    }

    @Override
    public void onResync() {
        if (listener != null) {
            listener.noData();
        }
    }

    public Map<Integer, MatrixCursor> getCursors() {
        return cursorCache.getCursorsBySport();
    }

    public void setListener(SportsDataListener sportsDataListener) {
        listener = sportsDataListener;
    }

    public void clearListener() {
        listener = null;
    }
}
