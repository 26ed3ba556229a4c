/*
 * Defines the column layout of the per-market cursors and copies the current row of a selections
 * cursor into an array in that layout. The markets provider calls toRow once per source row while
 * it splits a match's selections by market id. It passes each array to MatrixCursor.addRow, which
 * is positional, so the array must line up with COLUMNS entry for entry.
 */
package fr.teltabex.betclic.screen.markets.cursors;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Column layout of the per-market cursors and conversion of a read row into that layout.
 */
public final class MarketCursorRows {


    /**
     * Thirty names, in the order toRow fills them. Adding, removing or reordering a column here
     * needs the same change in toRow. Otherwise MatrixCursor.addRow rejects a row of the wrong
     * length, or a reordered row of the right length quietly puts values under the wrong names.
     */
    public static final String[] COLUMNS = {    
            "_id",
            "matchId",
            "localeId",
            "marketId",
            "selectionId",
            "categoryId",            
            "competitionPhaseId",
            "sportId",
            "matchCaption",
            "competitionPhaseCaption",
            "dateTime",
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
            "categoryPosition",
            "categoryCaption",
            "highlightedEvent",
            "highlightedEventSB1TitleBarUrl",
            "photoUrl"};
    
    
    
    /**
     * Reads the cursor's current row without moving it, so the caller positions the cursor first.
     * Every source column is looked up by name, so only the names matter, not the column order of
     * the source cursor.
     */
    public static Object[] toRow(Cursor aReadCursor) {
        final List<Object> components = new ArrayList<Object>(); 
        // placeholder value for the _id column
        components.add(new Object());
        // Each value is read with the getter that matches how it is kept in the row. For example,
        // sportId, marketPosition and selectionPosition are kept as strings, while marketStatus
        // and categoryPosition are kept as ints.
        components.add(aReadCursor.getInt(aReadCursor.getColumnIndex("matchId")));
        components.add(aReadCursor.getString(aReadCursor.getColumnIndex("localeId")));
        components.add(aReadCursor.getInt(aReadCursor.getColumnIndex("marketId")));
        components.add(aReadCursor.getInt(aReadCursor.getColumnIndex("selectionId")));
        components.add(aReadCursor.getInt(aReadCursor.getColumnIndex("categoryId")));
        components.add(aReadCursor.getInt(aReadCursor.getColumnIndex("competitionPhaseId")));
        components.add(aReadCursor.getString(aReadCursor.getColumnIndex("sportId")));
        components.add(aReadCursor.getString(aReadCursor.getColumnIndex("matchCaption")));
        components.add(aReadCursor.getString(aReadCursor.getColumnIndex("competitionPhaseCaption")));
        components.add(aReadCursor.getString(aReadCursor.getColumnIndex("dateTime")));
        components.add(aReadCursor.getString(aReadCursor.getColumnIndex("sportCaption")));
        components.add(aReadCursor.getString(aReadCursor.getColumnIndex("marketCaption")));
        components.add(aReadCursor.getString(aReadCursor.getColumnIndex("oddFormatCode")));
        components.add(aReadCursor.getInt(aReadCursor.getColumnIndex("marketStatus")));
        components.add(aReadCursor.getString(aReadCursor.getColumnIndex("marketPosition")));
        components.add(aReadCursor.getInt(aReadCursor.getColumnIndex("marketCombinedBetAllowed")));
        components.add(aReadCursor.getString(aReadCursor.getColumnIndex("betDisplayMode")));        
        components.add(aReadCursor.getString(aReadCursor.getColumnIndex("selectionCaption")));
        components.add(aReadCursor.getString(aReadCursor.getColumnIndex("selectionShortCaption")));
        components.add(aReadCursor.getString(aReadCursor.getColumnIndex("selectionPosition")));
        components.add(aReadCursor.getString(aReadCursor.getColumnIndex("odds")));
        components.add(aReadCursor.getString(aReadCursor.getColumnIndex("oddsValue")));
        components.add(aReadCursor.getInt(aReadCursor.getColumnIndex("oddsFormatId")));
        components.add(aReadCursor.getInt(aReadCursor.getColumnIndex("handicap")));
        components.add(aReadCursor.getInt(aReadCursor.getColumnIndex("categoryPosition")));
        components.add(aReadCursor.getString(aReadCursor.getColumnIndex("categoryCaption")));
        components.add(aReadCursor.getString(aReadCursor.getColumnIndex("highlightedEvent")));
        components.add(aReadCursor.getString(aReadCursor.getColumnIndex("highlightedEventSB1TitleBarUrl")));
        components.add(aReadCursor.getString(aReadCursor.getColumnIndex("photoUrl")));
        
        
        
        // toArray keeps list order, giving thirty entries: the _id placeholder plus twenty-nine
        // values read from the cursor.
        return  components.toArray();   
              
    }

}
