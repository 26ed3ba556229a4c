/*
 * Reads the text of the activity's validation-code field when clicked and passes it, with the
 * activity's client channel, to the activity's activation-code requester to send.
 */
package fr.teltabex.betclic.authentication.screen;

import android.view.View;

class ActivationCodeClickListener implements View.OnClickListener
{
    final ActivationCodeActivity activity;

    ActivationCodeClickListener(ActivationCodeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.activationCodeRequester.sendActivationCode(activity.getClientChannel(), this.activity.validationCodeField.getText().toString());
    }
}
