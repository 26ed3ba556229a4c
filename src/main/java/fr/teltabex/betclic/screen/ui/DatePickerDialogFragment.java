/*
 * A support-library dialog fragment that opens a DatePickerDialog preset to the year, month and
 * day given to newInstance and passes results to an optional DatePickerListener. onCreateDialog
 * reads those values back from the fragment arguments. onDateSet forwards the chosen date, and
 * onDismiss calls onDialogCancelled each time the dialog closes.
 */
package fr.teltabex.betclic.screen.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.DatePicker;

import com.fenrero.android.log.Logger;

public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private DatePickerListener listener;
    
    /**
     * Stores the date in the arguments Bundle so it survives re-creation of the fragment; month
     * goes straight to DatePickerDialog, which counts months from 0.
     */
    public static DatePickerDialogFragment newInstance(int year, int month, int day) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DatePickerDialogFragment() {
        Log.i("DatePickerFragment", "DatePickerFragment constructor");
    }

    @Override
    public Dialog onCreateDialog(Bundle aSavedInstanceState) {
        // getArguments returns null when the fragment was built with the bare constructor instead
        // of newInstance, and these reads would then throw.
        int year = getArguments().getInt("year");
        int month = getArguments().getInt("month");
        int day = getArguments().getInt("day");
        Logger.i("DatePickerFragment", "DatePickerDialogFragment onCreateDialog");
        // Use the date passed in the arguments as the initial date in the picker
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker aDatePicker, int aYear, int aMonth, int aDay) {
        // With no listener set, the chosen date is dropped.
        if (listener != null) {
            listener.onDateSet(aDatePicker, aYear, aMonth, aDay);
        }
    }

    /**
     * show the dialog.
     * 
     * @param aContext
     *            activity context to display the dialog.
     */
    public void showDialog(FragmentActivity aContext) {
        show(aContext.getSupportFragmentManager(), "dialog");
        Logger.i("TEST", "DatePickerFragment: showDialog");
    }

    @Override
    public void onDismiss(DialogInterface aDialogInterface) {
        // Runs on every dismissal, including the one that follows picking a date, so a listener
        // can receive onDialogCancelled after onDateSet.
        super.onDismiss(aDialogInterface);
        Logger.i("TEST", "DatePickerFragment: onDismiss");

        if (listener != null) {
            listener.onDialogCancelled();
        }
    }

    @Override
    public void onCancel(DialogInterface aDialogInterface) {
        super.onCancel(aDialogInterface);
        Logger.i("TEST", "DatePickerDialog: onCancel");
    }

    /**
     * set the listener.
     * 
     * @param aListener
     *            calendar listener.
     */
    public void setListener(DatePickerListener aListener) {
        // The listener is a plain field that is not saved with the fragment, so after re-creation
        // it is null until set again.
        listener = aListener;
    }

    /*
     * disconnect the listener.
     */
    public void clearListener() {
        listener = null;
    }

}
