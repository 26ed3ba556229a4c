/*
 * Shows all selection sets of the cursor as one list row holding a horizontal ViewPager with a
 * circle page indicator. changeCursor reparses the cursor into items before handing it to the base
 * adapter, and getView pushes the current items into one shared MarketsPagerAdapter that is reused
 * for every row view. getCount reports one row while the cursor is valid and open, so the usual
 * newView/bindView path is replaced by getView. currentPage is the page given to the indicator and
 * is reset to 0 whenever a new row view is inflated.
 */
package fr.teltabex.betclic.screen.markets;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.viewpagerindicator.CirclePageIndicator;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.markets.cursor.SelectionRowParser;
import fr.teltabex.betclic.screen.markets.selection.model.MarketSelectionSet;
import fr.teltabex.betclic.screen.markets.slider.MarketsPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SliderSelectionCursorAdapter extends BaseMarketCursorAdapter {

	final ScreenNavigator mActivity;
	/**
	 * Replaced by each parse, and set to null when a null cursor is passed to changeCursor.
	 */
	private List<MarketSelectionSet> items = new ArrayList();

	private final View.OnClickListener mSelectionClicListener;

	private final MarketsPagerAdapter preLiveSliderAdapter;
    /**
     * Page handed to the indicator in getView; the page change listener receives this adapter.
     */
    int currentPage;
	
	
	public SliderSelectionCursorAdapter(final ScreenNavigator activity, Cursor cursor) {
		super(activity.getContext(), cursor, false);
		Preconditions.checkNotNull(activity, "Activity cannot be null");
		this.mActivity = activity;
		mSelectionClicListener = new SliderSelectionClickListener(this);
		if (cursor != null) {
			createListMarketItems(cursor);
		}
		currentPage = 0;
		// Built once with the initial items; getView supplies later lists through setMarkets.
		preLiveSliderAdapter = new MarketsPagerAdapter(mSelectionClicListener, items);
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public int getItemViewType(final int position) {
		return 12;
	}

	@Override
	public int getViewTypeCount() {
		return 45;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {

		if (view == null) {
			final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.markets_screen_slider_cell, parent, false);
			// A freshly inflated row starts on the first page.
			currentPage = 0;
		}

		final ViewPager pager = (ViewPager) view.findViewById(R.id.slider_pager);

		// set listeners and adapters
		// set to the view pager the provided adapter
		if (preLiveSliderAdapter != null) {
			// Needed because createListMarketItems assigns a new list instead of filling the one
			// already held by the pager adapter.
			preLiveSliderAdapter.setMarkets(items);
			preLiveSliderAdapter.notifyDataSetChanged();
		}
		pager.setAdapter(preLiveSliderAdapter);

		// touch handling of the pager inside the list
		pager.setOnTouchListener(new SliderTouchListener(this));

		// bind the page indicator to the pager
		final CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.pager_indicator);
		indicator.setViewPager(pager, currentPage);

		// listen to page changes of this slider
		indicator.setOnPageChangeListener(new SliderPageChangeListener(this));

		return view;
	}
	

	@Override
	public void changeCursor(Cursor cursor) {
		if (cursor != null) {
			// Parsed before super.changeCursor so items are ready when the base adapter signals
			// the data change.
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
	 * Builds the market items from the cursor rows
	 * 
	 * @param cursor
	 *            cursor
	 */
	private synchronized void createListMarketItems(Cursor cursor) {
		items = SelectionRowParser.parseThreeColumnRows(cursor);
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getCount() {
		// Example: a valid open cursor gives 1 row; a closed or missing cursor gives 0, so getView
		// is not asked for a row.
		return mDataValid && mCursor != null && !mCursor.isClosed() ? 1 : 0;
	}

	/**
	 * getView builds the row itself without calling super, so this and newView are not reached
	 * through it.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// no needed in this adapter
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// no needed in this adapter
		return null;
	}

	@Override
	public void resetTrends() {
		// Trend reset here means clearing the slider adapter's animation states.
		if (preLiveSliderAdapter != null) {
			preLiveSliderAdapter.clearAnimationStates();
		}
	}
}
