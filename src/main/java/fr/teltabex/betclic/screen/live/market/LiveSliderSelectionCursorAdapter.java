/*
 * Shows every parsed selection set of a live market as a single list row that holds a swipeable
 * pager with a circle indicator. The cursor is parsed into a list of MarketSelectionSet when the
 * adapter is built and on each changeCursor. On every call, getView hands that list to one
 * LiveSliderPagerAdapter that is reused across rebinds. SliderPageListener writes currentPage when
 * the user swipes, and getView reads it back so the indicator reopens on the page last shown. Taps
 * on selections go through SliderSelectionClickListener, which reaches the navigator through
 * mActivity.
 */
package fr.teltabex.betclic.screen.live.market;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;
import com.viewpagerindicator.CirclePageIndicator;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.live.market.slider.LiveSliderPagerAdapter;
import fr.teltabex.betclic.screen.markets.BaseMarketCursorAdapter;
import fr.teltabex.betclic.screen.markets.cursor.SelectionRowParser;
import fr.teltabex.betclic.screen.markets.selection.model.MarketSelectionSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Cell holding a pager of selection sliders
 */
public class LiveSliderSelectionCursorAdapter extends BaseMarketCursorAdapter {

	final ScreenNavigator mActivity;
	private final View.OnClickListener mSelectionClicListener;
	private List<MarketSelectionSet> items;
	private final LiveSliderPagerAdapter liveSliderAdapter;
	/**
	 * Index of the page last selected in the pager, written by SliderPageListener. It is reset to
	 * 0 only when a fresh row view is inflated, so a recycled view keeps the page the user left.
	 */
	int currentPage;

	public LiveSliderSelectionCursorAdapter(ScreenNavigator activity, Cursor c) {
		super(activity.getContext(), c, false);
		Preconditions.checkNotNull(activity, "Activity cannot be null");

		items = new ArrayList<MarketSelectionSet>();

		mActivity = activity;
		mSelectionClicListener = new SliderSelectionClickListener(this);

		if (c != null) {
			createListMarketItems(c);
		}
		// Built once with the list that exists at construction. getView pushes items into it again
		// on each call because changeCursor replaces the list object.
		liveSliderAdapter = new LiveSliderPagerAdapter(mSelectionClicListener, items);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Must stay below getViewTypeCount, because the list view uses this value to index its
		// recycled-view bins.
		return 13;
	}

	@Override
	public int getViewTypeCount() {
		return 45;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(parent.getContext());
			v = vi.inflate(R.layout.markets_screen_slider_cell, parent, false);
			currentPage = 0;
		}
		ViewPager mPager = (ViewPager) v.findViewById(R.id.slider_pager);

		if (liveSliderAdapter != null) {
			liveSliderAdapter.setMarkets(items);
			liveSliderAdapter.notifyDataSetChanged();
		}
		mPager.setAdapter(liveSliderAdapter);

		mPager.setOnTouchListener(new SliderTouchListener(this));

		CirclePageIndicator mIndicator = (CirclePageIndicator) v.findViewById(R.id.pager_indicator);
		mIndicator.setViewPager(mPager, currentPage);
		mIndicator.setOnPageChangeListener(new SliderPageListener(this));

		return v;
	}

	/*- Cursor management -*/

	@Override
	public void changeCursor(Cursor cursor) {
		// Items are parsed before super.changeCursor notifies observers, so the redraw already
		// sees the new list. A null cursor empties and drops the list.
		if (cursor != null) {
			createListMarketItems(cursor);
		} else {
			if (items != null) {
				items.clear();
			}
			items = null;
		}

		super.changeCursor(cursor);
	}

	/**
	 * Create list selection items from cursor
	 * 
	 * @param cursor
	 *            Cursor with datas
	 */
	private synchronized void createListMarketItems(Cursor cursor) {
		// Parse data
		items = SelectionRowParser.parseThreeColumnRows(cursor);

	}

	/*- Adapter implementation -*/

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	@Override
	public int getCount() {
		// With a valid open cursor of, say, 12 rows the count is still 1. A closed or missing
		// cursor gives 0, so getView is never asked for the row.
		Cursor c = mCursor;
		// A single slider cell holds all the selections
		return mDataValid && c != null && !c.isClosed() ? 1 : 0;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Returns null because getView is overridden and inflates the cell itself, so the base
		// class never reaches newView or bindView.
		return null;
	}

	@Override
	public void resetTrends() {

		if (liveSliderAdapter != null) {
			Logger.i("Trends", "liveSliderAdapter resetTrends");
			liveSliderAdapter.resetTrends();
		}
	}
}
