package fr.teltabex.betclic.screen.specialevent.ranking;

import com.google.common.collect.ImmutableList;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * Factory for the ranking query.
 * 
 * 
 */
public class RankingQueryFactory {

	/** The query SQL. */
	private static final String QUERY_SQL = String.format("SELECT * FROM %s WHERE %s = ? and %s = ?",
			M.Rankings.entityName(),
			"localeId", "competitionId");

	/**
	 * Create a new Query for the competition id parameter.
	 * 
	 * @param competitionId
	 *            the competition id
	 * @return The query
	 */
	public static Query createQuery(Integer competitionId) {

		// Values bind in placeholder order: locale id, then competition id. The locale is read
		// now, so a later locale change needs a new query. ImmutableList rejects nulls, so both
		// values must be non-null.
		final ImmutableList<Object> fields = ImmutableList.of((Object) GlobalSettingsManager.getInstance()
				.getI18nSettings().getLocaleId(), competitionId);

		final Query query = new Query(QUERY_SQL, fields);
		return query;

	}

}
