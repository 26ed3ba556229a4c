/*
 * Defines the column layouts for in-memory cursors and converts the current row of a sports query
 * cursor into a value array that matches the phase layout.
 */
package fr.teltabex.betclic.screen.sports.data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class SportRowMapper {

    /**
     * The column order here must match the order in which toRow appends values, because
     * MatrixCursor.addRow assigns values by position; the per-sport cursors built by the cursor
     * cache use this layout.
     */
    public static String[] phaseColumns = new String[]{
            "_id",
            "localeId",
            "competitionPhaseId",
            "competitionPhaseCaption",
            "competitionPhasePosition",
            "sportId",
            "sportCaption",
            "sportPosition",
            "highlightedEvent",
            "highlightedEventSB0TitleBarUrl"
    };

    /**
     * Layout for event rows: general event fields, then up to three selections, each described by
     * id, caption, odd and odd value.
     */
    public static String[] eventColumns = new String[]{
            "_id",
            "localeId",
            "marketId",
            "matchId",
            "competitionPhaseId",
            "oddFormatCode",
            "marketCaption",
            "matchCaption",
            "remainingDuration",
            "competitionPhaseCaption",
            "sportCaption",
            "sportType",
            "marketNbSelections",
            "numberOfItems",
            "h0TitleBarUrl",
            "lb1TitleBarUrl",
            "sb0TitleBarUrl",
            "sb1TitleBarUrl",
            "sb1ContentPageImageUrl",
            "sb1ContentPageUrl",
            "position",
            "selection1Id",
            "selection1Caption",
            "selection1Odd",
            "selection1OddValue",
            "selection2Id",
            "selection2Caption",
            "selection2Odd",
            "selection2OddValue",
            "selection3Id",
            "selection3Caption",
            "selection3Odd",
            "selection3OddValue",
            "combinedBetAllowed"
    };

    /**
     * Columns are looked up by name at the cursor's current position, so the caller must already
     * have moved onto a row, and the source cursor must contain every named column.
     */
    public static Object[] toRow(Cursor sportsCursor) {
        List<Object> row = new ArrayList<>();
        // placeholder for the _id column
        row.add(new Object());
        row.add(sportsCursor.getString(sportsCursor.getColumnIndex("localeId")));
        row.add(sportsCursor.getInt(sportsCursor.getColumnIndex("competitionPhaseId")));
        row.add(sportsCursor.getString(sportsCursor.getColumnIndex("competitionPhaseCaption")));
        row.add(sportsCursor.getInt(sportsCursor.getColumnIndex("competitionPhasePosition")));
        row.add(sportsCursor.getInt(sportsCursor.getColumnIndex("sportId")));
        row.add(sportsCursor.getString(sportsCursor.getColumnIndex("sportCaption")));
        row.add(sportsCursor.getInt(sportsCursor.getColumnIndex("sportPosition")));
        // The integer flag becomes a Boolean: 1 gives true, and 0 or any other value gives false.
        row.add(sportsCursor.getInt(sportsCursor.getColumnIndex("highlightedEvent")) == 1);
        row.add(sportsCursor.getString(sportsCursor.getColumnIndex("highlightedEventSB0TitleBarUrl")));
        return row.toArray();
    }

}
