package fr.teltabex.betclic.screen.live;

import android.database.CursorIndexOutOfBoundsException;

import java.util.TimerTask;

class ScoreboardTimerTask extends TimerTask
{
    final Scoreboard scoreboard;

    ScoreboardTimerTask(Scoreboard scoreboard)
    {
        super();
        this.scoreboard = scoreboard;
    }

    @Override
    public void run()
    {
        if (!scoreboard.mCursor.isClosed() && scoreboard.mCursor.moveToFirst())
        {
            int period = 0;
            try
            {
                period = scoreboard.mCursor.getInt(scoreboard.mCursor.getColumnIndex("number"));
            }
            catch (CursorIndexOutOfBoundsException e)
            {
                e.printStackTrace();
            }
            if (PeriodUtils.isPeriodExcluded(scoreboard.mSportId, period))
            {
                if (Long.valueOf(System.currentTimeMillis()) - scoreboard.mLastServerTimeUpdate > Scoreboard.MAX_OBSOLOSCENCE_TIME.intValue())
                {
                    scoreboard.mContinuousTime = -1;
                }
                else
                {
                    scoreboard.mContinuousTime += 1;
                }
            }
            else
            {
                scoreboard.mContinuousTime = scoreboard.mCursor.getInt(scoreboard.mCursor.getColumnIndex("elapsedTime"));
            }
            scoreboard.mHandler.post(new ScoreboardUpdateRunnable(this));
        }
    }
}
