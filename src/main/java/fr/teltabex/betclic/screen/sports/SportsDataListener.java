/*
 * Callbacks from the sports continuous query to its screen: sync status changes, timeouts, new
 * sport data and the no-data case, all implemented by SportsActivity.
 */
package fr.teltabex.betclic.screen.sports;

import android.database.Cursor;

import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;

public interface SportsDataListener {

    public abstract void onSyncStatusChanged(ContinuousQueryController requestManager, SyncStatus syncStatus);

    public abstract void continuousQueryDidTimeOut();

    public abstract void onSportListDataChanged(ContinuousQueryController requestManager, Cursor cursor);
    
    public abstract void noData();
}
