/*
 * Opens the login screen's date picker when the field gains focus, and logs the view's focus state
 * on every focus change.
 */
package fr.teltabex.betclic.authentication.screen;

import android.view.View;

import com.fenrero.android.log.Logger;

class LoginFocusListener implements View.OnFocusChangeListener
{
    final LoginActivity activity;

    LoginFocusListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasfocus)
    {
        // The date picker opens only when focus is gained while datePickerDismissed is true;
        // losing focus does nothing, and so does gaining it while a picker is already showing.
        Logger.i("TEST",  "DatePickerFragment: LoginActivity onFocusChange, hasfocus: %s,isFocusable: %s,isFocusableInTouchMode: %s,isFocused: %s ", new Object[] { hasfocus, view.isFocusable(), view.isFocusableInTouchMode(), view.isFocused() });

        //If focus is gained and date picker dialog is not visible
        if(hasfocus && this.activity.datePickerDismissed)
        {
            // Open date picker dialog.
            this.activity.showDatePicker();
        }
    }

}
