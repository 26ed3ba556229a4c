/*
 * Keeps LiveSliderSelectionCursorAdapter.currentPage in step with the page the user swipes to.
 * getView then restores the indicator to that page when the row rebinds.
 */
package fr.teltabex.betclic.screen.live.market;

import android.support.v4.view.ViewPager;

class SliderPageListener implements ViewPager.OnPageChangeListener {
	final LiveSliderSelectionCursorAdapter adapter;

	SliderPageListener(LiveSliderSelectionCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		
		// Only the selection event matters here, and the other callbacks are left empty.
		adapter.currentPage = position;
		
	}
}
