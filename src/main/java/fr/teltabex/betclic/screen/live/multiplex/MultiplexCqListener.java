package fr.teltabex.betclic.screen.live.multiplex;

import android.database.Cursor;

import com.fenrero.android.streamdata.ContinuousQueryController;

/**
 * Interface representing all CQ callbacks used in the Multiplex screen
 * 
 */
public interface MultiplexCqListener {

    /**
     * Called when the CQ delivers resulting data
     * 
     * @param aId
     *            an identifier which represents the cursor
     * @param aContinuousQueryController
     *            The CQ controller
     * @param aCursor
     *            The resulting data
     */
    public void onDataChanged(int aId, ContinuousQueryController aContinuousQueryController, Cursor aCursor);

    /**
     * Called when there is no data for a query
     */
    public void onNoData(int aCursorId);

    /**
     * Called when the CQ timeout is raised
     * 
     * @param aExceptionType
     *            The exception type
     */
    public void continuousQueryDidTimeOut(int aExceptionType);

    /**
     * Called when the sync status of the CQ changes
     * 
     * @param aCursorId
     *            an identifier which represents the cursor
     * @param aContinuousQueryController
     *            The CQ controller
     * @param aStatus
     *            The new sync status
     */
    public void onSyncStatusChanged(int aCursorId, ContinuousQueryController aContinuousQueryController, ContinuousQueryController.SyncStatus aStatus);

    /**
     * Called when no match is found
     */
    public void noMatch();

}
