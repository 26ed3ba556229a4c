/*
 * Places a live bet or a simple bet, depending on the selection manager's mode at the moment of
 * the tap. One button therefore serves both modes.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

import android.view.View;

class ToggleOnClickListener implements View.OnClickListener{
	
	AdvancedBettingSlipContent owner;
	
	public ToggleOnClickListener(AdvancedBettingSlipContent owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.selectionManager.getLiveMode()) {
			owner.placeLiveBet();
		} else {
			owner.placeSimpleBet();
		}
	}

}
