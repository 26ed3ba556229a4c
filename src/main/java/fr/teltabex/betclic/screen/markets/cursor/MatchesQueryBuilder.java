/*
 * Singleton that turns a sport id and a competition phase id into a parameterized Query over the
 * calendar matches entity. The SQL text is built once when the class loads, with String.format
 * filling in the table and column names, and only the bound values change per call. The last two
 * values are always 0, so rows whose live or outright column is not 0 are left out.
 */
package fr.teltabex.betclic.screen.markets.cursor;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * Builds the query of the upcoming (not live) matches of one competition phase of one sport, in
 * date order: the matches the match markets screen pages through. The rows carry the columns
 * {@link SportListParser#parseSports} reads. An outright row (hasOutrightMatch) is no match to page
 * through: outrights are shown on SB3.
 */
public class MatchesQueryBuilder {

    /**
     * Values are bound in the order of the placeholders: sport id, competition phase id, locale
     * id, odds format code, time zone id, the live flag and the outright flag.
     */
    private static final String MATCHES_QUERY = String.format(
            "SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? AND %s = ? AND %s = ? AND %s = ? AND %s = ? ORDER BY %s ASC",
            M.CalendarMatches.entityName(), "sportId", "competitionPhaseId", "localeId", "oddFormatCode",
            "timeZoneId", "isLive", "hasOutrightMatch", "dateTime");

    /**
     * Set once by getInstance under the class lock and never reset.
     */
    private static MatchesQueryBuilder instance;

    /**
     * Creates the shared instance on first call; the builder keeps no state of its own.
     */
    public static synchronized MatchesQueryBuilder getInstance() {
        if (instance == null) {
            instance = new MatchesQueryBuilder();
        }
        return instance;
    }

    private MatchesQueryBuilder() {
    }

    /**
     * Locale, odds format and time zone are read from the global settings at call time, so a
     * settings change needs a new query.
     */
    public Query buildMatchesQuery(final Integer aSportId, final Integer aCompetitionPhaseId) {
        // Fails fast with the given text; ImmutableList.of would also reject a null, but with no
        // message.
        Preconditions.checkNotNull(aSportId, "aSportId cannot be null at this stage");
        Preconditions.checkNotNull(aCompetitionPhaseId, "aCompetitionPhaseId cannot be null at this stage");
        // Order must follow the placeholders: sport 1 and phase 42 give sportId = 1 AND
        // competitionPhaseId = 42, then the current locale, odds code and time zone id.
        final ImmutableList<Object> params = ImmutableList.<Object> of(aSportId, aCompetitionPhaseId,
                GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(),
                GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode(),
                GlobalSettingsManager.getInstance().getI18nSettings().getTimeZone().getID(), 0, 0);
        return new Query(MATCHES_QUERY, params);
    }
}
