package fr.teltabex.betclic.screen.markets;

import android.database.Cursor;

import com.fenrero.android.streamdata.ContinuousQueryController;

/**
 * Callback to follow CQ data query
 * 
 */
public interface CompetitionPhaseMarketsCallback {

	/**
	 * Called when synchronization status has changed
	 * 
	 * @param source
	 * @param status
	 */
	public void onSyncStatusChanged(ContinuousQueryController source, ContinuousQueryController.SyncStatus status);

	/**
	 * Called when data have changed.
	 * 
	 * @param source
	 * @param cursor
	 */
	public void onCompetitionPahseMarketDataChanged(ContinuousQueryController source, Cursor cursor);

	/**
	 * Called when the continuous query timed out.
	 */
	public void continuousQueryDidTimeOut();

	/**
	 * Called after no data was found.
	 */
	public void noData();

}
