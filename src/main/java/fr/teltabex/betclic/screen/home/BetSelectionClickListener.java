/*
 * Handles a tap on a bet button using the BettingSlipSelection stored as the view's tag. It logs
 * the selection id for analytics, prepares the bet animation from the tapped view, then asks the
 * activity to add or remove the selection.
 */
package fr.teltabex.betclic.screen.home;

import android.view.View;

import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.bettingslip.bet.animation.BetAnimationManager;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

/**
 * Manages the clicks on the bet buttons
 */
class BetSelectionClickListener implements View.OnClickListener {
    final MarketCursorAdapter adapter;

    BetSelectionClickListener(MarketCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        BettingSlipSelection bettingSlipSelection = (BettingSlipSelection) v.getTag();
        // Views without a selection tag are ignored.
        if (bettingSlipSelection != null) {
            AnalyticsTracker.trackAddBet(bettingSlipSelection.getSelectionId().toString());
            BetAnimationManager.getInstance().prepare(v);
            adapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(bettingSlipSelection);
        }
    }
}
