/*
 * Feeds a horizontal filter strip of categories from a cursor: each row inflates a cell layout and
 * shows its categoryCaption text. Only the favorite category also gets an icon, selected or
 * unselected depending on whether the provider reports favorite markets for the sport type fixed
 * at construction. The categoryId column index is cached from each non-null cursor passed to the
 * constructor or to changeCursor, and getItemId and bindView read that cached index, so every
 * cursor given must contain a categoryId column.
 */
package fr.teltabex.betclic.screen.markets.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.screen.markets.cursors.AllMatchMarketsCursorProvider;

public class CategoryAdapter extends CursorAdapter {

    /**
     * Cached index of categoryId in the current cursor; it stays 0 until a non-null cursor is
     * supplied.
     */
    private int mCategoryIdColumnIndex;

    private final Integer mSportType;

    private final AllMatchMarketsCursorProvider provider;

    public CategoryAdapter(final Context aContext,
                           final Cursor aCursor,
                           final AllMatchMarketsCursorProvider aMatchMarketsCursorProvider,
                           final Integer aSportType) {
        // Passing false turns off automatic requery, so the rows change when a new cursor is
        // handed to changeCursor.
        super(aContext, aCursor, false);
        // Both checks throw NullPointerException, so bindView can rely on the sport type and
        // provider being set.
        Preconditions.checkNotNull(aSportType, "SportType cannot be null");
        Preconditions.checkNotNull(aMatchMarketsCursorProvider, "AllMatchMarketsCursorProvider cannot be null");
        provider = aMatchMarketsCursorProvider;
        mSportType = aSportType;
        if (aCursor != null) {
            refreshCursorColumnIndexes(aCursor);
        }
    }

    @Override
    public long getItemId(final int position) {
        Cursor cursor = getCursor();

        Integer itemId;
        // moveToPosition returns false for an out-of-range position, so position 5 on a 3-row
        // cursor, or a null cursor, yields CATEGORY_ID_ALL instead of a row's id.
        if (cursor != null && cursor.moveToPosition(position)) {
            itemId = cursor.getInt(mCategoryIdColumnIndex);
        } else {
            itemId = M.SB2CategoriesTable.CATEGORY_ID_ALL;
        }

        return itemId;
    }

    @Override
    public void bindView(final View aView, final Context aContext, final Cursor aCursor) {

        TextView text = (TextView) aView.findViewById(R.id.horizontal_filter_cell_text);

        text.setText(mCursor.getString(mCursor.getColumnIndex("categoryCaption")));

        Preconditions.checkNotNull(aContext, "Context cannot be null at this stage");
        ImageView imageView = (ImageView) aView.findViewById(R.id.horizontal_filter_cell_image);

        if (imageView != null) {

            Drawable drawable = null;
            // Only the favorite category gets an icon; every other category leaves drawable null.
            if (Integer.valueOf(aCursor.getInt(mCategoryIdColumnIndex)).equals(M.SB2CategoriesTable.CATEGORY_ID_FAVORITE)) {
                drawable = aContext.getResources().getDrawable(provider.hasFavoriteMarkets(mSportType) ? R.drawable.icon_bet_favorite_selected : R.drawable.icon_bet_favorite_unselected);
            }

            imageView.setImageDrawable(drawable);
            // GONE rather than INVISIBLE lets non-favorite cells collapse the image's space, and
            // since both image and visibility are set on every bind, a recycled cell never keeps a
            // previous row's icon.
            imageView.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void changeCursor(final Cursor aCursor) {
        super.changeCursor(aCursor);
        // A null cursor keeps the previous index; it is reread from the next non-null cursor.
        if (aCursor != null) {
            refreshCursorColumnIndexes(aCursor);
        }
    }

    private void refreshCursorColumnIndexes(final Cursor aCursor) {
        mCategoryIdColumnIndex = aCursor.getColumnIndex("categoryId");
        // getColumnIndex returns -1 for a missing column, which this turns into an
        // IllegalArgumentException rather than a bad read later in bindView or getItemId.
        Preconditions.checkArgument(mCategoryIdColumnIndex > -1, "Cursor must contain categoryId.");
    }

    @Override
    public View newView(final Context aContext, final Cursor aCursor, final ViewGroup aParent) {
        final LayoutInflater inflater = LayoutInflater.from(aContext);
        // With attachToRoot false the parent only supplies layout params, and the list adds the
        // returned view itself.
        return inflater.inflate(R.layout.horizontal_filter_blue_cell, aParent, false);
    }
}
