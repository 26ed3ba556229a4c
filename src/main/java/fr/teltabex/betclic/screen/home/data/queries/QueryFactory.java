/*
 * Builds the parameterized SQL queries for the home screen sections: articles, live calendar
 * matches, last-minute markets, top bets and highlighted events. The SQL text is formatted once at
 * class load. Each factory method reads the current locale id and odds format code, plus the time
 * zone for matches, from the global i18n settings when it is called, and binds them to the ?
 * placeholders in order. A settings change therefore affects the next query built, not the SQL
 * text.
 */
package fr.teltabex.betclic.screen.home.data.queries;

import com.google.common.collect.ImmutableList;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

public class QueryFactory {

    /**
     * Every statement filters on locale and odds format first, so those two values are always the
     * first two bound properties.
     */
    private static final String articlesSql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ?  ORDER BY %s",
            M.ArticlesTable.entityName(), "localeId", "oddFormatCode", "importance");

    /**
     * The placeholders are locale, odds format, time zone and isLive, in that order. The row count
     * is capped by M.CalendarMatches.limit.
     */
    private static final String calendarMatchesSql = String.format(
            "SELECT * FROM %s WHERE %s = ? AND %s = ? AND %s = ? AND %s = ? ORDER BY %s , %s DESC LIMIT %s", M.CalendarMatches.entityName(), "localeId",
            "oddFormatCode", "timeZoneId", "isLive", "dateTime", "competitionPhasePosition", M.CalendarMatches.limit);

    /**
     * Sorting by ascending remainingDuration lists the markets closing soonest first.
     */
    private static final String lastMinuteMarketsSql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? ORDER BY %s ASC",
            M.LastMinuteMarketsTable.entityName(), "localeId", "oddFormatCode", "remainingDuration");

    /**
     * Ties on remainingDuration are broken by marketNbSelections, and both sort ascending by
     * default.
     */
    private static final String topBetsSql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? ORDER BY %s , %s", M.TopBetsTable.entityName(), "localeId",
            "oddFormatCode", "remainingDuration", "marketNbSelections");

    /**
     * Highlighted events come back with the highest position first.
     */
    private static final String highlightedEventsSql = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ? ORDER BY %s DESC",
            M.HighlightedEventsTable.entityName(), "localeId", "oddFormatCode", "position");

    public static Query articlesQuery() {
        // ImmutableList.of rejects null elements, so a null locale id or odds code throws
        // NullPointerException here before any query is built.
        ImmutableList<Object> properties = ImmutableList.<Object>of(
                GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(),
                GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode());
        return new Query(articlesSql, properties);
    }

    public static Query calendarMatchesQuery() {
        // The fourth value is the fixed string "1" bound to isLive, so only rows whose isLive
        // matches that value are returned.
        ImmutableList<Object> properties = ImmutableList.<Object>of(
                GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(),
                GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode(),
                GlobalSettingsManager.getInstance().getI18nSettings().getTimeZone().getID(), "1");
        return new Query(calendarMatchesSql, properties);
    }

    public static Query lastMinuteMarketsQuery() {
        ImmutableList<Object> properties = ImmutableList.<Object>of(
                GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(),
                GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode());
        return new Query(lastMinuteMarketsSql, properties);
    }

    public static Query topBetsQuery() {
        ImmutableList<Object> properties = ImmutableList.<Object>of(
                GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(),
                GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode());
        return new Query(topBetsSql, properties);
    }

    public static Query highlightedEventsQuery() {
        ImmutableList<Object> properties = ImmutableList.<Object>of(
                GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId(),
                GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode());
        return new Query(highlightedEventsSql, properties);
    }
}
