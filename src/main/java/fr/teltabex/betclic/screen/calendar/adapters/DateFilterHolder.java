/*
 * Drives a horizontal strip of date cells built from a DateAdapter, with previous/next buttons and
 * a label for the chosen date. The constructor adds one child per adapter item to the container,
 * then restores the selection from the tab position in CalendarTabState. A selection through
 * onPositionSelected dims the old cell and highlights the new one, records it in the adapter, and
 * sets the button states and the label. It then centres the cell in the scroll view and passes the
 * date to the listener. Button clicks only ask the adapter to move; no selection changes here
 * directly.
 */
package fr.teltabex.betclic.screen.calendar.adapters;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.calendar.CalendarTabState;
import fr.teltabex.betclic.screen.calendar.ui.AnimationHelper;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFilterHolder implements View.OnClickListener, DateAdapter.DateSelectionListener {
	private final HorizontalScrollView filterScroll;

	private final View rootView;

	/**
	 * Source of the date cells; child i of itemsContainer is built from adapter item i, so adapter
	 * positions double as container indexes.
	 */
	private final DateAdapter itemAdpater;;

	private final LinearLayout itemsContainer;

	private final ImageView previousButton;

	private final ImageView nextButton;

	private final TextView currentDateView;

	/**
	 * Optional; while null, selections update the UI without notifying anyone.
	 */
	private DateSelectionListener dayListener;

	public DateFilterHolder(View rootView) {
		this.rootView = rootView;
		this.filterScroll = (HorizontalScrollView) rootView.findViewById(R.id.horizontal_calandar_filter);
		this.itemAdpater = new DateAdapter(filterScroll.getContext());
		this.itemsContainer = (LinearLayout) rootView.findViewById(R.id.calendar_items_container);

		Preconditions.checkNotNull(itemsContainer, "Container cannot be null at this stage");
		itemAdpater.setListener(this);

		this.previousButton = (ImageView) rootView.findViewById(R.id.previous_btn);
		previousButton.setOnClickListener(this);

		this.nextButton = (ImageView) rootView.findViewById(R.id.next_btn);
		nextButton.setOnClickListener(this);
		this.currentDateView = (TextView) rootView.findViewById(R.id.currentDate);
		// Must come last, because refreshItems reads the container, buttons and label assigned
		// above.
		refreshItems();
	}

	private void refreshItems() {
		this.itemsContainer.removeAllViews();
		for (int i = 0; i < itemAdpater.getCount(); ++i) {
			View one = itemAdpater.getView(i, null, null);
			// Each cell is requested without a convertView or parent and added with the layout
			// params it carries.
			itemsContainer.addView(one, one.getLayoutParams());
		}

		// Restores the position stored in CalendarTabState, which must be a valid adapter index
		// because getItem is called with it.
		onPositionSelected(CalendarTabState.getInstance().getTabPosition());
	}

	/** {@inheritDoc} */
	@Override
	public void onPositionSelected(int aPosition) {

		// Change selection
		int oldSelection = itemAdpater.getCurrentSelectedPosition();
		// The previous cell is dimmed to 45% opacity and the new one shown at full opacity.
		AnimationHelper.applyAlphaAnimation(itemsContainer.getChildAt(oldSelection), 1.0f, 0.45f);
		AnimationHelper.applyAlphaAnimation(itemsContainer.getChildAt(aPosition), 1.0f, 1.0f);
		itemAdpater.setCurrentSelectedPosition(aPosition);

		updateNavigationButtons(aPosition);

		Date newDate = itemAdpater.getItem(aPosition).date;
		updateDateLabel(newDate);


		scrollToPosition(aPosition);

		updateNavigationButtons(aPosition);
		if (dayListener != null) {
			dayListener.onDateSelected(newDate);
		}

	}

	public void setDayListener(DateSelectionListener dayListener2) {
		this.dayListener = dayListener2;
	}

	

	/**
	 * The first position disables previous, the last disables next, and any position in between
	 * enables both.
	 */
	public void updateNavigationButtons(int position) {
		if (position == 0) {
			previousButton.setEnabled(false);
			nextButton.setEnabled(true);
		} else if (position == itemAdpater.getCount() - 1) {
			previousButton.setEnabled(true);
			nextButton.setEnabled(false);
		} else {
			previousButton.setEnabled(true);
			nextButton.setEnabled(true);
		}
	}

	public Date getCurrentDate()
	{
		return itemAdpater.getCurrentDate();
	}

	
	/**
	 * Builds weekday, two-digit day and month name in the app's configured locale, capitalising
	 * the first letter of weekday and month with that locale's rules, e.g. lundi, 05, mars becomes
	 * "Lundi 05 Mars".
	 */
	private void updateDateLabel(Date date) {
		Preconditions.checkNotNull(date);
		Preconditions.checkNotNull(currentDateView);
		
		Locale currentLocale = GlobalSettingsManager.getInstance().getI18nSettings().getLocale();
		
		final SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", currentLocale);
		final SimpleDateFormat dayOfMonthFormat = new SimpleDateFormat("dd", currentLocale);
		final SimpleDateFormat monthNameFormat = new SimpleDateFormat("MMMM", currentLocale);
		final String dayOfMonth = dayOfMonthFormat.format(date);
		String dayName = dayNameFormat.format(date);
		String monthName = monthNameFormat.format(date);
		String daydate = String.format("%s %s %s", dayName.substring(0, 1).toUpperCase(currentLocale) + dayName.substring(1), dayOfMonth,
				monthName.substring(0, 1).toUpperCase(currentLocale) + monthName.substring(1));
		currentDateView.setText(daydate);
	}

	public void onClick(View aView) {
		switch (aView.getId()) {
			case R.id.previous_btn:
				itemAdpater.moveToPrevious();
				break;
			case R.id.next_btn:
				itemAdpater.moveToNext();
				break;
		}

	}

	/**
	 * Centres the cell with x = left - totalW/2 + w/2; a 100px cell at left 300 in a 400px
	 * scroller gives 300 - 200 + 50 = 150, putting the cell's middle (350) at the view's middle.
	 * Vertical scroll is kept, and if the child does not exist yet the call only logs.
	 */
	public void scrollToPosition(int aPosition) {
		if (itemsContainer == null || filterScroll == null) {
			Logger.i("Scroller", "calander cannot scroll to %s", aPosition);
			return;
		}

		View cell = itemsContainer.getChildAt(aPosition);
		if (cell != null) {
			int w = cell.getMeasuredWidth();
			int totalW = filterScroll.getWidth();
			int left = cell.getLeft();

			// Center
			int x = left - (totalW / 2) + (w / 2);
			filterScroll.smoothScrollTo(x, filterScroll.getScrollY());
		} else {
			Logger.i("Scroller", "calander Child not ready , cannot scroll to %s", aPosition);
		}
	}

	/**
	 * Receives the Date of each newly selected cell.
	 */
	public interface DateSelectionListener {
		public void onDateSelected(Date date);
	}

}
