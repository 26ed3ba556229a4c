/*
 * Callback that receives the sync status changes of a selection's continuous query, and the fresh
 * cursor each time that selection's data changes.
 */
package fr.teltabex.betclic.screen.bettingslip.query;

import android.database.Cursor;

import com.fenrero.android.streamdata.ContinuousQueryController;

public interface BettingSlipListener {

    void onSyncStatusChanged(ContinuousQueryController controller,
                             ContinuousQueryController.SyncStatus newStatus);

    void onDataChanged(Integer selectionId, Cursor queryData);
}
