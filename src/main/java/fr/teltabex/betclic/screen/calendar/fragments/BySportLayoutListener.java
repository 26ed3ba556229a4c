/*
 * On each global layout pass of the owner's views, asks the owner's date filter adapter to scroll
 * to its selected date.
 */
package fr.teltabex.betclic.screen.calendar.fragments;

import android.view.ViewTreeObserver;

class BySportLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final CalandarBySport owner;

	BySportLayoutListener(CalandarBySport owner) {
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		// Scroll the filter onto the selected date
		owner.dateFilterAdapter.scrollToSelected();
	}
}
