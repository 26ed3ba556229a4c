package fr.teltabex.betclic.screen.live.multiplex;

import android.view.View;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.screen.ui.model.MatchBean;

/**
 * Opens the match screen for the MatchBean stored in the clicked view's tag.
 */
class MultiplexMatchClickListener implements View.OnClickListener {

    /**
     * Multiplex live match adapater on which this listener is assigned
     */
    final MultiplexMatchCursorAdapter adapter;

    /**
     * Constructor
     * 
     * @param aListAdapter
     *            Multiplex live match adapater on which this listener is assigned
     */
    MultiplexMatchClickListener(MultiplexMatchCursorAdapter aListAdapter) {
        adapter = aListAdapter;
    }

    public void onClick(View v) {

        Logger.i(MultiplexMatchCursorAdapter.TAG, "MultiplexMatchCursorAdapter: click to display mLiveMatch");
        MatchBean matchBean = (MatchBean) v.getTag();

        // Views without a MatchBean tag ignore the click.
        if (matchBean != null) {
            Logger.i(MultiplexMatchCursorAdapter.TAG, "MultiplexMatchCursorAdapter: click to display liveMatch, " + "matchBean non null: %s", matchBean.toString());
            // All match details come from the tag, not from a cursor, so the tag must be set when
            // the row is bound.
            adapter.mActivity.displayMatchScreen(matchBean.matchId, matchBean.sportId, matchBean.matchDate, matchBean.competitionPhaseId, matchBean.matchCaption,
                    false);

        }
    }

}
