/*
 * Each time the owner's view tree finishes a layout pass, scrolls the owner's date filter to the
 * tab position saved in the CalendarTabState singleton.
 */
package fr.teltabex.betclic.screen.calendar.fragments;

import android.view.ViewTreeObserver;

import fr.teltabex.betclic.screen.calendar.CalendarTabState;

class ByDateLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final CalandarByDate owner;

	ByDateLayoutListener(CalandarByDate owner) {
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		// Scroll the filter onto the saved tab position
		owner.dateFilter.scrollToPosition(CalendarTabState.getInstance().getTabPosition());
	}
}
