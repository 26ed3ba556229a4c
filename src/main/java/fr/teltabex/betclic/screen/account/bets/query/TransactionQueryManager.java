/*
 * Runs the user-transactions continuous query and passes each status change, non-empty result and
 * expiry to one QueryCallback under the name "userTransaction". The last non-empty cursor is also
 * kept for getCursor. Unlike the bet managers, it does no mapping and opens no detail queries.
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
import fr.teltabex.betclic.screen.account.data.db.BetQueries;
import fr.teltabex.betclic.screen.markets.query.NoDataCallback;

public class TransactionQueryManager extends NoDataCallback {

    private final ContinuousQueryController controller;

    /**
     * Holds the last non-empty cursor the query delivered. It is null until the first one arrives.
     */
    private Cursor cursor;

    private QueryCallback callback;

    public TransactionQueryManager() {
        final Query query = BetQueries.getTransactionsQuery();
        controller = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(query);
        controller.addListener(this);

    }

    public synchronized void start() {
        Preconditions.checkNotNull(controller,
                "ContinousQueryController cannot be null at this stage");
        if (controller.getStatus() == SyncStatus.STOPPED) {
            controller.start();
        }
    }

    public synchronized void stop() {
        Preconditions.checkNotNull(controller,
                "ContinousQueryController cannot be null at this stage");
        if (controller.getStatus() != SyncStatus.STOPPED) {
            controller.stop();
            Log.i("mTransactionQueryController", "TransactionQueryController is stopped");
        }
    }

    public void setCallback(final QueryCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        callback = null;
    }

    @Override
    public void continuousQueryExceptionCaught(final ContinuousQueryController continuousQueryController,
                                               final ExceptionContainer exceptionContainer) {

    }

    @Override
    public void continuousQuerySyncStatusChanged(
            final ContinuousQueryController continuousQueryController,
            final SyncStatus syncStatus) {
        // The base class handles the status change before it is logged and forwarded.
        super.continuousQuerySyncStatusChanged(continuousQueryController, syncStatus);
        Log.i("mTransactionQueryController",
                "TransactionQueryController continuousQuerySyncStatusChanged %s  " +
                        syncStatus.toString());
        if (callback != null) {
            callback.onSyncStatusChanged("userTransaction", continuousQueryController, syncStatus);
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
        // Empty or null cursors are dropped, so the cached cursor and the callback keep the
        // previous result.
        if ((cursor != null) && cursor.getCount() > 0) {
            this.cursor = cursor;
            Log.i("TAG", "TransactionQueryController CQ size" + cursor.getCount() + " status " +
                    continuousQueryController.getStatus().toString());
            if (callback != null) {
                callback.onDataChanged("userTransaction", cursor);
            }
        }
    }

    /**
     * Returns the cached cursor, which may be null before any data arrives. Empty answers never
     * overwrite it.
     */
    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Expiry is forwarded as a timeout only while a callback is set.
     */
    @Override
    public void onExpired() {
        if (callback != null) {
            callback.continuousQueryDidTimeOut("userTransaction");
        }

    }
}
