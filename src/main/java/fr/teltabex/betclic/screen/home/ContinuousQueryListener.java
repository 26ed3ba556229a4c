package fr.teltabex.betclic.screen.home;

import android.database.Cursor;

import com.fenrero.android.streamdata.ContinuousQueryController;

/**
 * Share common continuous query callbacks between activities that use a Continuous Query.
 */
public interface ContinuousQueryListener {
  /**
   * Every callback carries the query id, so one listener can serve several continuous queries.
   */
  void onDataChanged(int queryId, ContinuousQueryController controller, Cursor usefulCursor);
  void onError(int queryId);
  void onNoData(int queryId);
  void onSyncStatusChanged(int queryId, ContinuousQueryController controller, ContinuousQueryController.SyncStatus status);
  void continuousQueryDidTimeOut(int queryId);
}
