/*
 * Opens the temporary exclusion date picker when the date field is first pressed, guarded by the
 * same pickerEnabled flag as the focus listener.
 */
package fr.teltabex.betclic.screen.account.exclusion;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener triggered when the date field is touched.
 */
class DatePickerTouchListener implements View.OnTouchListener {

    /**
     * TemporaryExclusionActivity.
     */
    final TemporaryExclusionActivity activity;

    /**
     * Constructor.
     */
    DatePickerTouchListener(final TemporaryExclusionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (activity.pickerEnabled) {
                    activity.openDatePicker();
                }
                break;

            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the field still gets its normal touch
        // handling, such as taking focus.
        return false;
    }
}
