/*
 * Groups the rows of one sport by their date value. Each new date gets its own MatchCursorBuilder
 * in the map and is appended to days, so days lists distinct dates in the order they first appear.
 * addMatch reads a row's date, makes sure that day exists, then forwards the row to that day's
 * builder.
 */
package fr.teltabex.betclic.screen.calendar.cursor;

import static com.google.common.base.Preconditions.checkNotNull;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SportMatches
{

	private final int sportId;
	private final Map<Long, MatchCursorBuilder> matchesByDay;
	private final List<Long> days;

	/**
	 * The constructor intiaitialize the internal members.
	 * 
	 * @param sportId
	 */
	public SportMatches(int sportId)
	{
		this.sportId = sportId;
		// ConcurrentHashMap keys here are boxed longs, so they are never null; the days list is a
		// plain ArrayList.
		this.matchesByDay = new ConcurrentHashMap<Long, MatchCursorBuilder>();
		this.days = new ArrayList<Long>();
	}

	public Map<Long, MatchCursorBuilder> getMatchesByDay()
	{
		return matchesByDay;
	}

	/**
	 * @param pDay day to add
	 * @return true if the day is already in the map
	 */
	public boolean addDay(long pDay, String[] pColumnNames)
	{

		checkNotNull(matchesByDay, "mapOfMatchsPerDay cannot be null in the Sport match");
		checkNotNull(matchesByDay, "aColumnNames cannot be null for the Match Cursors");
		// For a new day, a builder is created and the day is appended, and the method returns
		// false. For dates 5, 5, 7 the results are false, true, false, and days becomes [5, 7].
		boolean inserted = matchesByDay.containsKey(pDay);
		if (!inserted)
		{
			MatchCursorBuilder matchesCursor = new MatchCursorBuilder(pDay, sportId, pColumnNames);
			matchesByDay.put(pDay, matchesCursor);
			days.add(pDay);
			inserted = false;
		}

		return inserted;
	}

	public boolean addMatch(Cursor pCursor)
	{
		checkNotNull(pCursor, "Cursor cannot be null");

		long day = pCursor.getLong(pCursor.getColumnIndex("date"));
		// Every row uses MatchRows.COLUMN_NAMES, so all builders share one column layout.
		boolean added = addDay(day, MatchRows.COLUMN_NAMES);

		forwardToDay(day, pCursor);
		// Returns addDay's result, so true means the row joined a day that already existed.
		return added;
	}

	private void forwardToDay(long pCurrentDay, Cursor pMatchCursor)
	{
		checkNotNull(matchesByDay, "Map cannot be null at this stage");
		// addMatch always calls addDay first, so this lookup finds a builder for any day reached
		// through addMatch.
		MatchCursorBuilder matchCursor = matchesByDay.get(pCurrentDay);
		checkNotNull(matchCursor, "Map must contains an entry of Match Cursor");

		matchCursor.addRow(pMatchCursor);
	}

	public List<Long> getDays()
	{
		// Returns the internal list itself, so changes made by callers affect this object.
		return days;
	}



}
