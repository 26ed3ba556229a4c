/*
 * Turns the current row of a MultiplexLives cursor into an Object[] whose positions match
 * columnNames, so it can be added straight to a MatrixCursor built with those names. The cursor
 * must be positioned on a row and hold every named column.
 */
package fr.teltabex.betclic.screen.live.multiplex.selection;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides table of columns and values to use from a single MultiplexLives cursor
 * 
 */
public class MultiplexRows {

	/** the columns */
	public static String[] columnNames = { "_id", "localeId", "oddFormatCode", "id",
		"sportId", "sportCaption", "sportPosition",
		"competitionPhaseId", "competitionPhaseCaption", "competitionPhasePosition",
		"linkedMatchId", "dateTime", "beginTime", "caption", "caption2",
		"status", "liveCaption", "marketId", "marketCaption", "marketStatus", "marketNbSelections",
		"selection1Id", "selection1Caption", "selection1Caption2", "selection1Odd", "selection1OddValue",
		"selection2Id", "selection2Caption", "selection2Caption2", "selection2Odd", "selection2OddValue",
		"selection3Id", "selection3Caption", "selection3Caption2", "selection3Odd", "selection3OddValue" };

	/**
	 * Translate a match to a row Object[]
	 * 
	 * @param aCursor
	 *            the cursor positioned on the match
	 */
	public static Object[] toRow(Cursor aCursor) {
		List<Object> row = new ArrayList<Object>();
		// The _id slot gets a new plain Object rather than a value read from the cursor. This
		// shifts every later value one place past its source, matching columnNames, which lists
		// "_id" first and then the 35 columns of the sport query.
		row.add(new Object());
		row.add(aCursor.getString(aCursor.getColumnIndex("localeId")));
		row.add(aCursor.getString(aCursor.getColumnIndex("oddFormatCode")));
		row.add(aCursor.getInt(aCursor.getColumnIndex("id")));
		row.add(aCursor.getInt(aCursor.getColumnIndex("sportId")));
		row.add(aCursor.getString(aCursor.getColumnIndex("sportCaption")));
		// sportPosition is read as a string, while competitionPhasePosition is read as an int. A
		// MatrixCursor keeps each object as given, so readers of the built cursor see these types.
		row.add(aCursor.getString(aCursor.getColumnIndex("sportPosition")));
		row.add(aCursor.getInt(aCursor.getColumnIndex("competitionPhaseId")));
		row.add(aCursor.getString(aCursor.getColumnIndex("competitionPhaseCaption")));
		row.add(aCursor.getInt(aCursor.getColumnIndex("competitionPhasePosition")));
		row.add(aCursor.getInt(aCursor.getColumnIndex("linkedMatchId")));
		// dateTime and beginTime are read as longs; the sport query sorts on dateTime.
		row.add(aCursor.getLong(aCursor.getColumnIndex("dateTime")));
		row.add(aCursor.getLong(aCursor.getColumnIndex("beginTime")));
		row.add(aCursor.getString(aCursor.getColumnIndex("caption")));
		row.add(aCursor.getString(aCursor.getColumnIndex("caption2")));
		row.add(aCursor.getInt(aCursor.getColumnIndex("status")));
		row.add(aCursor.getString(aCursor.getColumnIndex("liveCaption")));
		row.add(aCursor.getInt(aCursor.getColumnIndex("marketId")));
		row.add(aCursor.getString(aCursor.getColumnIndex("marketCaption")));
		row.add(aCursor.getInt(aCursor.getColumnIndex("marketStatus")));
		row.add(aCursor.getInt(aCursor.getColumnIndex("marketNbSelections")));
		row.add(aCursor.getInt(aCursor.getColumnIndex("selection1Id")));
		row.add(aCursor.getString(aCursor.getColumnIndex("selection1Caption")));
		row.add(aCursor.getString(aCursor.getColumnIndex("selection1Caption2")));
		row.add(aCursor.getString(aCursor.getColumnIndex("selection1Odd")));
		// Each selection's odd is kept twice: as display text and as a float value.
		row.add(aCursor.getFloat(aCursor.getColumnIndex("selection1OddValue")));
		row.add(aCursor.getInt(aCursor.getColumnIndex("selection2Id")));
		row.add(aCursor.getString(aCursor.getColumnIndex("selection2Caption")));
		row.add(aCursor.getString(aCursor.getColumnIndex("selection2Caption2")));
		row.add(aCursor.getString(aCursor.getColumnIndex("selection2Odd")));
		row.add(aCursor.getFloat(aCursor.getColumnIndex("selection2OddValue")));
		row.add(aCursor.getInt(aCursor.getColumnIndex("selection3Id")));
		row.add(aCursor.getString(aCursor.getColumnIndex("selection3Caption")));
		row.add(aCursor.getString(aCursor.getColumnIndex("selection3Caption2")));
		row.add(aCursor.getString(aCursor.getColumnIndex("selection3Odd")));
		row.add(aCursor.getFloat(aCursor.getColumnIndex("selection3OddValue")));
		// The array follows insertion order, 36 values in all. Adding or moving a column means
		// editing columnNames and this method at the same position.
		return row.toArray();
	}
}
