/*
 * Click handler for the password-forgotten submit button. It reads the pseudo and email fields
 * trimmed and asks the activity to validate them. Only when they pass does it show the waiting
 * view and submit both values over the activity's client channel.
 */
package fr.teltabex.betclic.authentication.screen;

import android.util.Log;
import android.view.View;

class PasswordForgottenClickListener implements View.OnClickListener {

    final PasswordForgottenActivity activity;

    PasswordForgottenClickListener(PasswordForgottenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("PasswordForgottenActivity", "submit password forgotten");
        // If validation fails, the click ends here: no waiting view is shown and no request is
        // sent.
        if (activity.validateFields(activity.pseudoField.getText().toString().trim(), activity.emailField.getText().toString().trim())) {
            activity.waitingView.setVisibility(View.VISIBLE);
            activity.submitRequest(activity.getClientChannel(), activity.pseudoField.getText().toString().trim(), activity.emailField.getText().toString().trim());
        }
    }

}
