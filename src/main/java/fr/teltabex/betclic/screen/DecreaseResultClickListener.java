/*
 * Click handler that forwards any tap to the bet view's decreaseResult method, whichever view was
 * clicked.
 */
package fr.teltabex.betclic.screen;

import android.view.View;

class DecreaseResultClickListener implements View.OnClickListener {
	
	final AdvancedBetView view;

	DecreaseResultClickListener(AdvancedBetView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
	
		view.decreaseResult();
		
	}
}
