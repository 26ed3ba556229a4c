/*
 * Opens the login screen's date picker when a finger goes down on the field and no picker is
 * showing, and logs the action and focus state.
 */
package fr.teltabex.betclic.authentication.screen;

import android.view.MotionEvent;
import android.view.View;

import com.fenrero.android.log.Logger;

class LoginTouchListener implements View.OnTouchListener
{
    final LoginActivity activity;

    LoginTouchListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {

        final int action = event.getAction();
        Logger.i("TEST",  "DatePickerFragment: LoginActivity onTouch on action: %s", new Object[] { action });

        switch (action)
        {

            // Only ACTION_DOWN opens the picker, so a tap opens at most one, not one for each move
            // or up event in the same gesture.
            case MotionEvent.ACTION_DOWN:
            {
                Logger.i("TEST",  "DatePickerFragment: LoginActivity onTouch,isFocusable: %s,isFocusableInTouchMode: %s,isFocused: %s ", new Object[] { view.isFocusable(), view.isFocusableInTouchMode(), view.isFocused() });

                //If date picker dialog is not visible, open date picker dialog.
                if(this.activity.datePickerDismissed )
                {
                    this.activity.showDatePicker();
                }
                // Returning false leaves the touch unconsumed, so the view still gets it and can
                // take focus in the usual way.
                return false;
            }
        }

        return false;

    }

}
