/*
 * Opens the match screen for the match bean stored in a tapped cell's tag, passing its ids and
 * captions with true as the last flag. A cell without a tag is ignored.
 */
package fr.teltabex.betclic.screen.live;

import android.view.View;

import fr.teltabex.betclic.screen.ui.model.MatchBean;

class MatchCellClickListener implements View.OnClickListener {
    final LiveMarketCursorAdapter adapter;

    MatchCellClickListener(final LiveMarketCursorAdapter Adapter) {
        adapter = Adapter;
    }

    @Override
    public void onClick(final View v) {
        final MatchBean matchBean = (MatchBean) v.getTag();
        if (matchBean != null) {
            adapter.mActivity.displayMatchScreen(matchBean.matchId, matchBean.sportId, matchBean.sportCaption,
                    matchBean.competitionPhaseId, matchBean.competitionPhaseCaption, true);
        }
    }

}
