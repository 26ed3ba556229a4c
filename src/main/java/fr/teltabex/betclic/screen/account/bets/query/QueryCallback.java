/*
 * Receives results from the bet and transaction query managers; each call carries the manager's
 * query name, such as "liveBets" or "userTransaction".
 */
package fr.teltabex.betclic.screen.account.bets.query;

import android.database.Cursor;

import com.fenrero.android.streamdata.ContinuousQueryController;
import com.fenrero.android.streamdata.ContinuousQueryController.SyncStatus;

public interface QueryCallback {

    void onSyncStatusChanged(String queryName, ContinuousQueryController continuousQueryController,
                             SyncStatus syncStatus);

    void onDataChanged(String queryName, Cursor cursor);

    void continuousQueryDidTimeOut(String queryName);

}
