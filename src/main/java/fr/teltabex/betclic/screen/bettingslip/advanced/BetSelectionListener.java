/*
 * Reacts to a pick in the system bet type selector: it stores the picked label on the owner and
 * redraws the system bet view. The redraw reuses the stake already entered in that view.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

import android.view.View;
import android.widget.AdapterView;

import fr.teltabex.betclic.screen.bettingslip.SelectionLabel;

class BetSelectionListener implements AdapterView.OnItemSelectedListener{
	
	AdvancedBettingSlipContent owner;
	
	public BetSelectionListener(AdvancedBettingSlipContent owner){
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter item is cast to SelectionLabel, so an adapter holding any other item type
		// throws ClassCastException here.
		owner.systemBetType = new SelectionLabel(
				(SelectionLabel)parent.getItemAtPosition(position));
		owner.refreshSystemBetView(owner.systemBetView.getCurrentPlacingBet());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
}
