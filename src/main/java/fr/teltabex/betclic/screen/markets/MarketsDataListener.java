package fr.teltabex.betclic.screen.markets;

import android.database.Cursor;

import com.fenrero.android.streamdata.ContinuousQueryController;

/**
 * Interface to retrieve the cursor of data.
 * 
 */
public interface MarketsDataListener {

	/**
	 * Called when data have changed.
	 * 
	 * @param marketType
	 * @param source
	 * @param cursor
	 */
	public void onMarketDataLoaded(int marketType, ContinuousQueryController source, Cursor cursor);

	/**
	 * Called when a market type is selected.
	 * 
	 * @param marketType
	 */
	public void onMarketSelected(int marketType);
}
