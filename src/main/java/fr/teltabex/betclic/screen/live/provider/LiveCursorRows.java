package fr.teltabex.betclic.screen.live.provider;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.model.M;

import java.util.ArrayList;
import java.util.List;

/**
 * Data structure used to store live rows.
 */
public class LiveCursorRows {

    /**
     * List of columns used to display data in the UI.
     */
    public static String[] columnNames = {"_id", "matchId",
            "localeId", "marketId", "selectionId",
            "categoryId", "competitionId", "sportId",
            "oddFormatCode", "highlightedEvent",
            "highlightedEventLB1TitleBarUrl",
            "marketCaption", "marketStatus",
            "marketPosition", "marketCombinedBetAllowed",
            "betDisplayMode", "selectionCaption",
            "selectionShortCaption", "selectionPosition",
            "odds", "oddsValue",
            "oddsFormatId", "translationId",
            "handicap",
            "categoryPosition", "categoryCaption", "marketIsLive"};

    /**
     * This method build the content associated to the cursor columns and
     * creates a
     * new category cursor based on that, in order to provide it to the adapter.
     *
     * @param categoryCursor Given database retrieved cursor
     * @param aContext Android context used to retrieve translate string
     * @return Dynamically created category cursor. Content is written
     * according to system locale and database ones
     */
    public static Cursor buildCategoryCursor(final Cursor categoryCursor, Context aContext) {
        // The tab list puts "all" and "favorites" first, then one row per database category in
        // cursor order.
        Resources mRes = aContext.getResources();
        // only 3 columns are required to build categories display tab
        final MatrixCursor marketCursor = new MatrixCursor(new String[]{
                "_id", "categoryId", "categoryCaption"});
        // "all" and "favorites" tabs are added first as they don't reference
        // any
        // values to the database
        marketCursor.addRow(new Object[]{M.LB1CategoriesTable.CATEGORY_ID_ALL,
                M.LB1CategoriesTable.CATEGORY_ID_ALL, mRes.getString(R.string.categories_filter_all_bets)});
        marketCursor.addRow(new Object[]{
                M.LB1CategoriesTable.CATEGORY_ID_FAVORITE, M.LB1CategoriesTable.CATEGORY_ID_FAVORITE, mRes.getString(R.string.categories_filter_favorites)});

        // Categories columns must referenced by columns indexes in order to be
        // inserted through the cursor
        if (categoryCursor != null && categoryCursor.moveToFirst()) {
            // Be careful: categoryId from database is used still used through
            // id
            // column.
            final int categoryIdIndex = categoryCursor.getColumnIndex("categoryId");
            // Each category id is written both as _id and as categoryId, so adapters keyed on _id
            // see the category id.
            final int categoryCaptionIndex = categoryCursor.getColumnIndex("categoryCaption");

            do {
                final int categoryId = categoryCursor.getInt(categoryIdIndex);
                final String categoryCaption = categoryCursor.getString(categoryCaptionIndex);

                marketCursor.addRow(new Object[]{categoryId,
                        categoryId, categoryCaption});

            } while (categoryCursor.moveToNext());
            // The source cursor is closed only when it had at least one row.
            categoryCursor.close();
        }
        return marketCursor;
    }

    /**
     * Return the given cursor row in the form of an object array.
     *
     * @param liveCursor Cursor used to retrieve cursor columns
     * @return Cursor associated row in the form of an object array. Adapted in
     * order to be inserted into a matrix cursor.
     */
    public static Object[] toRow(final Cursor liveCursor) {
        // Values are appended in the order of columnNames, and MatrixCursor.addRow maps them by
        // position. Adding, removing or moving a column means changing both.
        final List<Object> row = new ArrayList<Object>();

        // Placeholder value for the _id column
        row.add(new Object());
        // Source columns are looked up by name, so the database column order does not matter here.
        row.add(liveCursor.getInt(liveCursor.getColumnIndex("matchId")));
        row.add(liveCursor.getInt(liveCursor.getColumnIndex("localeId")));
        row.add(liveCursor.getInt(liveCursor.getColumnIndex("marketId")));
        row.add(liveCursor.getInt(liveCursor.getColumnIndex("selectionId")));
        row.add(liveCursor.getInt(liveCursor.getColumnIndex("categoryId")));
        row.add(liveCursor.getString(liveCursor.getColumnIndex("competitionId")));
        row.add(liveCursor.getString(liveCursor.getColumnIndex("sportId")));
        row.add(liveCursor.getString(liveCursor.getColumnIndex("oddFormatCode")));
        row.add(liveCursor.getString(liveCursor.getColumnIndex("highlightedEvent")));
        row.add(liveCursor.getString(liveCursor.getColumnIndex("highlightedEventLB1TitleBarUrl")));
        row.add(liveCursor.getString(liveCursor.getColumnIndex("marketCaption")));
        row.add(liveCursor.getInt(liveCursor.getColumnIndex("marketStatus")));
        row.add(liveCursor.getString(liveCursor.getColumnIndex("marketPosition")));
        row.add(liveCursor.getInt(liveCursor.getColumnIndex("marketCombinedBetAllowed")));
        row.add(liveCursor.getString(liveCursor.getColumnIndex("betDisplayMode")));
        row.add(liveCursor.getString(liveCursor.getColumnIndex("selectionCaption")));
        row.add(liveCursor.getString(liveCursor.getColumnIndex("selectionShortCaption")));
        row.add(liveCursor.getString(liveCursor.getColumnIndex("selectionPosition")));
        row.add(liveCursor.getString(liveCursor.getColumnIndex("odds")));
        row.add(liveCursor.getString(liveCursor.getColumnIndex("oddsValue")));
        row.add(liveCursor.getInt(liveCursor.getColumnIndex("oddsFormatId")));
        row.add(liveCursor.getInt(liveCursor.getColumnIndex("translationId")));
        row.add(liveCursor.getInt(liveCursor.getColumnIndex("handicap")));
        row.add(liveCursor.getString(liveCursor.getColumnIndex("categoryPosition")));
        row.add(liveCursor.getString(liveCursor.getColumnIndex("categoryCaption")));
        row.add(liveCursor.getString(liveCursor.getColumnIndex("marketIsLive")));
        return row.toArray();
    }
}
