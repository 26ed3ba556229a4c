/*
 * Checks the login form when submit is clicked and, if it passes, asks the activity's
 * authentication observer to log in with the username, password and retain-credentials choice. A
 * balance bundle is built, and initialStateShown is then cleared.
 */
package fr.teltabex.betclic.authentication.screen;

import android.os.Bundle;
import android.view.View;

import fr.teltabex.betclic.settings.GlobalSettingsManager;

class LoginSubmitListener implements View.OnClickListener
{
    final LoginActivity activity;

    LoginSubmitListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // If validateInputs returns false, nothing below runs: no login call is made and
        // initialStateShown keeps its value.
        if(this.activity.validateInputs())
        {
            boolean retainCredentialsFlag = this.activity.retainCredentialToggle.isChecked();

            if(GlobalSettingsManager.AppVersion.FR == GlobalSettingsManager.appVersion)
            {
                // Only the FR app version sends a date, as whole seconds: the calendar's
                // milliseconds are divided by 1000 with truncation, so 1500 ms gives 1. The other
                // versions pass null.
                this.activity.authenticationObserver.login(activity.getClientChannel(), activity.usernameField.getText().toString(), activity.passwordField.getText().toString(),
                        Long.valueOf(activity.calendar.getTimeInMillis() / 1000L), retainCredentialsFlag);
            }
            else
            {
                this.activity.authenticationObserver.login(activity.getClientChannel(), activity.usernameField.getText().toString(), activity.passwordField.getText().toString(),
                        null, retainCredentialsFlag);
            }

            Bundle userBalanceBundle = new Bundle();
            Float userBalance = this.activity.getUserBalanceValue();
            // A null balance leaves the bundle empty.
            if(userBalance != null)
            {
                userBalanceBundle.putFloat("UserBalance", userBalance.floatValue());
            }

            this.activity.initialStateShown = false;

        }
    }

}
