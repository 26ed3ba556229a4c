package fr.teltabex.betclic.screen.markets;

import android.support.v4.view.ViewPager;

class SliderPageChangeListener implements ViewPager.OnPageChangeListener {

  final SliderSelectionCursorAdapter adapter;

  SliderPageChangeListener(SliderSelectionCursorAdapter adapterOwner) {
    adapter = adapterOwner;
  }

  /**
   * This method will be invoked when the current page is scrolled
   */
  @Override
  public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    // Nothing to do here.
  }

  /**
   * This method will be invoked when a new page becomes selected.
   */
  @Override
  public void onPageSelected(final int position) {
    // Scroll callbacks do nothing, so adapter.currentPage changes only when a page becomes
    // selected, not while dragging.
    adapter.currentPage = position;
  }

  /**
   * Called when the scroll state changes. Useful for discovering when the user begins dragging, when the pager
   * is automatically settling to the current page, or when it is fully stopped/idle.
   */
  @Override
  public void onPageScrollStateChanged(final int state) {
    // Nothing to do here.
  }

}
