/*
 * Opens the markets screen of a match when its button is tapped, passing the match id, sport,
 * competition phase and caption from the MatchBean tag.
 */
package fr.teltabex.betclic.screen.home;

import android.view.View;

import fr.teltabex.betclic.screen.ui.model.MatchBean;

/**
 * Manages the clicks on the markets buttons
 */
class MarketsClickListener implements View.OnClickListener {
    final MarketCursorAdapter adapter;

    MarketsClickListener(MarketCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MatchBean matchBean = (MatchBean) v.getTag();
        // A view with no tag does nothing.
        if (matchBean != null) {
            adapter.mActivity.displayMatchMarketsScreen(matchBean.matchId, matchBean.sportId, matchBean.competitionPhaseId, matchBean.matchCaption);
        }
    }
}
