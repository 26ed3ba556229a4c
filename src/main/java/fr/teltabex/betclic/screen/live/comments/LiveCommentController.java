package fr.teltabex.betclic.screen.live.comments;

import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.screen.live.ContinuousQueryListener;
import fr.teltabex.betclic.screen.live.provider.LiveQueries;
import fr.teltabex.betclic.screen.markets.query.NoDataCallback;

/**
 * Bridges the comment continuous query to a ContinuousQueryListener. Every event is reported under
 * the id given as aCurrentMatchId, not the one used in the query.
 */
public class LiveCommentController extends NoDataCallback {

    /**
     * The match of the controller.
     */
    private int matchId;

    /*
     * The continuous query controller.
     */
    private final ContinuousQueryController queryController;

    /**
     * The callback called when the query results have changed.
     */
    private ContinuousQueryListener callback;

    /**
     * Creates the controller for the comments of given match and sport.
     */
    public LiveCommentController(int aCurrentMatchId, Integer aMatchId, Integer aSportId) {
        super();
        // Both ids are checked before the query is built. Guava throws NullPointerException with
        // these messages when either is null.
        Preconditions.checkNotNull(aMatchId, "aMatchId must be not null");
        Preconditions.checkNotNull(aSportId, "aSportId must be not null");
        // Only this id is passed back to the listener; aMatchId and aSportId serve solely to build
        // the query.
        matchId = aCurrentMatchId;
        Logger.i("Test","LiveMatchActivityCheck: CommentLiveMatchCqManager launched %s","");
        final Query query = LiveQueries.commentQuery(aMatchId, aSportId);
        queryController = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(query);
    }


    /**
     * Start query if not already started.
     */
    public synchronized void start() {
        Preconditions.checkNotNull(queryController, "ContinousQueryController cannot be null at this stage");
        // Starting happens only from STOPPED, so a second call while syncing just logs.
        if (queryController.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
            Logger.i("Test","LiveMatchActivityCheck: CommentContiniousQuery started %s","");
            queryController.start();
        }else{
            Logger.i("Test","LiveMatchActivityCheck: mLocalContinuousQueryController not started: %s","");
        }
    }

    /**
     * Stop query if not already stopped.
     */
    public synchronized void stop() {
        Preconditions.checkNotNull(queryController, "ContinousQueryController cannot be null at this stage");
        if (queryController.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
            queryController.stop();
        }
    }

    /**
     * Query exceptions, stop and expiry are ignored; the listener only hears of resyncs and cursor
     * changes.
     */
    @Override
    public void continuousQueryExceptionCaught(ContinuousQueryController theContQueryCtrl, ExceptionContainer theCause) {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onResync() {
        // A resync is reported as no data for the match. Events arriving before setListener or
        // after unregisterListener are dropped.
        if (callback != null) {
            callback.onNoData(matchId);
        }
    }

    @Override
    public void onCursorChanged(ContinuousQueryController theContQueryCtrl, final Cursor aContQueryCursor) {
        if (callback != null) {
            callback.onDataChanged(matchId,theContQueryCtrl, aContQueryCursor);
        }
    }



    /**
     * Set the callback listener.
     */
    public void setListener(final ContinuousQueryListener aCallback) {
        callback = aCallback;
        Logger.i("Test","LiveMatchActivityCheck: callback is setted %s","");
    }


    @Override
    public void onExpired() {
    }



    /**
     * Allow to add this controller as listener of async results.
     */
    public void registerListener() {
        // Must be paired with unregisterListener so the query controller drops its reference to
        // this object.
        queryController.addListener(this);
    }

    /**
     * Import to call to avoid leaks used to remove this controller as listener
     * of asynchronous results.
     */
    public void unregisterListener() {
        if (queryController != null) {
            queryController.removeListener(this);
        }
        // Dropping the callback releases the listener even if further events still reach this
        // controller.
        if (callback != null) {
            callback = null;
        }
    }
}
