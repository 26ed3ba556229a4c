/*
 * Feeds a ViewPager with the calendar tabs: by date, by sport and, when a highlighted event is
 * configured, a special-event tab. getItem creates each fragment with a 1-based "current_page"
 * argument. instantiateItem and destroyItem keep a position-to-fragment map so getFragment can
 * reach the fragment currently attached.
 */
package fr.teltabex.betclic.screen.calendar.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.screen.calendar.fragments.CalandarByDate;
import fr.teltabex.betclic.screen.calendar.fragments.CalandarBySport;
import fr.teltabex.betclic.screen.calendar.fragments.CalandarSpecialEvent;
import fr.teltabex.betclic.screen.calendar.fragments.GenericExpandableFragment;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

public class CalendarPagerAdapter extends FragmentPagerAdapter {
	
	/**
	 * Holds only the fragments the pager has currently instantiated; entries are removed in
	 * destroyItem.
	 */
	private final SparseArray<GenericExpandableFragment> fragments = new SparseArray<GenericExpandableFragment>();
	
	public CalendarPagerAdapter(FragmentManager fm) {
		super(fm);
		
	}

	@Override
	public Fragment getItem(int position) {
		final Bundle bundle = new Bundle();
		Fragment myFragment = null;
		// Positions outside 0 to 2 fall through and return null.
		switch (position) {
		
		case 0:
			myFragment = new CalandarByDate();
			// Page numbers are 1-based, so position 0 sends 1.
			bundle.putInt("current_page", position + 1);
			myFragment.setArguments(bundle);
			break;
		case 1:
			myFragment = new CalandarBySport();
			bundle.putInt("current_page", position + 1);
			myFragment.setArguments(bundle);
			break;
		case 2:
			myFragment = new CalandarSpecialEvent();
			bundle.putInt("current_page", position + 1);
			myFragment.setArguments(bundle);
			break;
		}

		return myFragment;
	}

	@Override
	public int getCount() {
		int count = 0;
        // The third tab exists only while GlobalSettingsManager reports a highlighted event id, so
        // getItem is asked for position 2 only in that case.
        if(GlobalSettingsManager.getInstance().getHighlightedEventId() != null){
            count = 3;
        } else{
            count = 2;
        }
		Logger.i("CalendarPagerAdapter", "the count of the CalendarPagerAdapter is %s", count);
		return count;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base class may return a fragment the FragmentManager already holds instead of
		// calling getItem, so recording it here covers both paths. The cast requires every tab
		// fragment to extend GenericExpandableFragment.
		GenericExpandableFragment fragment =  (GenericExpandableFragment) super.instantiateItem(container,
				position);
		fragments.put(position, fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		if (fragments != null) {
			fragments.remove(position);
		}
	}

	/**
	 * Returns null for a position that has not been instantiated yet or has already been
	 * destroyed.
	 */
	public GenericExpandableFragment getFragment(int position) {
		return fragments.get(position);
	}

}
