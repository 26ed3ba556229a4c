/*
 * Opens the match screen for the MatchBean stored as the tapped view's tag, through the activity
 * held by CalendarMarketCursorAdapter, passing its id, sport, date, competition phase and caption.
 * Views without a tag do nothing.
 */
package fr.teltabex.betclic.screen.calendar.adapters;

import android.view.View;

import fr.teltabex.betclic.screen.ui.model.MatchBean;

class MatchScreenClickListener implements View.OnClickListener {

    final CalendarMarketCursorAdapter adapter;

    MatchScreenClickListener(CalendarMarketCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MatchBean matchBean = (MatchBean) v.getTag();
        if (matchBean != null) {
            this.adapter.mActivity.displayMatchScreen(matchBean.matchId, matchBean.sportId,
                    matchBean.matchDate, matchBean.competitionPhaseId, matchBean.matchCaption, true);
        }

    }
}
