/*
 * Collects the rows of one sport for one day and splits them into a live MatrixCursor and an
 * upcoming MatrixCursor with the same columns. addRow reads the source cursor's current row,
 * checks that its sport and date match this builder, converts it with MatchRows.toRow and appends
 * it to one of the two cursors. The getters return those same cursors, which keep growing as rows
 * are added.
 */
package fr.teltabex.betclic.screen.calendar.cursor;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.fenrero.android.log.Logger;

public class MatchCursorBuilder
{

	private final long date;
	private final int sportId;
	private final MatrixCursor liveRows;
	private final MatrixCursor upcomingRows;


	/**
	 * pColumnNames must have as many entries as MatchRows.toRow produces, or MatrixCursor.addRow
	 * rejects the row.
	 */
	MatchCursorBuilder(long pDate, int pSportId, String[] pColumnNames)
	{
		this.sportId = pSportId;
		this.date = pDate;
		liveRows = new MatrixCursor(pColumnNames);
		upcomingRows = new MatrixCursor(pColumnNames);
	}

	public void addRow(Cursor pMatchesCursor)
	{
		checkNotNull(pMatchesCursor, "Passed cursor cannot be null");

		// The sport id is read as long and compared with the int field after widening.
		long currentSportId = pMatchesCursor.getLong(pMatchesCursor.getColumnIndex("sportId"));

		checkArgument(currentSportId == sportId, "Illegal state, fowarding cursor to the wrong match. SportId = %s and the current sport = %s",
		        currentSportId, sportId);

		// test if the date matches
		long matchTime = pMatchesCursor.getLong(pMatchesCursor.getColumnIndex("date"));
		// The date value must be exactly equal; a row from another day throws
		// IllegalArgumentException.
		checkArgument(matchTime == date, "Illegal state fawarding cursor to the wrong Date match");

		final boolean isLive;
		// A row counts as live only when isLive is exactly 1; any other value, including 2, goes
		// to the upcoming cursor.
		if (pMatchesCursor.getInt(pMatchesCursor.getColumnIndex("isLive")) == 1)
		{
			isLive = true;
		}
		else
		{
			isLive = false;
		}

		Logger.i("CursorBuilder", "the row of cursor  is Sprot id: %s, time:  %s , isLive : %s ", currentSportId, matchTime, isLive);

		// Converts the source cursor's current row, so the source must not be moved between the
		// checks above and this call.
		Object[] columns = MatchRows.toRow(pMatchesCursor);

		if (isLive)
		{
			addLiveRow(columns);
		}
		else
		{
			addUpcomingRow(columns);
		}

		Logger.i("CursorBuilder", "inserting row complete");

	}

	private void addLiveRow(Object[] pColumns)
	{

		checkNotNull(pColumns, "Colomns object cannot be null");
		liveRows.addRow(pColumns);
	}

	private void addUpcomingRow(Object[] pColumns)
	{
		checkNotNull(pColumns, "Colomns object cannot be null");
		upcomingRows.addRow(pColumns);

	}

	public MatrixCursor getLiveCursor()
	{
		return liveRows;
	}

	public MatrixCursor getUpcomingCursor()
	{

		return upcomingRows;
	}

}
