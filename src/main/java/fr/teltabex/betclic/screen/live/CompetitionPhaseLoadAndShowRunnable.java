package fr.teltabex.betclic.screen.live;

class CompetitionPhaseLoadAndShowRunnable implements Runnable
{
    final CompetitionPhaseLiveActivity activity;
    private final int position;

    CompetitionPhaseLoadAndShowRunnable(CompetitionPhaseLiveActivity activity, int position)
    {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run()
    {
        activity.setGroupExpanded(position, true);
    }
}
