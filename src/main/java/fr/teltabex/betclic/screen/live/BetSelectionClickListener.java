/*
 * Handles a tap on a bet selection button in a live market list. It reads the selection stored in
 * the button's tag and flips the button's selected look to the opposite of whether the betting
 * slip already holds that selection. It then logs and tracks the tap and hands the selection to
 * the adapter's activity, which adds or removes it.
 */
package fr.teltabex.betclic.screen.live;

import android.view.View;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.screen.bettingslip.bet.animation.BetAnimationManager;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

class BetSelectionClickListener implements View.OnClickListener {
    final LiveMarketCursorAdapter adapter;

    BetSelectionClickListener(final LiveMarketCursorAdapter Adapter) {
        adapter = Adapter;
    }

    @Override
    public void onClick(final View v) {
        final BettingSlipSelection bettingSlipSelection = (BettingSlipSelection) v.getTag();

        // A button with no tag is ignored, so nothing is animated, logged, tracked or sent to the
        // slip.
        if (bettingSlipSelection != null) {
            BetAnimationManager.getInstance().prepare(v);
            // If the current selection is already selected.
            if (SelectionManager.getInstance().containsSelection(bettingSlipSelection.getSelectionId(),
                    bettingSlipSelection.isLive())) {
                // Change the button aspect below.
                v.setSelected(false);
            } else {
                // Change the button aspect below.
                v.setSelected(true);
            }

            Logger.i("Selection", "Click on Selection :%s", bettingSlipSelection.toString());

            // Track the added bet.
            AnalyticsTracker.trackAddBet(bettingSlipSelection.getSelectionId().toString());
            // The selected state above is decided from the slip as it was before this call, and
            // this activity call is what adds or removes the selection.
            adapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(bettingSlipSelection);
        }
    }
}
