package fr.teltabex.betclic.screen.live.market;

import android.view.View;

import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.bettingslip.bet.animation.BetAnimationManager;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

/**
 * Click listener adding or removing the clicked selection of a three block cell
 */
class ThreeSelectionClickListener implements View.OnClickListener {
    final LiveThreeSelectionCursorAdapter adapter;

    ThreeSelectionClickListener(LiveThreeSelectionCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is the BettingSlipSelection set when the block was bound. Buttons without one
        // are ignored.
        BettingSlipSelection item = (BettingSlipSelection) v.getTag();
        if (item != null) {
            // The animation is prepared from the tapped button before the selection is tracked and
            // toggled on the slip.
            BetAnimationManager.getInstance().prepare(v);
            // Track user bets
            AnalyticsTracker.trackAddBet(item.getSelectionId().toString());
            // Add or remove selection
            adapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(item);
        }
    }
}
