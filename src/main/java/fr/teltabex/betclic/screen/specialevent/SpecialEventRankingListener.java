package fr.teltabex.betclic.screen.specialevent;

import android.database.Cursor;

import com.fenrero.android.streamdata.ContinuousQueryController;

/**
 * The id is the itemId given to RankingQueryController, so a listener serving several controllers
 * can tell them apart. No call arrives before setListener.
 */
public interface SpecialEventRankingListener {

	/**
	 * Called when the query has no data to present.
	 * 
	 * @param id
	 *            The id of the query.
	 */
	public void onNoData(int id);

	/**
	 * Called when the data has changed.
	 * 
	 * @param id
	 *            The id of the query.
	 * @param controller
	 *            The {@link ContinuousQueryController}.
	 * @param cursor
	 *            The new cursor.
	 */
	public void onDataChanged(int id, ContinuousQueryController controller, Cursor cursor);

	/**
	 * Called when the query had a status changed.
	 * 
	 * @param id
	 *            The id of the query.
	 * @param controller
	 *            The {@link ContinuousQueryController}.
	 * @param status
	 *            The {@link ContinuousQueryController.SyncStatus}.
	 */
	public void onSyncStatusChanged(int id, ContinuousQueryController controller,
			ContinuousQueryController.SyncStatus status);

	/**
	 * Called when Continuous Query does time out.
	 * 
	 * @param id
	 *            The id of the query.
	 */
	public void continuousQueryDidTimeOut(int id);

}
