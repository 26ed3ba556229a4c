package fr.teltabex.betclic.screen.live;

class CompetitionPhaseFooterRunnable implements Runnable
{
    final CompetitionPhaseLiveActivity activity;

    CompetitionPhaseFooterRunnable(CompetitionPhaseLiveActivity activity)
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
