/*
 * Opens the match markets screen for the MatchBean stored as the tapped view's tag, passing its
 * match id, sport id, competition phase id and caption. Views without a tag do nothing.
 */
package fr.teltabex.betclic.screen.calendar.adapters;

import android.view.View;

import fr.teltabex.betclic.screen.ui.model.MatchBean;

class MatchMarketsClickListener implements View.OnClickListener {

	final CalendarMarketCursorAdapter adapter;
	MatchMarketsClickListener(CalendarMarketCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		MatchBean matchBean = (MatchBean) v.getTag();
		if (matchBean != null) {
			this.adapter.mActivity.displayMatchMarketsScreen(matchBean.matchId, matchBean.sportId,matchBean.competitionPhaseId,matchBean.matchCaption);
		}

	}
}
