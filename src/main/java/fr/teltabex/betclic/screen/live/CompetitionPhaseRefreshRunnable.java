package fr.teltabex.betclic.screen.live;

class CompetitionPhaseRefreshRunnable implements Runnable
{
    final CompetitionPhaseLiveActivity activity;

    CompetitionPhaseRefreshRunnable(CompetitionPhaseLiveActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.showNoDataFooter(1);
    }
}
