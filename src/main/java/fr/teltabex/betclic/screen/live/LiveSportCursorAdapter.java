/*
 * Shows sport categories from a cursor as horizontal filter cells that carry only a caption, with
 * the cell image hidden. The indexes of the category id and caption columns are resolved for each
 * cursor. getItemId returns the category id, so an AdapterView click handler receives it as the
 * row id.
 */
package fr.teltabex.betclic.screen.live;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;

public class LiveSportCursorAdapter extends CursorAdapter {

    private int mSportTypeColumnIndex;
    private int mSportCategoryCaptionColumnIndex;

    public LiveSportCursorAdapter(Context context, Cursor cursor) {
        // No autoRequery
        super(context, cursor, false);

        // A null cursor leaves both indexes at 0 until changeCursor supplies one.
        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);
        }
    }

    @Override
    public long getItemId(int position) {
        // Falls back to 0 when there is no cursor or when moveToPosition returns false because the
        // position is out of range.
        Integer sportType;

        Cursor cursor = getCursor();

        if (cursor != null) {
            if (cursor.moveToPosition(position)) {
                sportType = cursor.getInt(mSportTypeColumnIndex);
            } else {
                sportType = 0;
            }
        } else {
            sportType = 0;
        }

        return sportType;
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        LiveSportViewHolder holder = retrieveViewHolder(v);
        String text = cursor.getString(mSportCategoryCaptionColumnIndex);

        holder.text.setText(text);
        // The image is hidden on every bind, so a recycled cell never shows it.
        holder.image.setVisibility(View.GONE);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // The new cursor is swapped in first and its columns are checked afterwards, so a cursor
        // missing a column is already installed when the check throws.
        super.changeCursor(cursor);

        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);
        }
    }

    private void refreshCursorColumnIndexes(Cursor cursor) {
        // The sportCategoryId column is the value getItemId returns for each row.
        mSportTypeColumnIndex = cursor.getColumnIndex("sportCategoryId");
        mSportCategoryCaptionColumnIndex = cursor.getColumnIndex("sportCategoryCaption");

        Preconditions.checkArgument(mSportTypeColumnIndex > -1, "Cursor must contain sportType.");
        Preconditions.checkArgument(mSportCategoryCaptionColumnIndex > -1, "Cursor must contain sportCategoryCaption.");
    }
    @Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.horizontal_filter_green_cell, null);
		// The holder is stored as the view tag so bindView can reach the text and image without
		// findViewById.
		saveViewHolder(v);
		return v;
	}

    private LiveSportViewHolder saveViewHolder(View v) {
        LiveSportViewHolder holder = new LiveSportViewHolder();
        holder.text = (TextView)v.findViewById(R.id.horizontal_filter_cell_text);
        holder.image = (ImageView)v.findViewById(R.id.horizontal_filter_cell_image);

        v.setTag(holder);

        return holder;
    }

    private LiveSportViewHolder retrieveViewHolder(View v) {
        return (LiveSportViewHolder)v.getTag();
    }

    private static class LiveSportViewHolder {
        TextView text;
        ImageView image;
    }
}
