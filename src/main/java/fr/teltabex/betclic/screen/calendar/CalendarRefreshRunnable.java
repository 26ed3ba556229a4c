/*
 * Refreshes the fragment on the pager's current page. It casts the activity's adapter to
 * CalendarPagerAdapter, which is safe to read only once the activity's check in
 * addOrRemoveSelection has passed.
 */
package fr.teltabex.betclic.screen.calendar;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.screen.calendar.adapters.CalendarPagerAdapter;
import fr.teltabex.betclic.screen.calendar.fragments.GenericExpandableFragment;

class CalendarRefreshRunnable implements Runnable {
	final CalendarActivity activity;

	CalendarRefreshRunnable(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.i("Adapter", "trying to refresh the adapter !!");
		CalendarPagerAdapter pagerAdapter = (CalendarPagerAdapter) activity.viewPager
				.getAdapter();
		GenericExpandableFragment fragmentAt = pagerAdapter.getFragment(activity.viewPager
				.getCurrentItem());
		// When the adapter holds no fragment for that page, nothing is refreshed.
		if (fragmentAt != null) {
			fragmentAt.refresh();
		}
	}
}
