package fr.teltabex.betclic.screen.live;

class CompetitionPhaseHideProgressRunnable implements Runnable
{
    final CompetitionPhaseLiveActivity activity;

    CompetitionPhaseHideProgressRunnable(CompetitionPhaseLiveActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.setProgressBarInActionBar(false);
    }
}
