/*
 * Reacts to a tab being checked by moving the pager to page 0, 1 or 2 and saving that index in
 * CalendarTabState, but only when the pager is on a different page. Analytics are logged for the
 * by-day and by-sport tabs only. Afterwards, it redraws the special event tab with the selected
 * mask when that tab is checked and the disabled mask otherwise.
 */
package fr.teltabex.betclic.screen.calendar;

import android.widget.RadioGroup;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.navigation.AnalyticsTracker;

class CalendarTabChangeListener implements RadioGroup.OnCheckedChangeListener {
	final CalendarActivity activity;

	CalendarTabChangeListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.calendar_by_day:
			if (activity.viewPager.getCurrentItem() != 0) {
				activity.viewPager.setCurrentItem(0);
				CalendarTabState.getInstance().setSelectedTab(0);
				AnalyticsTracker.trackCalendarByDay();
			}
			break;
		case R.id.calendar_by_sport:
			if (activity.viewPager.getCurrentItem() != 1) {
				activity.viewPager.setCurrentItem(1);
				CalendarTabState.getInstance().setSelectedTab(1);
				AnalyticsTracker.trackCalendarBySport();
			}
			break;
		case R.id.calendar_special_event:
			if (activity.viewPager.getCurrentItem() != 2) {
				activity.viewPager.setCurrentItem(2);
				CalendarTabState.getInstance().setSelectedTab(2);
			}
			break;
		default:
			break;
		}
		// Runs on every check, including one that leaves the pager where it was.
		if (checkedId == R.id.calendar_special_event) {
			activity.updateSpecialEventTab(R.drawable.calandar_tab_selected_mask);
		} else {
			activity.updateSpecialEventTab(R.drawable.calandar_tab_selected_mask_disabled);
		}

	}
}
