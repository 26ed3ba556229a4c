/*
 * Splits one cursor of selection rows into one MatrixCursor per market id, in a single map that
 * each call clears and refills. Rows are copied through MarketRows.toRow, so every group has the
 * MarketRows.columns layout. The LinkedHashMap keeps markets in first-seen order, which follows
 * the order of the input rows.
 */
package fr.teltabex.betclic.screen.markets.query2;

import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.LinkedHashMap;
import java.util.Map;

public class MarketCursorGrouper {

    
    private final Map<Integer, MatrixCursor> rowsByMarket;

    public MarketCursorGrouper() {
        super();
        rowsByMarket = new LinkedHashMap<Integer, MatrixCursor>();
    }
    
    public synchronized Map<Integer,MatrixCursor> groupByMarket(Cursor inputCursor){
        // Callers get this same map object back, so a map returned earlier changes on the next
        // call.
        rowsByMarket.clear();
        if(inputCursor != null && inputCursor.moveToFirst()){
            int marketIdColumn = inputCursor.getColumnIndex("marketId");
            do{
                getOrCreateCursor(inputCursor.getInt(marketIdColumn)).addRow(MarketRows.toRow(inputCursor));
            } while(inputCursor.moveToNext());
            
            // The input is closed only after it yielded at least one row; a null or empty cursor
            // returns an empty map and is not closed here.
            inputCursor.close();
        }
        return rowsByMarket;
    }
    
    private synchronized MatrixCursor getOrCreateCursor(Integer rowId){
        MatrixCursor outputCursor;
        if(rowsByMarket.containsKey(rowId)){
            outputCursor = rowsByMarket.get(rowId);
        }else{
            outputCursor = new MatrixCursor(MarketRows.columns);
            rowsByMarket.put(rowId, outputCursor);
        }
        
        return outputCursor;
    }

    public Map<Integer, MatrixCursor> getRowsByMarket() {
        return rowsByMarket;
    }
    

}
