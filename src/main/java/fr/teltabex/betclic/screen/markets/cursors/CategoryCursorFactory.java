/*
 * Builds the category filter cursor. It holds two fixed rows, all bets and then favorites,
 * followed by one row per category read from the given cursor. The input cursor is closed once it
 * has been read.
 */
package fr.teltabex.betclic.screen.markets.cursors;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.model.M;

public class CategoryCursorFactory
{

  public static Cursor buildCategoryCursor(final Cursor aCategoriesCursor, final Context aContext)
  {
    Preconditions.checkNotNull(aContext, "Context cannot be null");

    final Resources resources = aContext.getApplicationContext().getResources();

    // Each row repeats the category id in _id, because Android cursor adapters need an _id column.
    MatrixCursor result = new MatrixCursor(new String[] {
        "_id",
        "categoryId",
        "categoryCaption" });

    // Fixed entries shown before the categories of the match
    result.addRow(new Object[] {
        M.SB2CategoriesTable.CATEGORY_ID_ALL,
        M.SB2CategoriesTable.CATEGORY_ID_ALL,
        resources.getString(R.string.categories_filter_all_bets) });
    
    result.addRow(new Object[] {
        M.SB2CategoriesTable.CATEGORY_ID_FAVORITE,
        M.SB2CategoriesTable.CATEGORY_ID_FAVORITE,
        resources.getString(R.string.categories_filter_favorites) });
    
    // A null, closed or empty input leaves only the two fixed rows, and in that case the input is
    // not closed here.
    if (aCategoriesCursor != null && !aCategoriesCursor.isClosed() && aCategoriesCursor.moveToFirst()) {
      
      final int idIndex = aCategoriesCursor.getColumnIndex("categoryId");
      final int captionIndex = aCategoriesCursor.getColumnIndex("categoryCaption");
      
      do {
        // Rows are copied in the input's order, so categories keep whatever order their query gave
        // them.
        final int categoryId = aCategoriesCursor.getInt(idIndex);
        final String categoryCaption = aCategoriesCursor.getString(captionIndex);
        result.addRow(new Object[] { categoryId, categoryId, categoryCaption });
      } while (aCategoriesCursor.moveToNext());
      
      aCategoriesCursor.close();
    }

    return result;
  }

}
