/*
 * On any tap, asks the owner to place a system bet; the tapped view is ignored.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

import android.view.View;

class RefreshClickListener implements View.OnClickListener{
	
	AdvancedBettingSlipContent owner;
	
	public RefreshClickListener(AdvancedBettingSlipContent owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.placeSystemBet();
	}

}
