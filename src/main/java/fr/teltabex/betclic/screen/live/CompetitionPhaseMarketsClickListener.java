package fr.teltabex.betclic.screen.live;

import android.view.View;

class CompetitionPhaseMarketsClickListener implements View.OnClickListener
{
    final CompetitionPhaseLiveActivity activity;

    CompetitionPhaseMarketsClickListener(CompetitionPhaseLiveActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.displayCompetitionPhaseMarketsScreen(activity.competitionPhaseId, false);
    }
}
