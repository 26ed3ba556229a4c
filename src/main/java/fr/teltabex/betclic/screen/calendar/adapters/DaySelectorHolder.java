/*
 * Lets the user step through a list of day timestamps with previous/next buttons and shows the
 * current day as a formatted label. Nothing can be selected until setDays supplies the list, which
 * restores the day remembered in CalendarTabState or falls back to the first entry. Each move asks
 * DayNavigator for the neighbouring day and stores it back in CalendarTabState. It then redraws
 * the label, notifies the listener and recomputes which buttons are enabled.
 */
package fr.teltabex.betclic.screen.calendar.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.calendar.CalendarTabState;
import fr.teltabex.betclic.screen.calendar.cursor.DayNavigator;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DaySelectorHolder implements View.OnClickListener {

	private final View rootView;

	private final ImageView previousButton;

	private final ImageView nextButton;

	private final TextView currentDateView;

	/**
	 * Day timestamps in seconds, as updateDateLabel multiplies by 1000; null until setDays runs.
	 */
	private List<Long> dayList;

	private long selectedDay;

	private DaySelectionListener dayListener;

	public DaySelectorHolder(View rootView) {
		this.rootView = rootView;

		this.previousButton = (ImageView) rootView.findViewById(R.id.previous_btn);
		previousButton.setOnClickListener(this);
		this.nextButton = (ImageView) rootView.findViewById(R.id.next_btn);
		nextButton.setOnClickListener(this);
		this.currentDateView = (TextView) rootView.findViewById(R.id.currentDate);
		// Both buttons start disabled and the label blank, so no move can happen before setDays.
		previousButton.setEnabled(false);
		nextButton.setEnabled(false);
		currentDateView.setText("");
	}

	private boolean hasNextDay() {
		return DayNavigator.hasNextDay(dayList, selectedDay);
	}

	boolean hasPreviousDay() {
		return DayNavigator.hasPreviousDay(dayList, selectedDay);
	}

	/**
	 * Each button is enabled exactly when DayNavigator reports a neighbour of the selected day in
	 * that direction.
	 */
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
			// Storing the day lets a later setDays call restore it.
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
		String dayName = dayNameFormat.format(date);
		String monthName = monthNameFormat.format(date);
		String daydate = String.format("%s %s %s", dayName.substring(0, 1).toUpperCase(currentLocale) + dayName.substring(1), dayOfMonth,
				monthName.substring(0, 1).toUpperCase(currentLocale) + monthName.substring(1));
		currentDateView.setText(daydate);
	}

	/**
	 * The list must be non-null and non-empty, otherwise Guava throws. A non-zero stored timestamp
	 * takes over; if the chosen day is not in the list (it is autoboxed to Long for contains), the
	 * first day is selected and stored. E.g. days [100, 200] with nothing stored and no earlier
	 * selection select 100.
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

		// The listener is called on every setDays, even when the selected day is unchanged.
		if (dayListener != null) {
			dayListener.onDaySelected(selectedDay);
		}

		updateNavigationButtons();
	}

	public void setDayListener(DaySelectionListener dayListener) {
		this.dayListener = dayListener;
	}

	public interface DaySelectionListener {
		public void onDaySelected(long day);
	}

}
