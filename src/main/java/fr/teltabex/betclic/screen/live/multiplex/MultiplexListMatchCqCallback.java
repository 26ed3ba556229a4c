package fr.teltabex.betclic.screen.live.multiplex;

import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;

import fr.teltabex.betclic.screen.markets.query.NoDataCallback;

/**
 * Class requiring the callback on our continuous query for the multiplex match list
 * 
 */
public class MultiplexListMatchCqCallback extends NoDataCallback {

    /**
     * The sport id
     */
    private final Integer sportId;

    /**
     * Multiplex match list continuous query manager
     */
    private final MultiplexListMatchCqManager manager;

    /**
     * Constructor
     * 
     * @param aSportId
     *            The sport id
     */
    public MultiplexListMatchCqCallback(Integer aSportId) {
        // A null sport id is rejected when the callback is created, not later when data arrives.
        Preconditions.checkNotNull(aSportId, "sportId cannot be null");

        sportId = aSportId;
        // The manager is read once. The listener is looked up on every callback, so setListener
        // and clearListener apply at once.
        manager = MultiplexListMatchCqManager.getInstance();
    }

    /**
     * Called when the CQ delivers an exception
     */
    public void continuousQueryExceptionCaught(ContinuousQueryController aContinuousQueryController, ExceptionContainer aExceptionContainer) {

    }

    /**
     * Called when the CQ delivers resulting data; non empty data is forwarded to the listener
     */
    @Override
    public void onCursorChanged(ContinuousQueryController aContinuousQueryController, Cursor aCursor) {

        // Null or empty cursors are dropped without telling the listener. Emptiness is reported
        // through onResync.
        if (aCursor != null && aCursor.getCount() > 0) {

            MultiplexCqListener multiplexMatchListCqListener = manager.getListener();

            // Without a listener the data is dropped. Cursor id 1 is sent for every sport, and the
            // sport id appears only in the log.
            if (multiplexMatchListCqListener != null) {
                // Callback cursor ready to manager
                multiplexMatchListCqListener.onDataChanged(1, aContinuousQueryController, aCursor);

                Logger.i("MultiplexListMatchCqService", "MultiplexMatchListCQ,, aSportId: %s", sportId);
            }
        }
    }

    @Override
    public void onExpired() {
    }

    @Override
    public void onResync() {

        // As with data, nothing happens when no listener is set.
        MultiplexCqListener multiplexMatchListCqListener = manager.getListener();

        if (multiplexMatchListCqListener != null) {
            // Callback no data to manager
            multiplexMatchListCqListener.onNoData(1);
        }
    }

    @Override
    public void onStopped() {
    }

}
