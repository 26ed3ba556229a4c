package fr.teltabex.betclic.screen.live.market;

import android.view.View;

import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.bettingslip.bet.animation.BetAnimationManager;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

/**
 * 
 *         Clik listener used for binding click on a slider Selection with the
 *         betting slip adding to the clicked slider selection
 */
class SliderSelectionClickListener implements View.OnClickListener {
	final LiveSliderSelectionCursorAdapter adapter;

	SliderSelectionClickListener(LiveSliderSelectionCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag is expected to be the BettingSlipSelection of the tapped slider selection. Views
		// without a tag are ignored.
		BettingSlipSelection item = (BettingSlipSelection) v.getTag();
		if (item != null) {
			// The animation is prepared from the tapped view before the slip changes.
			BetAnimationManager.getInstance().prepare(v);
			// Track user bets
			AnalyticsTracker.trackAddBet(item.getSelectionId().toString());
			// Add or remove selection
			adapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(item);
		}
	}
}
