/*
 * When clicked, logs a create-account-open analytics event and then opens the registration page,
 * so the event is recorded before navigation starts.
 */
package fr.teltabex.betclic.authentication.screen;

import android.view.View;

import fr.teltabex.betclic.navigation.AnalyticsTracker;

class LoginTrackingClickListener implements View.OnClickListener
{
    final LoginActivity activity;

    LoginTrackingClickListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        AnalyticsTracker.trackCreateAccountOpen();
        this.activity.openRegistrationPage();
    }

}
