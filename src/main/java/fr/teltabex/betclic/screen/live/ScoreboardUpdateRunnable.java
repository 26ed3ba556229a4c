package fr.teltabex.betclic.screen.live;

class ScoreboardUpdateRunnable implements Runnable
{
    final ScoreboardTimerTask task;

    ScoreboardUpdateRunnable(ScoreboardTimerTask task)
    {
        super();
        this.task = task;
    }

    @Override
    public void run()
    {
        task.scoreboard.manageElapsedTimeDsiplay();
    }
}
