/*
 * Supplies a horizontal strip of 90 consecutive days, starting now, as labelled calendar items and
 * tracks which one is selected. The day list is built once in the constructor, in the locale from
 * GlobalSettingsManager. The selected position is read from and written back to the shared
 * CalendarTabState. getView dims every item except the selected one and tags each view with its
 * position, so that DateClickListener, moveToNext and moveToPrevious can report a position to the
 * DateSelectionListener.
 */
package fr.teltabex.betclic.screen.calendar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.calendar.CalendarTabState;
import fr.teltabex.betclic.screen.calendar.ui.AnimationHelper;
import fr.teltabex.betclic.screen.ui.CalendarItemView;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class DateAdapter extends ArrayAdapter<DateAdapter.DateItem> {
    /**
     * Backing list used by getView, getItem and getCount in place of the ArrayAdapter's own
     * storage, which the super constructor leaves empty.
     */
    public List<DateItem> itemsDate;
    DateSelectionListener listener;
    /**
     * Index into itemsDate; getCurrentDate needs it to lie within 0 to 89 for the generated list.
     */
    public int currentSelectedPosition;
    private final Context context;
    
	/**
	 * Preformatted labels for one day, together with the underlying Date.
	 */
	public class DateItem{
		public String dayName;
		public String month;
		public String dayOfMonth;
		public Date date;
	}
	
	public List<DateItem> getItemsDate() {
		return itemsDate;
	}

	public void setItemsDate(List<DateItem> itemsDate) {
		this.itemsDate = itemsDate;
	}

	public DateAdapter(Context context) {
		super(context, R.layout.calandar_horizontal_filter_item);
		this.itemsDate = generateDayListFromDay();
		// Restores the selection kept in the shared CalendarTabState.
		this.currentSelectedPosition = CalendarTabState.getInstance().getTabPosition() ;
		this.context = context;
	
	}
	
	private List<DateItem> generateDayListFromDay() {
		List<Date> x = new ArrayList<Date>();
		final List<DateItem> dates = new ArrayList<DateItem>();
		Locale locale = GlobalSettingsManager.getInstance().getI18nSettings().getLocale();
		Calendar cal = new GregorianCalendar(locale);
		
		// Each pass moves the calendar forward i days, records that instant and then moves it
		// back, so the base stays at now. For example, i = 0 gives today and i = 89 gives 89 days
		// later.
		for (int i = 0; i < 90; i++) {
			cal.add(Calendar.DAY_OF_YEAR, i);
			Date resultdate = cal.getTime();
			x.add(resultdate);
			dates.add(convertDateToElement(resultdate, locale));
			cal.add(Calendar.DAY_OF_YEAR, -i);
		}
		return dates;
	}
	
	private DateItem convertDateToElement(Date date, Locale locale) {
		Preconditions.checkNotNull(date, "Date cannot be null");
		Preconditions.checkNotNull(locale, "Locale cannot be null");
		
		final DateItem item = new DateItem();
		// Formats the full day name, the abbreviated month and the two-digit day of month; a date
		// on the 5th gives "05".
		item.dayName = new SimpleDateFormat("EEEE", locale).format(date);
		item.month = new SimpleDateFormat("MMM", locale).format(date);
		item.dayOfMonth = new SimpleDateFormat("dd", locale).format(date);
		item.date = date;
		return item;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CalendarItemView view;

		// Recycled views are reused. A new view is inflated against a throwaway LinearLayout,
		// which supplies its layout params without attaching it.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = (CalendarItemView) layoutInflater.inflate(
					R.layout.calandar_horizontal_filter_item,
					new LinearLayout(context), false);
		} else {
			view = (CalendarItemView) convertView;
		}
		DateItem dateItem = itemsDate.get(position);
		view.setContent(dateItem.dayName, dateItem.month, dateItem.dayOfMonth);
		Logger.i("Adapter", "the position is: %s ", position);
		// The selected day keeps full opacity and every other day is faded to 0.45.
		if(position == currentSelectedPosition){
			AnimationHelper.applyAlphaAnimation(view, 1.0F, 1.0F);
		} else{
			Logger.i("Adapter", "setting alpha for first view.");
			
			AnimationHelper.applyAlphaAnimation(view, 1.0F, 0.45F);
		}
		
		// DateClickListener reads this tag back as the clicked position.
		view.setTag(position);
		view.setOnClickListener(new DateClickListener(this));
		return view;
	}

	@Override
	public DateItem getItem(int position) {
		return itemsDate.get(position);
	}

	@Override
	public int getCount() {
		return itemsDate.size();
	}

	/**
	 * Only tells the listener the next index and does not change currentSelectedPosition itself.
	 * Nothing happens on the last day or when no listener is set.
	 */
	public void moveToNext(){
		if(listener != null && (this.currentSelectedPosition + 1 < this.getCount())){
            listener.onPositionSelected(this.currentSelectedPosition + 1);
		}
	}
	
	/**
	 * Works like moveToNext in the other direction, stopping at position 0.
	 */
	public void moveToPrevious(){
		if(listener != null && (this.currentSelectedPosition -1 > -1)){
			listener.onPositionSelected(this.currentSelectedPosition -1);
		}
	}
	
	public static interface DateSelectionListener{
		void onPositionSelected(int position);
	}
	
	public DateSelectionListener getListener() {
		return listener;
	}

	public void setListener(DateSelectionListener listener) {
		this.listener = listener;
	}

	public int getCurrentSelectedPosition() {
		return currentSelectedPosition;
	}

	/**
	 * Also writes the position to CalendarTabState, so a new DateAdapter starts on the same day.
	 */
	public void setCurrentSelectedPosition(int currentSelectedPosition) {
		this.currentSelectedPosition = currentSelectedPosition;
		CalendarTabState.getInstance().setTabPosition(this.currentSelectedPosition);
	}
	
	public Date getCurrentDate(){
		return this.itemsDate.get(this.currentSelectedPosition).date;
	}
}
