/*
 * Splits one query cursor into in-memory cursors, one per sport id. They are kept in a map keyed
 * by sport id in first-seen order, and the map is rebuilt on every grouping call and handed out by
 * reference.
 */
package fr.teltabex.betclic.screen.sports.data;

import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.LinkedHashMap;
import java.util.Map;

public class SportCursorCache {
    private final Map<Integer, MatrixCursor> cursorsBySport;
    private final Map<Integer, MatrixCursor> pendingCursors;

    public SportCursorCache() {
        cursorsBySport = new LinkedHashMap<>();
        pendingCursors = new LinkedHashMap<>();
    }

    /**
     * The previous grouping is cleared first, so a null or empty cursor yields an empty map; the
     * input cursor is closed only when it had rows.
     */
    public synchronized Map<Integer, MatrixCursor> groupBySport(Cursor cursor) {
        cursorsBySport.clear();

        if (cursor == null || !cursor.moveToFirst()) {
            return cursorsBySport;
        }
        int columnIndex = cursor.getColumnIndex("sportId");
        do {
            cursorFor(cursor.getInt(columnIndex)).addRow(SportRowMapper.toRow(cursor));
        } while (cursor.moveToNext());

        cursor.close();
        return cursorsBySport;
    }

    /**
     * Reuses the sport's existing cursor or creates one with the phase columns, so all rows of one
     * sport land in the same cursor.
     */
    private synchronized MatrixCursor cursorFor(Integer sportId) {
        MatrixCursor cursor;
        if (cursorsBySport.containsKey(sportId)) {
            cursor = cursorsBySport.get(sportId);
        } else {
            cursor = new MatrixCursor(SportRowMapper.phaseColumns);
            cursorsBySport.put(sportId, cursor);
        }
        return cursor;
    }

    public Map<Integer, MatrixCursor> getCursorsBySport() {
        return cursorsBySport;
    }
}
