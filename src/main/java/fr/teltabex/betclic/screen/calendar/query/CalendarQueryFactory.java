/*
 * Builds the parameterized Query objects for the calendar screens: one day's matches, the events
 * of a locale, and the matches of a sport or of a competition phase. Each SQL text is formatted
 * once into a static constant. Each create method fills the placeholders in the same order as the
 * text, taking the locale id, odds format code and time zone id from the GlobalSettingsManager
 * i18n settings along with the caller's key. One shared instance is handed out by getInstance.
 */
package fr.teltabex.betclic.screen.calendar.query;

import android.content.Context;

import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.Query;

import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class CalendarQueryFactory {

    /**
     * Created on the first getInstance call and then reused.
     */
    private static CalendarQueryFactory instance ;

    /**
     * Day query over CalendarMatches with five placeholders, in order date, localeId,
     * oddFormatCode, timeZoneId and isLive, sorted by dateTime ascending; it serves both the live
     * and the pre-live lists.
     */
    private static final String liveMatchesByDateQuery =
            String.format("SELECT * FROM %s where %s = ? and %s = ? and %s = ? and %s = ? and %s=? ORDER BY %s ASC",
                    M.CalendarMatches.entityName(),
                    "date",
                    "localeId",
                    "oddFormatCode",
                    "timeZoneId",
                    "isLive",
                    "dateTime"
                    );

    /**
     * One placeholder, localeId; rows are sorted by sportPosition, then by sportId.
     */
    private static final String eventsByLocaleQuery =
            String.format("SELECT * FROM %s WHERE %s = ? ORDER BY %s,%s ASC ",
                    M.Events.entityName(),
                    "localeId",
                    "sportPosition",
                    "sportId");

    private static final String  matchesBySportQuery= String.format("SELECT * FROM %s where %s = ? and %s = ? and %s = ? and %s = ? and %s=? ORDER BY %s ASC",
            M.CalendarMatches.entityName(),
            "sportId",
            "localeId",
            "oddFormatCode",
            "timeZoneId",
            "isLive",
            "dateTime"
    );

    /**
     * Four placeholders, in order sportId, localeId, oddFormatCode and timeZoneId, with no isLive
     * filter, sorted by dateTime.
     */
    private static final String  upcomingMatchesBySportQuery= String.format("SELECT * FROM %s where %s = ? and %s = ? and %s = ? and %s = ?  ORDER BY %s ASC",
            M.CalendarMatches.entityName(),
            "sportId",
            "localeId",
            "oddFormatCode",
            "timeZoneId",

            "dateTime"
    );

    /**
     * Same shape as the sport query but keyed by competitionPhaseId.
     */
    private static final String  matchesByPhaseQuery= String.format("SELECT * FROM %s where %s = ? and %s = ? and %s = ? and %s = ?  ORDER BY %s ASC",
            M.CalendarMatches.entityName(),
            "competitionPhaseId",
            "localeId",
            "oddFormatCode",
            "timeZoneId",

            "dateTime"
    );

    public static CalendarQueryFactory getInstance() {
        if(instance==null){
            instance = new CalendarQueryFactory();
        }
        return instance ;
    }

    private CalendarQueryFactory(){}

    /**
     * @param context
     * @return Query
     */
    public Query createMatchesByDateQuery(Context context, Date date, boolean isLive) {
        Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();
        String timeZoneId = GlobalSettingsManager.getInstance().getI18nSettings().getTimeZone().getID();
        String oddsFormatId = GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode();

        List<Object> params = new ArrayList<Object>();
        // Example: a date 90,000,000 ms after the epoch truncates to 86,400,000 ms, so the first
        // parameter is 86400.
        Long dateLong = toMidnightMillis(date);
        params.add(dateLong/1000L);
        params.add(localeId);
        params.add(oddsFormatId);
        params.add(timeZoneId);
        params.add(isLive==true?1:0);

        Query query = new Query(liveMatchesByDateQuery, params);

        Logger.i("CQParams", "To midnight: %s", dateLong/1000L);
        return query;
    }

    /**
     * Return the given date truncated to midnight GMT, in millis since January 1, 1970.
     *
     * @param rawDate a date object.
     * @return the millis of the date at midnight GMT
     */
    public static long toMidnightMillis(Date rawDate) {
        // The calendar is pinned to GMT, so the cut falls at GMT midnight whatever the device's
        // zone, and the day chosen is the GMT day even where the local date differs.
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        calendar.setTime(rawDate);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }


    /**
     * @return Query
     */
    public Query createEventsQuery() {
        // Only the locale filters events, so the list holds a single localeId.
        final Integer localeId =  GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();
        final List<Object> params = new ArrayList<Object>();

        params.add(localeId);

        Query query = new Query(eventsByLocaleQuery, params);

        return query;
    }

    /**
     * @return Query
     */
    public Query createSportMatchesQuery(Integer sportId) {
        // Uses upcomingMatchesBySportQuery, which has no isLive condition, so both live and
        // non-live matches of the sport match; the parameters follow its placeholder order.
        final Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();
        final String  timeZoneId = GlobalSettingsManager.getInstance().getI18nSettings().getTimeZone().getID();
        final String  oddsFormatId = GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode();

        final List<Object> params = new ArrayList<Object>();

        params.add(sportId);
        params.add(localeId);
        params.add(oddsFormatId);
        params.add(timeZoneId);

        Query query = new Query(upcomingMatchesBySportQuery, params);

        return query;
    }

   
    public Query createPhaseMatchesQuery(Integer phaseId) {
        // Same as the sport query, with the phase id in first place.
        final Integer localeId = GlobalSettingsManager.getInstance().getI18nSettings().getLocaleId();
        final String  timeZoneId = GlobalSettingsManager.getInstance().getI18nSettings().getTimeZone().getID();
        final String  oddsFormatId = GlobalSettingsManager.getInstance().getI18nSettings().getOddsFormat().getCode();

        final List<Object> params = new ArrayList<Object>();

        params.add(phaseId);
        params.add(localeId);
        params.add(oddsFormatId);
        params.add(timeZoneId);

        Query query = new Query(matchesByPhaseQuery, params);

        return query;
    }
}
