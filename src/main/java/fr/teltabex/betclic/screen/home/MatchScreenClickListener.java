/*
 * Opens the match screen for the MatchBean stored as the tapped view's tag, passing its id, sport,
 * date, competition phase and caption.
 */
package fr.teltabex.betclic.screen.home;

import android.view.View;

import fr.teltabex.betclic.screen.ui.model.MatchBean;

/**
 * Opens the match screen on click
 */
class MatchScreenClickListener implements View.OnClickListener {
    final MarketCursorAdapter adapter;

    MatchScreenClickListener(MarketCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MatchBean matchBean = (MatchBean) v.getTag();
        // Views without a tag are ignored, and the last argument passed here is false.
        if (matchBean != null) {
            adapter.mActivity.displayMatchScreen(matchBean.matchId, matchBean.sportId, matchBean.matchDate, matchBean.competitionPhaseId, matchBean.matchCaption, false);
        }
    }
}
