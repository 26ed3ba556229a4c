/*
 * Opens the live screen of a competition phase when its header is tapped, using the MatchBean
 * stored as the header view's tag.
 */
package fr.teltabex.betclic.screen.home;

import android.view.View;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.screen.ui.model.MatchBean;

/**
 * Displays the competition details on clicks on the header
 */
class CompetitionHeaderClickListener implements View.OnClickListener {

    final MarketCursorAdapter adapter;

    CompetitionHeaderClickListener(MarketCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        MatchBean matchDetails = (MatchBean) view.getTag();
        // Unlike the other home listeners, this one does not ignore a missing tag: checkNotNull
        // throws NullPointerException with this message.
        Preconditions.checkNotNull(matchDetails, "Tag cannot be null for HeaderView");

        this.adapter.mActivity.displayCompetitionPhaseLiveScreen(matchDetails.competitionPhaseId,
                matchDetails.sportId, matchDetails.competitionPhaseCaption);
    }
}
