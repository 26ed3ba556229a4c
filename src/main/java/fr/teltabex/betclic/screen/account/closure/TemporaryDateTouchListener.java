/*
 * Opens the date picker on a touch-down on the date field while pickerAvailable is true. Returning
 * false lets the field go on handling the touch, which can also give it focus and reach the focus
 * listener.
 */
package fr.teltabex.betclic.screen.account.closure;

import android.view.MotionEvent;
import android.view.View;

class TemporaryDateTouchListener implements View.OnTouchListener  {
	
	final TemporaryClosureActivity activity;

	TemporaryDateTouchListener(TemporaryClosureActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (activity.pickerAvailable) {
				activity.showDatePicker();
			}
			break;
		
		default:
			break;
		}
		
		return false;
	}

}
