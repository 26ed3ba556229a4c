/*
 * Combines a horizontal strip of sports, filled live from a continuous events query, with a day
 * navigator for the chosen sport. Query results reach QueryCallback, which swaps the adapter's
 * cursor and rebuilds the strip; each rebuild reselects the sport id kept in CalendarTabState, or
 * else the first sport. Choosing a different sport updates shared state, animates and centres its
 * cell, tells the SportListener, and blanks the day controls until setDays brings that sport's
 * days. Day moves then persist the day in CalendarTabState. Results arrive only between startQuery
 * and stopQuery.
 */
package fr.teltabex.betclic.screen.calendar.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.fenrero.android.exception.ExceptionContainer;
import com.fenrero.android.log.Logger;
import com.fenrero.android.streamdata.ContinuousQueryController;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.screen.calendar.CalendarTabState;
import fr.teltabex.betclic.screen.calendar.query.CalendarQueryFactory;
import fr.teltabex.betclic.screen.calendar.cursor.DayNavigator;
import fr.teltabex.betclic.screen.calendar.cursor.SportCalendarUtils;
import fr.teltabex.betclic.screen.calendar.ui.AnimationHelper;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class SportDateHeaderHolder implements View.OnClickListener, SportsHeaderAdapter.SportSelectionListener {
	/**
	 * Bridges continuous query events to the strip; only data changes touch the UI, while errors
	 * and sync status are logged.
	 */
	final class QueryCallback implements ContinuousQueryController.Callback {
		public void continuousQueryDataChanged(ContinuousQueryController aController, Cursor aResult) {
			// A null cursor is ignored, leaving the current strip as it is.
			if (aResult != null) {
				sportsAdapter.changeCursor(aResult);
				renderSports();
			}
		}

		public void continuousQueryExceptionCaught(ContinuousQueryController aController, ExceptionContainer aException) {
			Logger.e("CQ Error", "CQ error for Query %s with code %s , and exception : %s", aController.getQuery().toString(), aException.getCode(), aException.getContent()
					.toString());
		}

		public void continuousQuerySyncStatusChanged(ContinuousQueryController aController, ContinuousQueryController.SyncStatus aNewStatus) {
			Logger.i("SynStatus", "Query %s , SysStaus is : %s ", aController.getQuery().toString(), aNewStatus.toString());
		}
	}

	private SportListener sportListener;

	public void setSportListener(SportListener sportListener) {
		this.sportListener = sportListener;
	}

	private final HorizontalScrollView filterScroll;

	private final View rootView;

	private final SportsHeaderAdapter sportsAdapter;

	private final LinearLayout itemsContainer;

	/**
	 * Id of the selected sport, not its position; starts at 0 and lets repeat selections of the
	 * same sport be skipped.
	 */
	private int selectedSportId;

	private final ImageView previousButton;

	private final ImageView nextButton;

	private final TextView currentDateView;

	private final ContinuousQueryController queryController;

	/**
	 * Selected day in seconds, restored from and written to CalendarTabState.
	 */
	private long selectedDay;

	private List<Long> dayList;

	private DayListener dayListener;

	public SportDateHeaderHolder(View aRootView) {
		this.rootView = aRootView;

		this.filterScroll = (HorizontalScrollView) rootView.findViewById(R.id.horizontal_calandar_filter);

		this.itemsContainer = (LinearLayout) rootView.findViewById(R.id.calendar_items_container);
		Preconditions.checkNotNull(itemsContainer, "Container cannot be null at this stage");

		this.selectedSportId = 0;

		this.previousButton = (ImageView) rootView.findViewById(R.id.previous_btn);
		previousButton.setOnClickListener(this);
		this.nextButton = (ImageView) rootView.findViewById(R.id.next_btn);
		nextButton.setOnClickListener(this);

		// The adapter starts without a cursor; sports arrive only through QueryCallback.
		this.sportsAdapter = new SportsHeaderAdapter(filterScroll.getContext(), null);
		sportsAdapter.setListener(this);


		CalendarQueryFactory queryFactory = CalendarQueryFactory.getInstance();
		// One controller per holder for the events query, with results routed to QueryCallback.
		this.queryController = FenreroFacade.getContinuousQueryFactory().newContinuousQueryController(queryFactory.createEventsQuery());
		this.queryController.addListener(new QueryCallback());
		this.currentDateView = (TextView) rootView.findViewById(R.id.currentDate);
		previousButton.setEnabled(false);
		nextButton.setEnabled(false);
		currentDateView.setText("");
		renderSports();

	}

	


	/**
	 * Rebuilds the container from the adapter, adding views as -2, -2, i.e. WRAP_CONTENT for width
	 * and height. With separators enabled each sport view is followed by a separator, so sport i
	 * sits at child 2i, which onSportSelected accounts for.
	 */
	private void renderSports() {

		itemsContainer.removeAllViews();
		
		LayoutInflater inflater = (LayoutInflater) itemsContainer.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		for (int i = 0; i < sportsAdapter.getCount(); ++i) {
			View one = sportsAdapter.getView(i, null, null);
			Logger.i("Add view " + one);
			itemsContainer.addView(one, -2, -2);
			if (GlobalSettingsManager.hasSportSeparators())
			{
				View separator = 	inflater.inflate(R.layout.calendar_separator_sport, null);
				itemsContainer.addView(separator);
			}
		}

		if (sportsAdapter.getCount() > 0) {

			// The tab page index holds a sport id (written in onSportSelected), so it is looked up
			// in the adapter's sport list to get a position.
			int typeID = CalendarTabState.getInstance().getTabPageIndex();
			int newPosition = SportCalendarUtils.indexOfSport(sportsAdapter.getSportUniqueList(), typeID);
			// When the remembered sport is gone, the first sport is chosen and the stored day is
			// cleared to 0, so the next setDays does not restore a day from it.
			if (newPosition == -1) {
				onSportSelected(0);
				CalendarTabState.getInstance().setLastUpdateTimestamp(0);
			} else {

				onSportSelected(newPosition);
			}
		}
	}

	private boolean hasNextDay() {
		return DayNavigator.hasNextDay(dayList, selectedDay);
	}

	boolean hasPreviousDay() {
		return DayNavigator.hasPreviousDay(dayList, selectedDay);
	}

	/** {@inheritDoc} */
	public void onSportSelected(int aPosition) {

		int position = aPosition;
		// Every sport view is followed by a separator view, so container indexes are doubled
		if (GlobalSettingsManager.hasSportSeparators())
		{
			position = aPosition * 2;
		}
		
		Logger.i("TAG", "calandar pos aPosition %s", position);
		
		// The sport id is read with the adapter position, not the container index.
		int sportId = (int) sportsAdapter.getItemId(aPosition);

		Logger.i("TAG", "calandar pos sportId %s", sportId);


		// Choosing the sport that is already selected does nothing, so a rebuild that reselects
		// the same sport keeps the current day controls.
		if (selectedSportId == sportId) {
			return;
		} else {
			selectedSportId = sportId;

			// Change selection
			CalendarTabState.getInstance().setTabPageIndex(selectedSportId);

			// Once a sport has been selected, the adapter holds the container index stored below,
			// so this index addresses itemsContainer directly.
			int oldSelection = sportsAdapter.getCurrentSelectedPosition();
			
			Logger.i("TAG", "calandar pos oldSelection %s", oldSelection);
			AnimationHelper.applyAlphaAnimation(itemsContainer.getChildAt(oldSelection), 1.0f, 0.45f);
			
			Logger.i("TAG", "calandar pos position %s", position);
			AnimationHelper.applyAlphaAnimation(itemsContainer.getChildAt(position), 1.0f, 1.0f);
			sportsAdapter.setCurrentSelectedPosition(position);

			if (sportListener != null) {
				sportListener.onSportSelected(selectedSportId);
			}

			scrollToPosition(position);
			// Day controls are reset because the new sport's days are unknown until setDays is
			// called.
			previousButton.setEnabled(false);
			nextButton.setEnabled(false);
			currentDateView.setText("");
		}

	}

	/**
	 * Starts delivering query results to QueryCallback; stopQuery ends the delivery.
	 */
	public void startQuery() {
		queryController.start();
	}

	public void stopQuery() {
		queryController.stop();
	}

	public void updateNavigationButtons() {

		if (hasNextDay()) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}

		if (hasPreviousDay()) {
			previousButton.setEnabled(true);
		} else {
			previousButton.setEnabled(false);
		}
	}

	public void onClick(View aView) {
		switch (aView.getId()) {
			case R.id.previous_btn:
				moveToPrevious();
				break;
			case R.id.next_btn:
				moveToNext();
				break;
		}

	}

	private void moveToNext() {
		if (hasNextDay()) {
			selectedDay = DayNavigator.nextDay(dayList, selectedDay);
			CalendarTabState.getInstance().setLastUpdateTimestamp(selectedDay);
			updateDateLabel();
			if (dayListener != null) {
				dayListener.onDaySelected(selectedDay);
			}
			updateNavigationButtons();
		} else {
			Logger.w("Illegal State moving to next cannot be done");
		}
	}

	private void moveToPrevious() {
		if (hasPreviousDay()) {
			selectedDay = DayNavigator.previousDay(dayList, selectedDay);
			CalendarTabState.getInstance().setLastUpdateTimestamp(selectedDay);
			updateDateLabel();
			if (dayListener != null) {
				dayListener.onDaySelected(selectedDay);
			}

			updateNavigationButtons();
		} else {
			Logger.w("Illegal State moving to previous cannot be done");
		}
	}

	private void updateDateLabel() {
		Preconditions.checkNotNull(currentDateView);
		currentDateView.setText("");
		
		final Locale currentLocale = GlobalSettingsManager.getInstance().getI18nSettings().getLocale();
		// selectedDay is in seconds, so it is scaled to milliseconds for the Date.
		java.sql.Date date = new java.sql.Date(selectedDay * 1000);
		final SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", currentLocale);
		final SimpleDateFormat dayOfMonthFormat = new SimpleDateFormat("dd", currentLocale);
		final SimpleDateFormat monthNameFormat = new SimpleDateFormat("MMMM", currentLocale);
		final String dayOfMonth = dayOfMonthFormat.format(date);
		final String dayName = dayNameFormat.format(date);
		final String monthName = monthNameFormat.format(date);
		String daydate = String.format("%s %s %s", dayName.substring(0, 1).toUpperCase(currentLocale) + dayName.substring(1), dayOfMonth,
				monthName.substring(0, 1).toUpperCase(currentLocale) + monthName.substring(1));
		currentDateView.setText(daydate);
	}

	/**
	 * The stored selection is already a container index, so no doubling is applied here.
	 */
	public void scrollToSelected() {
		if (sportsAdapter != null) {
			int position = sportsAdapter.getCurrentSelectedPosition();
			scrollToPosition(position);
		}
}

	/**
	 * Centres the cell with x = left - totalW/2 + w/2; an 80px cell at left 500 in a 300px
	 * scroller gives 500 - 150 + 40 = 390. A missing child makes the call a no-op.
	 */
	public void scrollToPosition(int aPosition) {
		if (itemsContainer == null || filterScroll == null) {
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
			Logger.i("Scroller", "Scrolling to child position %s,  x: %s , y: %s ", aPosition, x, filterScroll.getScrollY());
		}
	}

	/**
	 * The list must be non-null and non-empty. A non-zero stored timestamp takes over; if the
	 * chosen day is missing from the list, the first day is selected and stored. The listener is
	 * then told of the day, even when it is unchanged.
	 */
	public void setDays(List<Long> aDays) {
		this.dayList = aDays;
		Preconditions.checkNotNull(aDays, "Daylist cannot be null");
		Preconditions.checkState(aDays.size() > 0, "DayList cannot be empty");
		long prevTime = CalendarTabState.getInstance().getLastUpdateTimestamp();
		if (prevTime != 0) {
			this.selectedDay = prevTime;
		}
		if (!aDays.contains(selectedDay)) {
			this.selectedDay = aDays.get(0);
			CalendarTabState.getInstance().setLastUpdateTimestamp(selectedDay);
		}
		updateDateLabel();

		if (dayListener != null) {
			dayListener.onDaySelected(selectedDay);
		}

		updateNavigationButtons();
	}

	public void setDayListener(DayListener dayListener) {
		this.dayListener = dayListener;
	}

	/**
	 * Receives the selected day in seconds.
	 */
	public interface DayListener {
		public void onDaySelected(long day);
	}



	/**
	 * Receives a sport id, not a strip position.
	 */
	public interface SportListener {
		public void onSportSelected(int aSportId);
	}

}
