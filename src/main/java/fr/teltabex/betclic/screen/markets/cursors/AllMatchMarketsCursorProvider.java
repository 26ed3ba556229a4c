package fr.teltabex.betclic.screen.markets.cursors;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.screen.live.FavoriteStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Support class providing cursors of <strong>filtered</strong> markets, one cursor per market id,
 * built from a single cursor holding the selections of a match.
 */
public class AllMatchMarketsCursorProvider {
    /**
     * We use a <code>LinkedHashMap</code> to maintains insertion order of elements
     */
    private final Map<Integer, MatrixCursor> cursorsByMarketId = new LinkedHashMap<Integer, MatrixCursor>();
    /**
     * Every per-market cursor uses MarketCursorRows.COLUMNS, so these indexes are the same
     * whichever cursor set them.
     */
    private int categoryIdIndex;
    private int marketCaptionIndex;
    
    private FavoriteStore favoriteStore;




    /**
     * Closes every per-market cursor and empties the map, so cursors already handed out can no
     * longer be read.
     */
    public void closeAll() {
        if (this.cursorsByMarketId != null) {
            Iterator<Map.Entry<Integer, MatrixCursor>> iterator = cursorsByMarketId.entrySet().iterator();
            while (iterator.hasNext()) {
                MatrixCursor currentMarketCursor = iterator.next().getValue();
                if (currentMarketCursor != null) {
                    currentMarketCursor.close();
                }
            }

        }
        cursorsByMarketId.clear();

    }

    /**
     * Rebuilds the map from scratch, with one MatrixCursor per marketId and rows kept in read
     * order. The source cursor is closed only when it had rows. A null, closed or empty source
     * leaves the map empty. The returned map is the internal one.
     */
    public synchronized Map<Integer, MatrixCursor> loadFromCursor(Cursor aCursor) {
        cursorsByMarketId.clear();
        // in case of the cursor is null
        if ((aCursor != null) && (!aCursor.isClosed()) && aCursor.moveToFirst()) {
            
            int marketIdIndex = aCursor.getColumnIndex("marketId");
            
            do {

                // For example, rows with marketId 5, 5, 7 give two cursors: 5 with two rows and 7
                // with one. The LinkedHashMap keeps 5 before 7.
                final Integer marketId = aCursor.getInt(marketIdIndex);
               final MatrixCursor matrixCursor = getOrCreateCursor(marketId);
               matrixCursor.addRow(MarketCursorRows.toRow(aCursor));

            
            } while (aCursor.moveToNext());
            
            aCursor.close();
                
        }
        Logger.i("TEST", "Initial Selections  MarketCursor size after  update %s", cursorsByMarketId.size());

        return cursorsByMarketId;

    }

    /**
     * Retrieve the {@link MatrixCursor} for the received market id. Creating it if
     * this is the first time this <strong>market id</strong> is met.
     * 
     * @param aMarketId
     *        the market id to create or retrieve the <code>Cursor</code> for
     * @return the <code>Cursor</code> containing the associated data. Should not be
     *         <code>null</code>
     */
    private synchronized MatrixCursor getOrCreateCursor(Integer aMarketId) {

        MatrixCursor aMatrixCursor;
        if (cursorsByMarketId.containsKey(aMarketId)) {
            aMatrixCursor = cursorsByMarketId.get(aMarketId);
        } else {
            
            aMatrixCursor = new MatrixCursor(MarketCursorRows.COLUMNS);
            cursorsByMarketId.put(aMarketId, aMatrixCursor);
        }
        return aMatrixCursor;
    }

    /**
     * Favorites keep markets whose caption is a favorite for the locale. "All" returns every
     * cursor in map order. Any other id keeps the cursors whose first row has that categoryId.
     */
    public List<MatrixCursor> getCursorsForCategory(final Integer aCategoryId, final Integer aI18nId) {

        List<MatrixCursor> filteredCursorMap = new ArrayList<MatrixCursor>();

        if (M.SB2CategoriesTable.CATEGORY_ID_FAVORITE.equals(aCategoryId)) {
            favoriteStore = FavoriteStore.getInstance(0);
            final List<String> listFavoriteMarketCaption = favoriteStore.getFavorites(aI18nId);
            filteredCursorMap = filterByMarketCaption(listFavoriteMarketCaption);
            Logger.i("FFFCATEGORY_ID_FAVORITE", "FFFCATEGORY_ID_FAVORITE: %s", filteredCursorMap.size());
            return filteredCursorMap;
        }
        //In case of the first category: All bets
        else if (M.SB2CategoriesTable.CATEGORY_ID_ALL.equals(aCategoryId)) {
            Iterator<Map.Entry<Integer, MatrixCursor>> iterator = cursorsByMarketId.entrySet().iterator();
            
            while (iterator.hasNext()){
                filteredCursorMap.add(iterator.next().getValue());
            }
            return filteredCursorMap;  

        } 
        //In case of any other categories 
        else {
            Iterator<Map.Entry<Integer, MatrixCursor>> iterator = cursorsByMarketId.entrySet().iterator();
            while (iterator.hasNext()) {
                MatrixCursor currentMarketCursor = iterator.next().getValue();
                // Only the first row is read, so a market is filed under the category of its first
                // selection. This also moves the cursor's position to the first row.
                currentMarketCursor.moveToFirst();
                categoryIdIndex = currentMarketCursor.getColumnIndex("categoryId");
                int currentCategoryId = currentMarketCursor.getInt(categoryIdIndex);
                if (aCategoryId == currentCategoryId) {

                    filteredCursorMap.add(currentMarketCursor);

                }
            }
            Logger.i("FFFelse", "FFFelse: %s", filteredCursorMap.size());
            return filteredCursorMap;
        }
    }

    /**
     * This method allow us to filter Markets with their captions
     * 
     * @param aListCaptions
     *        the market captions to keep
     * @return the cursors of the markets whose caption is in the given list
     */
    private List<MatrixCursor> filterByMarketCaption(List<String> aListCaptions) {

        List<MatrixCursor> filteredCursorMap = new ArrayList<MatrixCursor>();
        // A null or empty caption list gives an empty result.
        if(aListCaptions != null && aListCaptions.size() > 0){
            Iterator<Map.Entry<Integer, MatrixCursor>> iterator = cursorsByMarketId.entrySet().iterator();
            while (iterator.hasNext()) {
                MatrixCursor currentMarketCursor = iterator.next().getValue();
                currentMarketCursor.moveToFirst();
                marketCaptionIndex = currentMarketCursor.getColumnIndex("marketCaption");
                String currentMarketCaption = currentMarketCursor.getString(marketCaptionIndex);
                if (aListCaptions.contains(currentMarketCaption)) {
                    filteredCursorMap.add(currentMarketCursor);
                }
            }

        }
        return filteredCursorMap;
    
    }
    
    /**
     * This method allow us to check if the list of markets contains at least one of the favorite
     * markets
     * 
     * @param aI18nId
     *        the locale used to read the favorite markets
     * @return True if there is any favorite market in the current list of Markets
     */
    public boolean hasFavoriteMarkets(Integer aI18nId) {
        // Returns true when at least one loaded market's caption is among the favorites for the
        // locale.
        int size = 0;
        

        favoriteStore = FavoriteStore.getInstance(0);
        List<MatrixCursor> filteredCursorFavoriteMarketMap = new ArrayList<MatrixCursor>();    
        final List<String> listFavoriteMarketCaption = favoriteStore.getFavorites(aI18nId);
        Logger.i("Test", "size of Favorite markets List is :%s ", listFavoriteMarketCaption.size());        
        if (listFavoriteMarketCaption.size() > 0) {
            filteredCursorFavoriteMarketMap = filterByMarketCaption(listFavoriteMarketCaption);
            size = filteredCursorFavoriteMarketMap.size();
            Logger.i("Test", "size of Favorite List is (not empty):%s ", size);

        }
        Logger.i("Test", "size of Favorite List is :%s ", size);

        if (size > 0) {

            return true;
        } else
            return false;
    }

}
