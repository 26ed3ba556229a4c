/*
 * Opens the match markets screen for the match bean stored in a tapped cell's tag, passing the
 * bean's match, sport and phase values. A cell without a tag does nothing.
 */
package fr.teltabex.betclic.screen.live;

import android.view.View;

import fr.teltabex.betclic.screen.ui.model.MatchBean;

class MarketCellClickListener implements View.OnClickListener {
    final LiveMarketCursorAdapter adapter;

    MarketCellClickListener(final LiveMarketCursorAdapter Adapter) {
        adapter = Adapter;
    }

    @Override
    public void onClick(final View v) {
        final MatchBean matchBean = (MatchBean) v.getTag();
        if (matchBean != null) {
            adapter.mActivity.displayMatchMarketsScreen(matchBean.matchId, matchBean.sportId,
                    matchBean.competitionPhaseId, matchBean.competitionPhaseCaption);
        }
    }

}
