/*
 * Defines the column layout of the per-day match cursors and copies one source row into that
 * layout. COLUMN_NAMES and the values added by toRow run in the same order, 39 entries each, so
 * position n of a row belongs to name n. Any change to one list must be mirrored in the other, or
 * rows will not fit MatrixCursors built from these names.
 */
package fr.teltabex.betclic.screen.calendar.cursor;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class MatchRows
{



	/**
	 * Order matters: for example isLive is at position 5 here and is the sixth value toRow adds.
	 */
	public static String[] COLUMN_NAMES = new String[] {
		
		"_id",
		"localeId",
		"oddFormatCode",
		"timeZoneId",
		"id",
		"isLive",
		"futureLiveId",
		"sportId",
		"sportCaption",
		"competitionPhaseId",
		"competitionPhaseCaption",
		"competitionPhasePosition",
		"hasOutrightMatch",
		"date",
		"dateTime",
		"caption",
		"caption2",
		"status",
		"liveCaption",
		"marketId",
		"marketCaption",
		"marketStatus",
		"marketNbSelections",
		"selection1Id",
		"selection1Caption",
		"selection1Caption2",
		"selection1Odd",
		"selection1OddValue",
		"selection2Id",
		"selection2Caption",
		"selection2Caption2",
		"selection2Odd",
		"selection2OddValue",
		"selection3Id",
		"selection3Caption",
		"selection3Caption2",
		"selection3Odd",
		"selection3OddValue",
		"sportCategoryId"};

	public static Object[] toRow(Cursor pCursor)
	{
		List<Object> list = new ArrayList<Object>();
		
		// The _id slot gets a new plain Object; the source cursor's _id column is not read.
		list.add(new Object());

		list.add(pCursor.getString(pCursor.getColumnIndex("localeId")));
		list.add(pCursor.getString(pCursor.getColumnIndex("oddFormatCode")));
		list.add(pCursor.getString(pCursor.getColumnIndex("timeZoneId")));
		list.add(pCursor.getInt(pCursor.getColumnIndex("id")));
		// Stored as a Boolean that is true only when the source value is 1, so 1 becomes
		// Boolean.TRUE and 0 becomes Boolean.FALSE. hasOutrightMatch below is handled the same
		// way.
		list.add(pCursor.getInt(pCursor.getColumnIndex("isLive")) == 1);
		list.add(pCursor.getInt(pCursor.getColumnIndex("futureLiveId")));
		list.add(pCursor.getInt(pCursor.getColumnIndex("sportId")));
		list.add(pCursor.getString(pCursor.getColumnIndex("sportCaption")));
		list.add(pCursor.getInt(pCursor.getColumnIndex("competitionPhaseId")));
		list.add(pCursor.getString(pCursor.getColumnIndex("competitionPhaseCaption")));
		list.add(pCursor.getInt(pCursor.getColumnIndex("competitionPhasePosition")));
		list.add(pCursor.getInt(pCursor.getColumnIndex("hasOutrightMatch")) == 1);
		// date and dateTime are copied as longs. MatchCursorBuilder and SportMatches group rows by
		// the date value.
		list.add(pCursor.getLong(pCursor.getColumnIndex("date")));
		list.add(pCursor.getLong(pCursor.getColumnIndex("dateTime")));
		list.add(pCursor.getString(pCursor.getColumnIndex("caption")));
		list.add(pCursor.getString(pCursor.getColumnIndex("caption2")));
		list.add(pCursor.getInt(pCursor.getColumnIndex("status")));
		list.add(pCursor.getString(pCursor.getColumnIndex("liveCaption")));
		list.add(pCursor.getInt(pCursor.getColumnIndex("marketId")));
		list.add(pCursor.getString(pCursor.getColumnIndex("marketCaption")));
		list.add(pCursor.getInt(pCursor.getColumnIndex("marketStatus")));
		list.add(pCursor.getInt(pCursor.getColumnIndex("marketNbSelections")));
		list.add(pCursor.getInt(pCursor.getColumnIndex("selection1Id")));
		list.add(pCursor.getString(pCursor.getColumnIndex("selection1Caption")));
		list.add(pCursor.getString(pCursor.getColumnIndex("selection1Caption2")));
		list.add(pCursor.getString(pCursor.getColumnIndex("selection1Odd")));
		// Each selection keeps its odd both as text and as a float read with getFloat.
		list.add(pCursor.getFloat(pCursor.getColumnIndex("selection1OddValue")));
		list.add(pCursor.getInt(pCursor.getColumnIndex("selection2Id")));
		list.add(pCursor.getString(pCursor.getColumnIndex("selection2Caption")));
		list.add(pCursor.getString(pCursor.getColumnIndex("selection2Caption2")));
		list.add(pCursor.getString(pCursor.getColumnIndex("selection2Odd")));
		list.add(pCursor.getFloat(pCursor.getColumnIndex("selection2OddValue")));
		list.add(pCursor.getInt(pCursor.getColumnIndex("selection3Id")));
		list.add(pCursor.getString(pCursor.getColumnIndex("selection3Caption")));
		list.add(pCursor.getString(pCursor.getColumnIndex("selection3Caption2")));
		list.add(pCursor.getString(pCursor.getColumnIndex("selection3Odd")));
		list.add(pCursor.getFloat(pCursor.getColumnIndex("selection3OddValue")));
		list.add(pCursor.getInt(pCursor.getColumnIndex("sportCategoryId")));
		return list.toArray();
	}
}
