/*
 * Touch listener that holds a list reference but reacts to nothing; returning false leaves every
 * event to the view's normal handling.
 */
package fr.teltabex.betclic.screen;

import android.view.MotionEvent;
import android.view.View;

class HorizontalListTouchListener implements View.OnTouchListener {
	
	final HorizontalListView listView;

	HorizontalListTouchListener(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		return false;
	}
}
