package fr.teltabex.betclic.screen.live.multiplex;

import android.view.View;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.screen.ui.model.MatchBean;

/**
 * Opens the markets screen for the MatchBean stored in the clicked view's tag.
 */
class MultiplexMatchMarketsClickListener implements View.OnClickListener {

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
    MultiplexMatchMarketsClickListener(MultiplexMatchCursorAdapter aListAdapter) {
        adapter = aListAdapter;
    }

    public void onClick(View v) {

        Logger.i(MultiplexMatchCursorAdapter.TAG, "MultiplexMatchCursorAdapter: click to display math");
        MatchBean matchBean = (MatchBean) v.getTag();

        // Views without a MatchBean tag ignore the click. The tag must be set when the row is
        // bound.
        if (matchBean != null) {
            Logger.i(MultiplexMatchCursorAdapter.TAG, "MultiplexMatchCursorAdapter: click to display math, matchBean non null: %s", matchBean.toString());
            adapter.mActivity.displayMatchMarketsScreen(matchBean.matchId, matchBean.sportId, matchBean.competitionPhaseId, matchBean.matchCaption);
        }
    }

}
