package fr.teltabex.betclic.screen.live.provider;

import com.google.common.collect.ImmutableList;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.List;

/**
 * Set of SQL queries related to the need of the calendar module.
 *
 */
public class CalendarQueries {

    /**
     * Escaped SQL that retrieves all sport categories.
     */
    private static final String sportCategoriesSql;

    /**
     * Escaped SQL that retrieves all matches with sorted result by
     * competitionPhasePosition and then by dateTime.
     */
    private static final String calendarMatchesSql;

    /**
     * Escaped SQL that retrieves all future matches with sorted result by
     * competitionPhasePosition and then by dateTime.
     */
    private static final String futureMatchesSql;

    /**
     * Escaped SQL that retrieves all matches with sorted result by
     * competitionPhasePosition and then by dateTime based on given sport
     * category id.
     */
    private static final String sportCalendarSql;
    /**
     * Escaped SQL that retrieves all future matches with sorted result by
     * competitionPhasePosition and then by dateTime based on given sport
     * category id.
     */
    private static final String sportFutureSql;

    /**
     * Escaped SQL that retrieves live matches of given competition phase.
     */
    private static final String competitionPhaseSql;

    /**
     * Escaped SQL that retrieves non-live matches of given competition phase
     *  and dateTime asc order
     */
    private static final String competitionPhaseAscSql;

    /**
     * Escaped SQL that retrieves categories from database.
     */
    private static final String categoriesSql;

    /**
     * Escaped SQL that retrieves selections from database according to matchId.
     */
    private static final String selectionsSql;


    /**
     * Escaped SQL that retrieves match details from database.
     */
    private static final String matchDetailsSql;

    static {
        // All statements are formatted once at class load. Only the ? placeholders vary, and each
        // builder binds its values in WHERE order.
        sportCategoriesSql = String.format("SELECT * " + "FROM %s WHERE %s = ? "
                        + "ORDER BY %s", M.SportCategories.entityName(), "localeId","sportCategoryId");
    }
    static {
        // Placeholders are localeId, oddFormatCode, timeZoneId and isLive, in that order.
        calendarMatchesSql = String.format("SELECT * " + "FROM %s WHERE %s = ? and %s = ? and %s = ? and %s = ? "
                        + "ORDER BY %s , %s", M.CalendarMatches.entityName(), "localeId", "oddFormatCode","timeZoneId","isLive",
                "competitionPhasePosition","dateTime");
    }

    static {
        // The last placeholder is a strict lower bound on futureLiveId.
        futureMatchesSql = String.format("SELECT * " + "FROM %s WHERE %s = ? and %s = ? and %s = ? and %s = ? and %s > ? "
                        + "ORDER BY %s, %s", M.CalendarMatches.entityName(), "localeId", "oddFormatCode","timeZoneId","isLive","futureLiveId",
                "competitionPhasePosition","dateTime");
    }
    static {
        // Same filters as calendarMatchesSql, with sportCategoryId bound first.
        sportCalendarSql = String.format("SELECT * " + "FROM %s WHERE %s = ? and %s = ? and %s = ? and %s = ? and %s = ? "
                        + "ORDER BY %s , %s", M.CalendarMatches.entityName(), "sportCategoryId","localeId","oddFormatCode", "timeZoneId","isLive",
                "competitionPhasePosition","dateTime");
    }
    static {
        sportFutureSql = String.format("SELECT * " + "FROM %s WHERE %s = ? and %s = ? and %s = ? and %s = ? and  %s= ? and %s > ? "
                        + "ORDER BY %s, %s", M.CalendarMatches.entityName(), "sportCategoryId","localeId","oddFormatCode","timeZoneId","isLive","futureLiveId",
                "competitionPhasePosition","dateTime");
    }
    static {
        competitionPhaseSql = String.format("SELECT * " + "FROM %s WHERE %s = ? and %s = ? and %s = ? and %s = ? and %s = ?"
                        + " ORDER BY %s, %s", M.CalendarMatches.entityName(), "localeId","oddFormatCode","timeZoneId","isLive","competitionPhaseId",
                "competitionPhasePosition","dateTime");
    }
    static {
        // ASC applies to dateTime only; competitionPhasePosition keeps the SQL default ascending
        // order.
        competitionPhaseAscSql = String.format("SELECT * " + "FROM %s WHERE %s = ? and %s = ? and %s = ? and %s = ? and %s = ?"
                        + " ORDER BY %s, %s ASC", M.CalendarMatches.entityName(), "localeId","oddFormatCode",
                "timeZoneId","isLive","competitionPhaseId",
                "competitionPhasePosition","dateTime");
    }
    static {
        // Placeholders are matchId then localeId; categories come back in categoryPosition order.
        categoriesSql = String.format("SELECT * " + "FROM %s WHERE %s = ? and %s = ?"
                        + " ORDER BY %s ASC", M.LB1CategoriesTable.entityName(), "matchId","localeId","categoryPosition");
    }
    static {
        // Placeholders are matchId, localeId, marketStatus and oddFormatCode. Rows are ordered by
        // market position, then selection position.
        selectionsSql = String.format("SELECT * " + "FROM %s WHERE %s = ? and %s = ? and %s = ? and %s = ?"
                        + " ORDER BY %s ,%s", M.LB1SelectionsDetailsTable.entityName(), "matchId","localeId","marketStatus",
                "oddFormatCode","marketPosition","selectionPosition");
    }


    static {
        matchDetailsSql = String.format("SELECT * " + "FROM %s " + "WHERE %s = ? and %s = ?",
                M.LB1MatchDetailsTable.entityName(), "matchId", "localeId");
    }

    /**
     * Build a continuous query which gets sport categories.
     */
    public static Query sportCategoriesQuery() {
        final Integer defaultLocale = GlobalSettingsManager.getInstance()
                .getI18nSettings().getLocaleId();
        final List<Object> args = ImmutableList.<Object>of(defaultLocale);
        return new Query(sportCategoriesSql, args);
    }

    /**
     * Build a continuous query which gets live matches for given sport id.
     */
    public static Query calendarMatchesQuery(Integer sportId) {
        String sql ;
        // The SQL and the argument list both branch on sportId and must stay in step: 4 values
        // without a sport, 5 with sportCategoryId first.
        if(sportId == null) sql = calendarMatchesSql;
        else sql = sportCalendarSql;

        // Locale, time zone and odds format are read on each call, so settings changes only reach
        // queries built afterwards.
        final Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings()
                .getLocaleId();
        final String timeZoneId = GlobalSettingsManager.getInstance().getI18nSettings().getTimeZone().getID();
        final String oddsFormat = GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode();
        // Sport category could be null in order to return all matches
        final List<Object> args = sportId == null ? ImmutableList
                .<Object>of(localeId, oddsFormat,timeZoneId,1) : ImmutableList.<Object>of(sportId,
                localeId, oddsFormat,timeZoneId,1);

        // The trailing 1 binds isLive.
        return new Query(sql, args);
    }

    /**
     * Build a continuous query which gets future matches for given sport id.
     */
    public static Query futureMatchesQuery(Integer sportId) {
        String sql ;
        // Without a sport this binds five values: locale, odds format, time zone, isLive 0 and a
        // futureLiveId lower bound of 0. With a sport, sportId is prepended, making six.
        if(sportId == null) sql = futureMatchesSql;
        else sql = sportFutureSql;

        final Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings()
                .getLocaleId();
        final String timeZoneId = GlobalSettingsManager.getInstance().getI18nSettings().getTimeZone().getID();
        final String oddsFormat = GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode();
        // Sport category could be null in order to return all matches
        final List<Object> args = sportId == null ? ImmutableList
                .<Object>of(localeId, oddsFormat,timeZoneId,0,0) : ImmutableList.<Object>of(sportId,
                localeId, oddsFormat,timeZoneId,0,0);

        return new Query(sql, args);
    }

    /**
     * Build a competition phase query.
     */
    public static Query competitionPhaseQuery(Integer phaseId) {
        // Binds isLive as the string "1" and phaseId last, matching the order in
        // competitionPhaseSql.
        final List<Object> args = ImmutableList.<Object>of(GlobalSettingsManager.getInstance()
                .getI18nSettings().getLocaleId(),GlobalSettingsManager.getInstance()
                .getI18nSettings().getOddsFormat().getCode(),GlobalSettingsManager.getInstance()
                .getI18nSettings().getTimeZone().getID(),"1",phaseId);
        return new Query(competitionPhaseSql, args);
    }

    /**
     * Build a competition phase query.
     * dateTime asc order
     */
    public static Query competitionPhaseAscQuery(Integer phaseId) {
        // Same as competitionPhaseQuery except that isLive is bound as "0" and dateTime is sorted
        // ascending.
        final List<Object> args = ImmutableList.<Object>of(GlobalSettingsManager.getInstance()
                .getI18nSettings().getLocaleId(),GlobalSettingsManager.getInstance()
                .getI18nSettings().getOddsFormat().getCode(),GlobalSettingsManager.getInstance()
                .getI18nSettings().getTimeZone().getID(),"0",phaseId);
        return new Query(competitionPhaseAscSql, args);
    }

    /**
     * Build a categories query.
     */
    public static Query categoriesQuery(Integer matchId) {
        final List<Object> args = ImmutableList.<Object>of(matchId, GlobalSettingsManager.getInstance()
                .getI18nSettings().getLocaleId());
        return new Query(categoriesSql, args);
    }

    /**
     * Build a selections query.
     */
    public static Query selectionsQuery(Integer matchId) {
        // The third value "2" binds marketStatus. ImmutableList.of throws NullPointerException if
        // matchId or any setting is null.
        final List<Object> args = ImmutableList.<Object>of(matchId, GlobalSettingsManager.getInstance()
                .getI18nSettings().getLocaleId(),"2",GlobalSettingsManager.getInstance()
                .getI18nSettings().getOddsFormat().getCode());
        return new Query(selectionsSql, args);
    }

    /**
     * Build a continuous query which gets match details for given match id.
     */
    public static Query matchDetailsQuery(Integer matchId) {
        final Integer defaultLocale = GlobalSettingsManager.getInstance()
                .getI18nSettings().getLocaleId();
        // matchId comes first and localeId second, matching matchDetailsSql.
        final List<Object> args = ImmutableList.<Object>of(matchId, defaultLocale);
        return new Query(matchDetailsSql, args);
    }
}
