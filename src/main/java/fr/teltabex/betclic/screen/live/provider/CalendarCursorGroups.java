package fr.teltabex.betclic.screen.live.provider;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.screen.calendar.cursor.MatchRows;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cursor store used in order to keep the match rows sorted by phase or date.
 *
 */
public class CalendarCursorGroups {


    /**
     * Match rows grouped by competition phase (map(phaseId, cursor(matches)))
     */
    private final Map<Integer, MatrixCursor> cursorsByPhase = new LinkedHashMap<Integer, MatrixCursor>();

    /**
     * Set once any row grouped by date has hasOutrightMatch equal to 1. Neither clear nor a later
     * groupByDate resets it.
     */
    private boolean hasOutright;

    /**
     * Match rows grouped by date (map(date, cursor(matches)))
     */
    private final Map<Long, MatrixCursor> cursorsByDate = new LinkedHashMap<Long, MatrixCursor>();

    /**
     * Clear the store cursor.
     */
    public void clear() {
        cursorsByPhase.clear();
        cursorsByDate.clear();
    }

    /**
     * Store given cursor match rows into local cursor object sorted by phase.
     *
     * @param cursor Given cursor retrieved from database
     * @return Map grouped by phase
     */
    public synchronized Map<Integer, MatrixCursor> groupByPhase(final Cursor cursor) {
        // Only the phase map is rebuilt; the date map keeps its contents.
        cursorsByPhase.clear();
        if (cursor != null && cursor.moveToFirst()) {
            final int competitionPhaseIdIndex = cursor.getColumnIndex("competitionPhaseId");
            do {
                final Integer competitionPhaseId = cursor.getInt(competitionPhaseIdIndex);
                // isOutRight only feeds the log; outright matches are still grouped by phase.
                int hasOutright = cursor.getInt(cursor.getColumnIndex("hasOutrightMatch"));
                boolean isOutRight = hasOutright ==1?true:false;

                Logger.i("TAG","CalendarProvider updateLiveMatchCursor isOutRight %s",isOutRight);
                final MatrixCursor phaseRows = cursorForPhase(competitionPhaseId);
                phaseRows.addRow(MatchRows.toRow(cursor));
            } while (cursor.moveToNext());
        }

        // The cursor is closed here, including when it had no rows.
        if (cursor != null) {
            cursor.close();
        }

        return cursorsByPhase;
    }

    /**
     * Store given cursor match rows into local cursor object sorted by date.
     *
     * @param cursor Given cursor retrieved from database
     * @return Map grouped by date
     */
    public synchronized Map<Long, MatrixCursor> groupByDate(final Cursor cursor) {
        // Only the date map is rebuilt; the phase map keeps its contents.
        cursorsByDate.clear();

        if (cursor != null && cursor.moveToFirst()) {
            final int dateIndex = cursor.getColumnIndex("date");
            do {
                final Long date = cursor.getLong(dateIndex);

                int has_outright_int = cursor.getInt(cursor.getColumnIndex("hasOutrightMatch"));
                boolean hasOutright =  has_outright_int ==1?true:false;
                // The flag only moves from false to true.
                if(!this.hasOutright) this.hasOutright = hasOutright;
                Logger.i("TAG","CalendarProvider updateFutureMatchCursor isOutRight %s ",hasOutright);
                // Outright rows are left out of the date groups, so a date holding only outright
                // matches gets no entry.
                if (!hasOutright ){// outright matches are not grouped by date
                    final MatrixCursor dateRows = cursorForDate(date);
                    dateRows.addRow(MatchRows.toRow(cursor));
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return cursorsByDate;
    }

    /**
     * Retrieve the phase cursor corresponding to given id.
     *
     * @param phaseId Related phase identifier
     * @return Associated phase cursor
     */
    private synchronized MatrixCursor cursorForPhase(final Integer phaseId) {
        MatrixCursor result;
        if (cursorsByPhase.containsKey(phaseId)) {
            result = cursorsByPhase.get(phaseId);
        } else {
            result = new MatrixCursor(MatchRows.COLUMN_NAMES);
            cursorsByPhase.put(phaseId, result);
        }
        return result;
    }

    /**
     * Retrieve the match cursor corresponding to given date.
     *
     * @param date Date used to retrieve cursor
     * @return Associated date cursor
     */
    private synchronized MatrixCursor cursorForDate(final Long date) {
        // getLong returns a primitive, so a date boxed from it in groupByDate is never null.
        Preconditions.checkNotNull(date, "Date cannot be null");
        MatrixCursor result;
        if (cursorsByDate.containsKey(date)) {
            result = cursorsByDate.get(date);
        } else {
            result = new MatrixCursor(MatchRows.COLUMN_NAMES);
            cursorsByDate.put(date, result);
        }
        return result;
    }

    /**
     * Retrieve cursor sorted by phase.
     *
     * @return Phase cursor
     */
    public Map<Integer, MatrixCursor> getPhaseCursors() {
        // Returns the internal map itself; the next groupByPhase clears and refills it.
        return cursorsByPhase;
    }

    /**
     * Retrieve cursor sorted by date.
     *
     * @return Date cursor
     */
    public Map<Long, MatrixCursor> getDateCursors() {
        return cursorsByDate;
    }

    /**
     * Retrieve cursor sorted by phase size.
     *
     * @return Phase cursor size
     */
    public int phaseCount() {
        return cursorsByPhase.size();
    }

    /**
     * Retrieve cursor sorted by date size.
     *
     * @return Date cursor size
     */
    public int dateCount() {
        return cursorsByDate.size();
    }

    /**
     * Whether an outright match was met while grouping by date.
     */
    public boolean hasOutrightMatch() {
        Logger.i("TAG","CalendarProvider updateFutureMatchCursor isHasOutRight() %s ",hasOutright);
        return hasOutright;
    }
}
