/*
 * A global-layout listener added to the special-event day scroller; its callback does nothing, so
 * layout passes change no state.
 */
package fr.teltabex.betclic.screen.calendar.fragments;

import android.view.ViewTreeObserver;

class SpecialEventLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final CalandarSpecialEvent owner;

	SpecialEventLayoutListener(CalandarSpecialEvent owner) {
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		// Nothing to do on layout
	}
}
