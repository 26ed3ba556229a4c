package fr.teltabex.betclic.screen.markets.cursor;

import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import fr.teltabex.betclic.screen.ui.model.MatchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class SportListParser.
 */
public class SportListParser {

	/** The sport id column. */
	private static int idColumn;
	
	/**
	 * Column indices are static, so they hold the layout of whichever cursor was parsed last and
	 * are shared by all callers.
	 */
	private static int sportIdColumn;

	/** The competition id column. */
	private static int competitionPhaseIdColumn;

	/** The competition caption column. */
	private static int competitionPhaseCaptionColumn;

	/** The sport caption column. */
	private static int sportCaptionColumn;

	/**
	 * Sport parser.
	 * 
	 * @param fullCursor
	 *            the full cursor
	 * @return the list
	 */
	public static List<MatchBean> parseSports(final Cursor fullCursor) {

		Preconditions.checkNotNull(fullCursor, "Cursor Match cannot be null");
		List<MatchBean> matchBeans = new ArrayList<MatchBean>();

		// An empty cursor returns an empty list without reading column indices.
		if (fullCursor.moveToFirst()) {
			initColumnIndices(fullCursor);
			fullCursor.moveToFirst();
			do {
				MatchBean matchBean = new MatchBean();
				matchBean.matchId = fullCursor.getInt(idColumn);
				matchBean.sportId = fullCursor.getInt(sportIdColumn);
				matchBean.competitionPhaseId = fullCursor.getInt(competitionPhaseIdColumn);
				matchBean.matchCaption = fullCursor.getString(competitionPhaseCaptionColumn);
				matchBean.matchDate = fullCursor.getString(sportCaptionColumn);
				matchBeans.add(matchBean);
			} while (fullCursor.moveToNext());
		}
		// The cursor is closed on every path, including when it is empty, so callers must not
		// reuse it.
		fullCursor.close();
		return matchBeans;
	}

	private static void initColumnIndices(final Cursor fullCursor) {
		Preconditions.checkNotNull(fullCursor, "Cursor Match cannot be null");
		idColumn = fullCursor.getColumnIndex("id");
		sportIdColumn = fullCursor.getColumnIndex("sportId");
		competitionPhaseIdColumn = fullCursor.getColumnIndex("competitionPhaseId");
		competitionPhaseCaptionColumn = fullCursor.getColumnIndex("competitionPhaseCaption");
		sportCaptionColumn = fullCursor.getColumnIndex("sportCaption");
	}

	/**
	 * Index of sport.
	 * 
	 * @param sportList
	 *            the sport list
	 * @param sportId
	 *            the sport id
	 * @return the int
	 */
	public static int indexOfSport(final List<MatchBean> sportList, final int sportId) {
		// Stays -1 when the list is null or no bean matches, as with List.indexOf.
		int result = -1;
		if (sportList != null) {

			Preconditions.checkNotNull(sportList, "Sport list cannot be null at this stage");

			if (Iterables.any(sportList, new SportIdPredicate(sportId))) {
				// Iterables.find returns the first matching bean. indexOf then gives its position,
				// so the list is scanned twice.
				result = sportList.indexOf(Iterables.find(sportList, new SportIdPredicate(sportId)));
			}
		}
		return result;
	}

	/** Predicate class needed by google lib. */
	public static class SportIdPredicate implements Predicate {

		int sportId;

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.google.common.base.Predicate#apply(java.lang.Object)
		 */
		@Override
		public boolean apply(final Object input) {
			// The predicate is raw, so any input that is not a MatchBean fails with a
			// ClassCastException.
			return matches((MatchBean) input);
		}

		/**
		 * Instantiates a new sport id predicate.
		 * 
		 * @param sportId
		 *            the sport id
		 */
		public SportIdPredicate(final int sportId) {
			this.sportId = sportId;
		}

		/**
		 * Matches.
		 * 
		 * @param match
		 *            the match
		 * @return true, if successful
		 */
		public boolean matches(final MatchBean match) {
			// Compares against matchId, the field filled from the "id" column.
			return match.matchId == sportId;
		}
	}
}
