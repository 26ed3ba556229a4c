/*
 * Opens the temporary exclusion date picker when the date field gains focus, but only while the
 * activity's pickerEnabled flag is set, so a picker already shown is not opened a second time.
 */
package fr.teltabex.betclic.screen.account.exclusion;

import android.view.View;

/**
 * Listener triggered when the date field of TemporaryExclusionActivity gets focus
 */
class DatePickerFocusListener implements View.OnFocusChangeListener {

    /** Activity */
    final TemporaryExclusionActivity activity;

    DatePickerFocusListener(final TemporaryExclusionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {

        if (activity.pickerEnabled && hasFocus) {
            activity.openDatePicker();
        }
    }
}
