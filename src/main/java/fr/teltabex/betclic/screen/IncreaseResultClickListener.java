/*
 * Click handler that forwards any tap to the bet view's increaseResult method, whichever view was
 * clicked.
 */
package fr.teltabex.betclic.screen;

import android.view.View;

class IncreaseResultClickListener implements View.OnClickListener {
	
	final AdvancedBetView betView;

	IncreaseResultClickListener(AdvancedBetView betView) {
		this.betView = betView;
	}

	@Override
	public void onClick(View v) {
		betView.increaseResult();
	}
}
