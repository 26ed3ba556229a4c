/*
 * Validates and submits the name form of the patronymic screen. A click reads the last, usual and
 * first name fields, rejects a blank first name and then a blank last name with a toast, and then
 * requires the terms to be accepted earlier or ticked now. Only when every check passes, and no
 * waiting screen is flagged, does it show the waiting view and send the update through the
 * activity's authentication session.
 */
package fr.teltabex.betclic.screen.account;

import android.view.View;
import android.widget.Toast;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;

class PatronymicSubmitClickListener implements View.OnClickListener {

    final PatronymicActivity activity;

    PatronymicSubmitClickListener(PatronymicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String lastName = this.activity.lastNameEdit.getText().toString();
        String usualName = this.activity.usualNameEdit.getText().toString();
        String firstName = this.activity.firstNameEdit.getText().toString();
        // First name is checked before last name, so when both are blank only the first-name toast
        // appears.
        if (!isNotBlank(firstName)) {
            Logger.i("Test", "PatronomycActivity FirstName(empty) is: %s", this.activity.firstNameEdit.getText().toString());
            Logger.i("Test", "PatronomycActivity LastName(empty): %s", this.activity.lastNameEdit.getText());
            Toast.makeText(this.activity, R.string.update_user_empty_firstName, Toast.LENGTH_LONG).show();
        }
        else if (!isNotBlank(lastName)) { // checking if fields are not blank
            Logger.i("Test", "PatronomycActivity FirstName(empty) is: %s", this.activity.firstNameEdit.getText().toString());
            Logger.i("Test", "PatronomycActivity LastName(empty): %s", this.activity.lastNameEdit.getText());
            Toast.makeText(this.activity, R.string.update_user_empty_lastName, Toast.LENGTH_LONG).show();
        }
        else {
            Logger.i("Test", "PatronomycActivity FirstName(not empty) is: %s", this.activity.firstNameEdit.getText().toString());
            Logger.i("Test", "PatronomycActivity LastName(not empty): %s", this.activity.lastNameEdit.getText());

            final boolean checked = this.activity.acceptationCheckBox.isChecked();
            // Terms pass if accepted before or ticked now; only when both are false is the update
            // blocked with AuthenticationManager's message.
            if (!this.activity.cguAccepted && !checked) {
                Toast.makeText(this.activity.getBaseContext(), AuthenticationManager.getInstance().getTandCErrorMessage(), Toast.LENGTH_LONG).show();
            }
            else {
                if (!this.activity.waitingScreenShown) {
                    // Display waiting view
                    this.activity.waitingView.setVisibility(View.VISIBLE);

                    // update patronymic info
                    final Boolean acceptationChecked = this.activity.acceptationCheckBox.isChecked();
                    // The usual name is sent as typed, even blank, since only first and last names
                    // are validated.
                    this.activity.authenticationSession.updateUser(this.activity.getClientChannel(), AuthenticationManager.getInstance().getUserId(), firstName, lastName, usualName, acceptationChecked.booleanValue());
                }
            }
        }
    }
    /**
     * True only for a non-null string holding a non-whitespace character, so null, "" and "  " all
     * give false.
     */
    private boolean isNotBlank(final String input) {
        if (input != null) {
            if (input.trim().length() > 0) {
                return true;
            }
            else
                return false;
        }
        else
            return false;
    }
}
