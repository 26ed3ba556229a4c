/*
 * Chooses the placement from owner.sliderMode: 0 places the zero-slider combined bet, and any
 * other value places the system slider bet.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

import android.view.View;

class ToggleSectionClickListener implements View.OnClickListener{
	
	AdvancedBettingSlipContent owner;
	
	public ToggleSectionClickListener(AdvancedBettingSlipContent owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.sliderMode == 0) {
			owner.placeSystemSliderZeroCombinedBet();
		} else {
			owner.placeSystemSliderBet();
		}
	}

}
