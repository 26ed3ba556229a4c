/*
 * Opens the date picker when the date field gains focus while pickerAvailable is true. It clears
 * the flag first so the touch listener cannot open a second picker for the same tap.
 */
package fr.teltabex.betclic.screen.account.closure;

import android.view.View;

class TemporaryDateFocusListener implements View.OnFocusChangeListener {

	final TemporaryClosureActivity activity;

	TemporaryDateFocusListener(TemporaryClosureActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (activity.pickerAvailable && hasFocus) {
			activity.pickerAvailable = false;
			activity.showDatePicker();
			
		}
	}

}
