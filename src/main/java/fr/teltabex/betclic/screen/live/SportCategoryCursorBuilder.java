package fr.teltabex.betclic.screen.live;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;

import fr.teltabex.betclic.R;

public class SportCategoryCursorBuilder
{
    public static Cursor buildSportCategoryCursor(Cursor source, Context context)
    {
        final Resources resources = context.getResources();
        final String[] columns = new String[] { "_id", "sportCategoryId", "sportCategoryCaption" };
        final MatrixCursor result = new MatrixCursor(columns);
        result.addRow(new Object[] { -1, -1, resources.getString(R.string.sports_filter_all_sports) });

        if ((source != null) && source.moveToFirst())
        {
            final int indexSportCategoryID = source.getColumnIndex("sportCategoryId");
            final int indexSportCategoryCaption = source.getColumnIndex("sportCategoryCaption");

            String sportCaption;
            int sportCategoryId;

            do
            {
                sportCategoryId = source.getInt(indexSportCategoryID);
                sportCaption = source.getString(indexSportCategoryCaption);
                if (sportCaption.equals(""))
                {
                    sportCaption = resources.getString(R.string.sports_filter_others_sports);
                }
                result.addRow(new Object[] { sportCategoryId, sportCategoryId, sportCaption });
            }
            while (source.moveToNext());
            source.close();
        }
        return result;
    }
}
