/*
 * Static helpers over sport lists and match cursors. Sports are found by id through
 * SportIdPredicate, and a cursor's rows are grouped into a SportMatches for a single sport.
 */
package fr.teltabex.betclic.screen.calendar.cursor;

import static com.google.common.base.Preconditions.checkNotNull;

import android.database.Cursor;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.List;

public class SportCalendarUtils
{

	public static boolean containsSport(List<Sport> pSports, Sport pSportCalendar)
	{
		checkNotNull(pSports, "List of Sport cannot be null");
		checkNotNull(pSportCalendar, "Sport canot be null");
		return Iterables.any(pSports, new SportIdPredicate(pSportCalendar.getId()));
	}

	/**
	 * Walks every row from the first and leaves the cursor past the last row. An empty cursor
	 * gives a SportMatches with no days. A row whose sport differs from pCurrentSportId makes
	 * MatchCursorBuilder throw.
	 */
	public static SportMatches buildSportMatches(int pCurrentSportId, Cursor pCursor)
	{
		checkNotNull(pCursor, "Cursor cannot be null");
		SportMatches sportMatchs = new SportMatches(pCurrentSportId); 
		if (pCursor.moveToFirst())
		{
			do
			{
				sportMatchs.addMatch(pCursor);
			}
			while (pCursor.moveToNext());

		}
		return sportMatchs;
	}

	/**
	 * Returns -1 for a null list or when no sport has the id. With duplicate ids, Iterables.find
	 * returns the first match. Sport does not override equals, so indexOf finds that same element
	 * by identity.
	 */
	public static int indexOfSport(List<Sport> pSports, int pCurrentSportId)
	{
	    int indexOfSport = -1;
		if (pSports!= null)
		{
			checkNotNull(pSports, "Sport list cannot be null");

		    boolean contains = Iterables.any(pSports, new SportIdPredicate(pCurrentSportId));
		    if( contains) 
		    {
		    	Sport sportToSearch = (Sport) Iterables.find(pSports,  new SportIdPredicate(pCurrentSportId));
				indexOfSport = pSports.indexOf(sportToSearch);
		    }
		}
	
		return indexOfSport;
	}

	/**
	 * Raw Predicate: apply casts each element to Sport, so a list holding other types throws
	 * ClassCastException.
	 */
	public static class SportIdPredicate implements Predicate
	{
		int sportId;

		@Override
		public boolean apply(Object pArg0)
		{
			Sport sport = (Sport) pArg0;
			return matchesSport(sport);
		}

		public SportIdPredicate(int pSportId)
		{
			sportId = pSportId;
		}

		public boolean matchesSport(Sport pSport)
		{
			return pSport.getId() == sportId;
		}
	}

}
