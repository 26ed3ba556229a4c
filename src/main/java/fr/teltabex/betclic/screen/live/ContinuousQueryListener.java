package fr.teltabex.betclic.screen.live;

import android.database.Cursor;

import com.fenrero.android.streamdata.ContinuousQueryController;

public interface ContinuousQueryListener
{
    /**
     * Method is called when the continuous query has no processing after a while.
     * 
     * @param requestId : the request Identifier
     */
    void continuousQueryDidTimeOut(int requestId);

    /**
     * Method is called when there is not synchronization done.
     * 
     * @param requestId : the request Identifier
     */
    void onNoData(int requestId);

    /**
     * Method is called when the continuous query data is selected for update.
     * 
     * @param requestId : the request Identifier
     * @param continuousQueryController : continuous controller encapsulating request
     * @param cursor : cursor with data
     */
    void onDataChanged(int requestId, ContinuousQueryController continuousQueryController, Cursor cursor);

    void noMatch();

    /**
     * Method is called when the sync status change.
     * 
     * @param requestId : the request Identifier
     * @param continuousQueryController : continuous controller encapsulating request
     * @param status : new status of synchronization
     */
    void onSyncStatusChanged(int requestId, ContinuousQueryController continuousQueryController, ContinuousQueryController.SyncStatus status);
}
