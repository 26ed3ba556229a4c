package fr.teltabex.betclic.screen.live.provider;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.screen.live.FavoriteStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Group cursors rows by market.
 *
 */
public class LiveMarketCursors {



    /**
     * Column index of the category identifier.
     */
    private int categoryColumn;
    /**
     * Column index of the market caption.
     */
    private int captionColumn;
    /**
     * Selected markets are stored (map(marketId, cursor(markets)))
     */
    private final Map<Integer, MatrixCursor> marketCursors = new LinkedHashMap<Integer, MatrixCursor>();

    /**
     * Clears internal data.
     */
    public void clearCursors() {
        marketCursors.clear();
    }

    private FavoriteStore marketFilter;

    /**
     * Store given cursor market rows into local map object.
     *
     * @param liveCursor Given cursor retrieved from database
     * @return Map grouped by market
     */
    public synchronized Map<Integer, MatrixCursor> groupByMarket(final Cursor liveCursor) {
        // Each call replaces the previous grouping. The returned map is this object's own storage,
        // so a later call changes what callers hold.
        clearCursors();
        // A null or empty cursor yields an empty map.
        if (liveCursor != null && liveCursor.moveToFirst()) {
            // Rows of one market land in one MatrixCursor. The LinkedHashMap keeps markets in the
            // order their first row appears.
            final int marketIdIndex = liveCursor.getColumnIndex("marketId");
            do {
                final MatrixCursor marketRows = cursorForMarket(liveCursor.getInt(marketIdIndex));
                marketRows.addRow(LiveCursorRows.toRow(liveCursor));
            } while (liveCursor.moveToNext());
        }

        // The source cursor is closed here, so callers must not reuse it.
        if (liveCursor != null) {
            liveCursor.close();
        }

        return marketCursors;
    }

    /**
     * Retrieve the market cursor corresponding to given id.
     *
     * @param marketId Related market identifier
     * @return Associated market cursor
     */
    private synchronized MatrixCursor cursorForMarket(final Integer marketId) {
        MatrixCursor result;
        if (marketCursors.containsKey(marketId)) {
            result = marketCursors.get(marketId);
        } else {
            result = new MatrixCursor(LiveCursorRows.columnNames);
            marketCursors.put(marketId, result);
        }
        return result;
    }

    /**
     * Return the list of cursors corresponding to given category.
     *
     * @param categoryId Category identifier used to filter result
     * @return List of cursor corresponding to markets related to
     * given category.
     */
    public List<MatrixCursor> cursorsForCategory(final Integer categoryId, Integer sportId) {
        // Prepare enumeration values
        List<MatrixCursor> result = new ArrayList<MatrixCursor>();

        Logger.i("LiveMatchProvider", "categorie ID is :%s ",categoryId);

        // Favorite category is processed differently
        if (!M.LB1CategoriesTable.CATEGORY_ID_FAVORITE.equals(categoryId)) {
            // For "all", every market cursor is returned in grouping order.
            if (M.LB1CategoriesTable.CATEGORY_ID_ALL.equals(categoryId)) {
                // All categories cursors are requested


                final Set<Entry<Integer, MatrixCursor>> entrySet = marketCursors.entrySet();
                for (Entry<Integer, MatrixCursor> entry : entrySet) {
                    result.add(entry.getValue());
                }

            } else {
                // Another category than favorite and all are requested
                // Retrieve cursors related to given category id
                final Set<Entry<Integer, MatrixCursor>> entrySet = marketCursors.entrySet();
                for (Entry<Integer, MatrixCursor> entry : entrySet) {
                    final MatrixCursor cursor = entry.getValue();
                    // A market is matched by the categoryId of its first row only. The call also
                    // leaves the cursor on its first row.
                    boolean status = cursor.moveToFirst();
                    if (status) {
                        categoryColumn = cursor.getColumnIndex("categoryId");
                        final int cursorCatId = cursor.getInt(categoryColumn);
                        // categoryId is unboxed here, so it must be non-null by this point.
                        if (categoryId == cursorCatId) {
                            result.add(cursor);
                        }
                    }

                }
            }
        } else {

            // Favorite markets are filtered by their caption
            marketFilter = FavoriteStore.getInstance(1);
            // Favourites are captions stored per sport. A market is kept when its first row's
            // caption is among them.
            final ArrayList<String> arrayFavorite = marketFilter.getFavorites(sportId);
            result = filterByCaption(arrayFavorite);

        }


        return result;
    }

    /**
     * Return the list of cursors corresponding to given caption.
     *
     * @param favoriteCaptions Captions list used to filter market rows by caption
     * @return updated market rows according to given filter
     */
    private List<MatrixCursor> filterByCaption(final List<String> favoriteCaptions) {
        final List<MatrixCursor> result = new ArrayList<MatrixCursor>();
        // A null or empty list returns an empty result without touching the cursors.
        if (favoriteCaptions == null || favoriteCaptions.size() <= 0) {
            return result;
        } else {
            // Retrieve cursors whose market caption is in the given list
            final Set<Entry<Integer, MatrixCursor>> entrySet = marketCursors.entrySet();
            for (Entry<Integer, MatrixCursor> entry : entrySet) {
                final MatrixCursor cursor = entry.getValue();
                // Every cursor is left positioned on its first row as a side effect.
                cursor.moveToFirst(); // cursor will always be filled with
                // at least one row as it is created when its first row is added
                captionColumn = cursor.getColumnIndex("marketCaption");
                final String caption = cursor.getString(captionColumn);
                if (favoriteCaptions.contains(caption)) {
                    result.add(cursor);
                }
            }
            return result;
        }
    }

    /**
     * This method check if there are some favorite markets for given sport.
     *
     * @param sportId Sport identifier used to retrieve favorites
     * @return True if there are some favorite markets, false otherwise
     */
    public boolean hasMarkets(final Integer sportId) {
        // True only when at least one grouped market's caption is among the sport's favourites.
        marketFilter = FavoriteStore.getInstance(1);

        final ArrayList<String> arrayFavorite = marketFilter.getFavorites(sportId);
        int filteredSize = 0;
        if (arrayFavorite.size() > 0) {
            final List<MatrixCursor> filteredRows = filterByCaption(arrayFavorite);
            filteredSize = filteredRows.size();
        }
        return filteredSize > 0;
    }
}
