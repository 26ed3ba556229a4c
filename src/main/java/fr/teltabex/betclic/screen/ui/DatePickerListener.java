/*
 * Callback for a date picker: a chosen date, or cancellation.
 */
package fr.teltabex.betclic.screen.ui;

import android.widget.DatePicker;

public interface DatePickerListener
{
    public void onDateSet(DatePicker aView, int aYear, int aMonth, int aDay);

    public void onDialogCancelled();
}
