/*
 * Defines the 25-column layout used for the per-market MatrixCursors and copies one row of a
 * source cursor into that layout.
 */
package fr.teltabex.betclic.screen.markets.query2;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class MarketRows {

	/**
	 * Column names of the cursors built from {@link #toRow(Cursor)} rows.
	 */
	public static String[] columns = new String[]{"_id", 
		"localeId", 
		"marketId", 
		"selectionId", 
		"competitionPhaseId",
		"matchId", 
		"sportId", 
		"competitionPhaseCaption", 
		"sportCaption",  
		"marketCaption",
		"oddFormatCode", 
		"marketStatus", 
		"marketPosition",
		"marketCombinedBetAllowed",
		"betDisplayMode",
		"selectionCaption", 
		"selectionShortCaption", 
		"selectionPosition",
		"odds", 
		"oddsValue", 
		"oddsFormatId", 
		"handicap", 
		"highlightedEvent", 
		"highlightedEventSB1TitleBarUrl", 
		"isLive"
		
		};
	
	/**
	 * Reads the cursor's current row by column name and builds the values in the same order as
	 * columns. MatrixCursor.addRow matches values by position, so adding, removing or reordering a
	 * value here needs the same change in columns. For example, marketId must stay at index 2 to
	 * line up with "marketId".
	 */
	public static Object[] toRow(Cursor cursor){
		List<Object> row = new ArrayList<Object>();
		// The _id slot holds a new Object rather than a value read from the source cursor.
		row.add(new Object());
		row.add(cursor.getString(cursor.getColumnIndex("localeId")));
		row.add(cursor.getInt(cursor.getColumnIndex("marketId")));
		row.add(cursor.getInt(cursor.getColumnIndex("selectionId")));
		row.add(cursor.getInt(cursor.getColumnIndex("competitionPhaseId")));
		// matchId and sportId are read as strings, while marketId, selectionId and
		// competitionPhaseId above are read as ints.
		row.add(cursor.getString(cursor.getColumnIndex("matchId")));
		row.add(cursor.getString(cursor.getColumnIndex("sportId")));
		row.add(cursor.getString(cursor.getColumnIndex("competitionPhaseCaption")));
		row.add(cursor.getString(cursor.getColumnIndex("sportCaption")));
		row.add(cursor.getString(cursor.getColumnIndex("marketCaption")));
		row.add(cursor.getString(cursor.getColumnIndex("oddFormatCode")));
		row.add(cursor.getInt(cursor.getColumnIndex("marketStatus")));
		row.add(cursor.getString(cursor.getColumnIndex("marketPosition")));
		row.add(cursor.getInt(cursor.getColumnIndex("marketCombinedBetAllowed")));
		row.add(cursor.getString(cursor.getColumnIndex("betDisplayMode")));
		row.add(cursor.getString(cursor.getColumnIndex("selectionCaption")));
		row.add(cursor.getString(cursor.getColumnIndex("selectionShortCaption")));
		row.add(cursor.getString(cursor.getColumnIndex("selectionPosition")));
		row.add(cursor.getString(cursor.getColumnIndex("odds")));
		row.add(cursor.getString(cursor.getColumnIndex("oddsValue")));
		row.add(cursor.getInt(cursor.getColumnIndex("oddsFormatId")));
		row.add(cursor.getInt(cursor.getColumnIndex("handicap")));
		row.add(cursor.getString(cursor.getColumnIndex("highlightedEvent")));
		row.add(cursor.getString(cursor.getColumnIndex("highlightedEventSB1TitleBarUrl")));
		// isLive is always 0
		row.add(0);

		// The array has 25 entries, one per name in columns; MatrixCursor.addRow throws
		// IllegalArgumentException if the lengths differ.
		return row.toArray();
	}
}
