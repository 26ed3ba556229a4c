/*
 * Handles a click on a selection button by reading the BettingSlipSelection stored as the view's
 * tag, preparing the bet-slip animation from that view, recording the add-bet event, then asking
 * the adapter's activity to add or remove the selection.
 */
package fr.teltabex.betclic.screen.live.market;

import android.view.View;

import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.bettingslip.bet.animation.BetAnimationManager;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

/* package */class SelectionClickListener implements View.OnClickListener {

	final LiveTwoSelectionCursorAdapter adapter;

	/* package */SelectionClickListener(LiveTwoSelectionCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		final BettingSlipSelection bettingSlipSelection = (BettingSlipSelection) v.getTag();

		// A view without a selection tag is ignored: no animation, tracking or slip change.
		if (bettingSlipSelection != null) {
			// Animer le ticket de paris
			BetAnimationManager.getInstance().prepare(v);

			AnalyticsTracker.trackAddBet(bettingSlipSelection.getSelectionId().toString());

			adapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(bettingSlipSelection);
		}
	}

}
