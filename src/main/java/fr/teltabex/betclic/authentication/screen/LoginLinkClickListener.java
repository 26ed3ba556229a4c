/*
 * Sends the user from the login screen to the forgotten-password flow when the link is clicked.
 */
package fr.teltabex.betclic.authentication.screen;

import android.view.View;

class LoginLinkClickListener implements View.OnClickListener
{

    final LoginActivity activity;

    LoginLinkClickListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.openPasswordForgotten();
    }

}
