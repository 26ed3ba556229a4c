package fr.teltabex.betclic.screen.live;

class CompetitionPhaseLoadRunnable implements Runnable
{
    final CompetitionPhaseLiveActivity activity;
    private final int position;

    CompetitionPhaseLoadRunnable(CompetitionPhaseLiveActivity activity, int position)
    {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run()
    {
        activity.setGroupExpanded(position, false);
    }
}
