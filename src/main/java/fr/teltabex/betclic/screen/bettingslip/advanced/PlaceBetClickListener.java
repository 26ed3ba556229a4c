/*
 * Opens the match screen for a bet. It first restores the owner's summary view for the stored
 * mode, then starts either a live match screen or a match markets screen. IntentFactory builds
 * that screen from the three stored ids.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

import android.view.View;

import fr.teltabex.betclic.navigation.IntentFactory;

class PlaceBetClickListener implements View.OnClickListener {

	AdvancedBettingSlipContent owner;
	private final Integer firstValue;
	private final Integer secondValue;
	private final Integer thirdValue;
	private final boolean live;

	public PlaceBetClickListener(AdvancedBettingSlipContent owner,
			boolean live, Integer firstValue, Integer secondValue,
			Integer thirdValue) {
		this.owner = owner;
		this.live = live;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
		this.thirdValue = thirdValue;
	}

	@Override
	public void onClick(View v) {
		// Passes false as the second argument, where ValidateClickListener passes true.
		owner.restoreSummaryView(live,false);
		if (live) {
			// intValue() unboxes all three ids, so a null value throws NullPointerException. The
			// live intent takes the ids in its second, third and fifth arguments, and null or
			// false elsewhere.
			owner.parentActivity.startActivity(IntentFactory
					.createLiveMatchIntent(owner.container.getContext(),
							firstValue.intValue(), secondValue.intValue(), null,
							thirdValue.intValue(), null, false));
		} else {
			owner.parentActivity.startActivity(IntentFactory
					.createMatchMarketsIntent(owner.container.getContext(),
							firstValue.intValue(), secondValue.intValue(),
							thirdValue.intValue(), null));
		}
	}
}
