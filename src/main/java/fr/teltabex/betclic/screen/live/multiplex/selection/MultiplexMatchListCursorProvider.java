package fr.teltabex.betclic.screen.live.multiplex.selection;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.screen.ui.model.MultiplexCompetitionPhaseSettingsBean;
import fr.teltabex.betclic.screen.ui.model.MultiplexSportSettingsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * The ContinuosQueryController retrieve all available matches, but we need to filter the results according to
 * the sport settings. The cursor built keeps only the selected competition phases. The
 * provider will keep a reference on the current cursors and will serve other components with them.
 * 
 */
public class MultiplexMatchListCursorProvider {


	private static final String TAG = MultiplexMatchListCursorProvider.class.getSimpleName();

	/** the cursors, per sport Id */
	private final Map<Integer, MatrixCursor> cursorsBySportId;

	/**
	 * Public constructor
	 * 
	 */
	public MultiplexMatchListCursorProvider() {

		// Kept across calls: buildCursors adds or replaces entries but never removes any, so the
		// map may still hold sports that are no longer selected.
		cursorsBySportId = new HashMap<Integer, MatrixCursor>();

	}

	/**
	 * Builds a cursor for the sport of the first match, if that sport is selected, and stores it in the map
	 * (key : sportId)
	 * 
	 * @param aMultiplexListMatchsCursor
	 *            the cursor containing all matches available for all sports
	 * @param aListSettings
	 *            the settings
	 * @return the map of cursors
	 */
	public synchronized Map<Integer, MatrixCursor> buildCursors(
			final Cursor aMultiplexListMatchsCursor, final List<MultiplexSportSettingsBean> aListSettings) {
		
		Logger.i(TAG, "MultiplexListMatchsCursor Size of aMultiplexListSportsCursor: %s  and settings size %s ", aMultiplexListMatchsCursor.getCount(),		aListSettings.size());

		// Column indexes are resolved once and reused for every row.
		final int lsportIdIndex = aMultiplexListMatchsCursor
				.getColumnIndex("sportId");
		final int lCompetitionPhaseIdIndex = aMultiplexListMatchsCursor
				.getColumnIndex("competitionPhaseId");

		// An empty cursor leaves the map unchanged.
		if (aMultiplexListMatchsCursor != null && aMultiplexListMatchsCursor.moveToFirst()) {

			MatrixCursor currentCursor;
			Integer currentSportId;

			// The sport id comes from the first row only; rows below are kept by phase id alone.
			currentSportId = aMultiplexListMatchsCursor.getInt(lsportIdIndex);

			// An unselected sport leaves the map unchanged.
			if (selectedSportIds(aListSettings).contains(currentSportId)) {// check if the current sport is selected

				// Not null here: the id was just found among the checked settings.
				final List<Integer> selectedPhaseIds = selectedPhaseIds(findSportSettings(currentSportId, aListSettings).getCompetitionPhases());

				// A new cursor on each call replaces any earlier one for this sport.
				currentCursor = new MatrixCursor(MultiplexRows.columnNames);

				do {

					final Integer currentCompetitionPhaseId = aMultiplexListMatchsCursor.getInt(lCompetitionPhaseIdIndex);
					// contains uses equals, so boxed ids compare by value.
					final boolean lIsSelected = selectedPhaseIds.contains(currentCompetitionPhaseId);


					Logger.i(	TAG," sportId %s currentCompetitionPhaseId %s IN %s == > %s",currentSportId,currentCompetitionPhaseId,selectedPhaseIds.toString(),lIsSelected);
					
					if (lIsSelected) { // add to the current cursor
						currentCursor.addRow(MultiplexRows.toRow(aMultiplexListMatchsCursor));
					}
				} while (aMultiplexListMatchsCursor.moveToNext());

				// add this cursor to the map of cursors
				cursorsBySportId.put(currentSportId, currentCursor);

				Logger.i(	TAG,"MultiplexListMatchsCursorProvider sportId added are: sportId:%s with size %s ",currentSportId, currentCursor.getCount());

			}
		}

		Logger.i(	TAG,"MultiplexListMatchsCursorProvider size of multiplexListSportsMatchs: %s ",cursorsBySportId.size());

		return cursorsBySportId;
	}

	/**
	 * Return the setting for the specified required sport Id
	 * 
	 * @param aSportId
	 *            the sport Id
	 * @param aSettings
	 *            the list
	 * @return the setting with the specified aSportId. <code>null</code> if not found
	 */
	private MultiplexSportSettingsBean findSportSettings(
			final Integer aSportId,
			final List<MultiplexSportSettingsBean> aSettings) {

		for (MultiplexSportSettingsBean currentSetting : aSettings) {
			// Compared with equals, since == on Integer fails outside the small cached range, for
			// example for 1000.
			if (Integer.valueOf(currentSetting.getSportId()).equals(aSportId)) {
				return currentSetting;
			}
		}
		return null;
	}

	/**
	 * Return the list of selected sportIds
	 * 
	 * @param aSettings
	 *            the list of settings
	 * @return all the sportId selected
	 */
	private List<Integer> selectedSportIds(final List<MultiplexSportSettingsBean> aSettings) {
		// Keeps the order of the settings; empty when no sport is checked.
		final List<Integer> lReturnedList = new ArrayList<Integer>();

		for (MultiplexSportSettingsBean currentSetting : aSettings) {
			if (currentSetting.isSportChecked()) {
				lReturnedList.add(currentSetting.getSportId());
			}
		}

		return lReturnedList;
	}

	/**
	 * Return the list of selected competition competitionPhase id
	 * 
	 * @param aSettings
	 *            the competition phase settings
	 * @return all the competitionPhase Id selected
	 * 
	 */
	private List<Integer> selectedPhaseIds(final List<MultiplexCompetitionPhaseSettingsBean> aSettings) {
		final List<Integer> lReturnedList = new ArrayList<Integer>();

		for (MultiplexCompetitionPhaseSettingsBean currentSetting : aSettings) {
			if (currentSetting.isChecked()) {
				lReturnedList.add(currentSetting.getCompetitionPhaseId());
			}
		}

		return lReturnedList;
	}

	/**
	 * Return the multiplexListSportsMatchs
	 * 
	 * @return the multiplexListSportsMatchs
	 */
	public Map<Integer, MatrixCursor> getCursors() {
		// The live map, not a copy; later buildCursors calls change what callers hold.
		return cursorsBySportId;
	}

}
