package fr.teltabex.betclic.screen.live;

class CompetitionPhaseFooterRunnableAlt implements Runnable
{
    final CompetitionPhaseLiveActivity activity;

    CompetitionPhaseFooterRunnableAlt(CompetitionPhaseLiveActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.expandableListView.addFooterView(activity.footerQueryView, null, false);
    }
}
