/*
 * Click handler for a betting selection in a multiplex match row; the clicked view's tag carries
 * the BettingSlipSelection.
 */
package fr.teltabex.betclic.screen.live.multiplex;

import android.view.View;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.bettingslip.bet.animation.BetAnimationManager;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

class MultiplexSelectionClickListener implements View.OnClickListener {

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
    MultiplexSelectionClickListener(MultiplexMatchCursorAdapter aListAdapter) {
        adapter = aListAdapter;
    }

    public void onClick(View v) {

        BettingSlipSelection selectionTag = (BettingSlipSelection) v.getTag();

        // A view without a selection tag is ignored, so no animation, analytics or slip change
        // happens.
        if (selectionTag != null) {
            Logger.i(MultiplexMatchCursorAdapter.TAG, "MultiplexMatchCursorAdapter: click to display selection, " + "selectionTag non null: %s", selectionTag.toString());

            Logger.i("Selection", "Click on Selection :%s", selectionTag.toString());
            // The bet animation is prepared from the clicked view, an add-bet event is tracked
            // with the selection id, and only then does the activity add or remove the selection
            // and show the betting slip screen.
            BetAnimationManager.getInstance().prepare(v);
            AnalyticsTracker.trackAddBet(selectionTag.getSelectionId().toString());

            adapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(selectionTag);

        }
    }

}
