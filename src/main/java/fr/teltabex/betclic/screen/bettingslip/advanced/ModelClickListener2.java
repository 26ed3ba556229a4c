/*
 * On each tap, calls the owner's addOrRemoveSelection with the model and flag given to the
 * constructor. The tapped view itself is ignored.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

import android.view.View;

import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

class ModelClickListener2 implements View.OnClickListener{

	AdvancedBettingSlipContent owner;
	private final BettingSlipSelection model;
	private final boolean flag;

	public ModelClickListener2(AdvancedBettingSlipContent owner, BettingSlipSelection model, boolean flag){
		this.owner = owner;
		// Both values are final, so the listener stays bound to this one selection and flag.
		this.model = model;
		this.flag = flag;
	}
	
	@Override
	public void onClick(View v) {
		owner.addOrRemoveSelection(model, flag);
	}
	
}
