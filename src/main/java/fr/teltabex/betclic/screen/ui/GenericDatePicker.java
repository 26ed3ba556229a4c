/*
 * A date picker dialog that can limit selection to a range between two epoch-millisecond
 * timestamps, and whose title shows the selected date. Setting a min or max timestamp splits it
 * into year, month and day fields and enables that bound. onDateChanged compares each picked date
 * against those fields and snaps it back to the violated bound. It then caps the day to the
 * month's length and refreshes the title. Until a setter is called, the matching bound is not
 * enforced.
 */
package fr.teltabex.betclic.screen.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.format.DateUtils;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class GenericDatePicker extends DatePickerDialog {

    /**
     * Used only to format the title. Just its year, month and day are overwritten, so its time of
     * day stays as it was at construction.
     */
    private final Calendar mCalendar;

    private long minDateTimeStamp;
    private long maxDateTimeStamp;

    /**
     * Each flag enables its bound check. Only the timestamp setters set them, and nothing clears
     * them.
     */
    private boolean hasMinDate;
    private boolean hasMaxDate;

    /**
     * Months are zero-based, as in Calendar and DatePicker; years are full years.
     */
    private int minDay;
    private int minMonth;
    private int minYear;

    private int maxDay;
    private int maxMonth;
    private int maxYear;

    public GenericDatePicker(Context context, OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        mCalendar = Calendar.getInstance();
        updateTitle(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month,
            int dayOfMonth) {

        boolean isBeforeMin = false;
        boolean isAfterMax = false;

        // Dates are compared year first, then month, then day. For example, with a min of
        // 2020-03-15 (month 2), picking 2020-03-10 sets isBeforeMin, while 2020-04-01 passes.
        if (hasMinDate || hasMaxDate) {
            if (hasMinDate) {
                if (year < minYear) {
                    isBeforeMin = true;
                } else if (year == minYear) {
                    if (month < minMonth) {
                        isBeforeMin = true;
                    } else if (month == minMonth) {
                        if (dayOfMonth < minDay) {
                            isBeforeMin = true;
                        }
                    }
                }
            }

            // Max is checked only when the date is not already below min, so if min lies after
            // max, the min bound wins.
            if (!isBeforeMin && hasMaxDate) {
                if (year > maxYear) {
                    isAfterMax = true;
                } else if (year == maxYear) {
                    if (month > maxMonth) {
                        isAfterMax = true;
                    } else if (month == maxMonth) {
                        if (dayOfMonth > maxDay) {
                            isAfterMax = true;
                        }
                    }
                }
            }
            // Clamp the selection into the allowed range
            if (isBeforeMin || isAfterMax) {
                
                if(isBeforeMin) {
                    year = minYear;
                    month = minMonth;
                    dayOfMonth = minDay;
                } else {
                    year = maxYear;
                    month = maxMonth;
                    dayOfMonth = maxDay;
                }  
                view.updateDate(year, month, dayOfMonth);
            }
        }

        // Building the calendar on day 1 avoids rolling into the next month. getActualMaximum then
        // gives the month's length, so a day of 31 in February 2024 becomes 29.
        Calendar maxDate = new GregorianCalendar(year, month, 1);
        int maxdays = maxDate
                .getActualMaximum(Calendar.DAY_OF_MONTH);
        if (dayOfMonth > maxdays) {
            dayOfMonth = maxdays;
            view.updateDate(year, month, dayOfMonth);

        } else {
            view.updateDate(year, month, dayOfMonth);
        }
        updateTitle(year, month, dayOfMonth);

    }

    public long getMinDateTimeStamp() {
        return minDateTimeStamp;
    }

    public void setMinDateTimeStamp(long minDateTimeStamp) {
        this.minDateTimeStamp = minDateTimeStamp;
        setUpMinDate();
    }

    public long getMaxDateTimeStamp() {
        return maxDateTimeStamp;
    }

    public void setMaxDateTimeStamp(long maxDateTimeStamp) {
        this.maxDateTimeStamp = maxDateTimeStamp;
        setUpMaxDate();
    }

    private void setUpMinDate() {
        hasMinDate = true;
        // The Date getters read the timestamp in the device's default time zone, and getYear
        // counts from 1900, hence the offset.
        Date minDate = new Date(minDateTimeStamp);
        minYear = minDate.getYear() + 1900;
        minMonth = minDate.getMonth();
        minDay = minDate.getDate();

    }

    private void setUpMaxDate() {
        hasMaxDate = true;
        Date maxDate = new Date(maxDateTimeStamp);
        maxYear = maxDate.getYear() + 1900;
        maxMonth = maxDate.getMonth();
        maxDay = maxDate.getDate();
    }

    /**
     * The title shows an abbreviated weekday and month with the day and year, formatted for the
     * context's locale.
     */
    private void updateTitle(int year, int month, int day) {
        this.mCalendar.set(Calendar.YEAR, year);
        this.mCalendar.set(Calendar.MONTH, month);
        this.mCalendar.set(Calendar.DAY_OF_MONTH, day);
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
                | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH
                | DateUtils.FORMAT_ABBREV_WEEKDAY;
        String title = DateUtils.formatDateTime(getContext(),
                this.mCalendar.getTimeInMillis(), flags);
        setTitle(title);
    }

}
