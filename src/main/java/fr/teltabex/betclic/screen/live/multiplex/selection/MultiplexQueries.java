package fr.teltabex.betclic.screen.live.multiplex.selection;

import com.google.common.collect.ImmutableList;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.List;

/**
 * This class provides custom queries and parameter for CQ
 * 
 * 
 */
public class MultiplexQueries {

	/**
	 * Sport list query - No selection or filter
	 */
	private static final String localeQuery = String
			.format("SELECT * FROM %s WHERE %s = ? and %s = ? ORDER BY %s , %s",
					M.MultiplexLives.entityName(),
					"localeId",
					"oddFormatCode", 
					"sportPosition",
					"competitionPhasePosition");

	/**
	 * Match list by sport query
	 */
	private static final String sportQuery = String
			.format("SELECT %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s FROM %s WHERE %s = ? and %s = ? and %s = ? ORDER BY %s DESC , %s",
					"localeId",
					"oddFormatCode",
					"id",
					"sportId",
					"sportCaption",
					"sportPosition",
					"competitionPhaseId",
					"competitionPhaseCaption",
					"competitionPhasePosition",
					"linkedMatchId",
					"dateTime",
					"beginTime",
					"caption",
					"caption2",
					"status",
					"liveCaption",
					"marketId",
					"marketCaption",
					"marketStatus",
					"marketNbSelections",
					"selection1Id",
					"selection1Caption",
					"selection1Caption2",
					"selection1Odd",
					"selection1OddValue",
					"selection2Id",
					"selection2Caption",
					"selection2Caption2",
					"selection2Odd", 
					"selection2OddValue",
					"selection3Id",
					"selection3Caption",
					"selection3Caption2",
					"selection3Odd",
					"selection3OddValue",
					M.MultiplexLives.entityName(), 
					"localeId",
					"oddFormatCode", 
					"sportId",
					"status", 
					"dateTime");

	/**
	 * Get the query to determine all available sport, no existing selection is applied
	 * 
	 * @return the complete query with locale Id and odd format
	 */
	public static Query buildLivesQuery() {

		// Bound in placeholder order: locale id, then odds format code. The cast lets
		// ImmutableList.of infer Object for mixed value types; it rejects null, so a missing value
		// throws here.
		final List<Object> lParameters = ImmutableList
				.of(((Object) GlobalSettingsManager.getInstance().getI18nSettings()
						.getLocaleId()), GlobalSettingsManager.getInstance()
						.getI18nSettings().getOddsFormat().getCode());
		// Rows come sorted by sport position, then by competition phase position.
		return new Query(localeQuery, lParameters);
	}

	/**
	 * Get the query to find all available matches for a given sportId
	 * 
	 * @param aSportId
	 *            the sportId to find
	 * @return the complete query with locale and odd format
	 */
	public static Query buildSportQuery(final Integer aSportId) {
		// Bound in order: locale id, odds format code, sport id. A null sport id throws in
		// ImmutableList.of. Results are ordered by status descending, then by dateTime.
		final List<Object> lParameters = ImmutableList
				.of(((Object) GlobalSettingsManager.getInstance()
						.getI18nSettings().getLocaleId()), GlobalSettingsManager
						.getInstance().getI18nSettings().getOddsFormat()
						.getCode(), aSportId);
		return new Query(sportQuery, lParameters);
	}

}
