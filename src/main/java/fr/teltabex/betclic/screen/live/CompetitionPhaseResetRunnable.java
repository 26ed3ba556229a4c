package fr.teltabex.betclic.screen.live;

class CompetitionPhaseResetRunnable implements Runnable
{
    final CompetitionPhaseLiveActivity activity;

    CompetitionPhaseResetRunnable(CompetitionPhaseLiveActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.showNoDataFooter(0);
    }
}
