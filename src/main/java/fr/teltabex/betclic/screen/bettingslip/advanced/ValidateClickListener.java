/*
 * On tap, restores the owner's summary view for the mode that bettingManager reports, passing true
 * as the second argument.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

import android.view.View;

class ValidateClickListener implements View.OnClickListener{

	AdvancedBettingSlipContent owner;
	
	public ValidateClickListener(AdvancedBettingSlipContent owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.restoreSummaryView(owner.bettingManager.isLiveBet(),true);
	}

}
