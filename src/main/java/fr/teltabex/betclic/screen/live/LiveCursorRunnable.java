package fr.teltabex.betclic.screen.live;

import android.database.Cursor;

class LiveCursorRunnable implements Runnable
{
    private final Cursor cursor;
    final LiveActivity.SportQueryListener activityRef;

    LiveCursorRunnable(LiveActivity.SportQueryListener activityRef, Cursor cursor)
    {
        super();
        this.activityRef = activityRef;
        this.cursor = cursor;
    }

    @Override
    public void run()
    {
        activityRef.activity.setSportCursor(cursor);
    }
}
