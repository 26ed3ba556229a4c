/*
 * Starts the document choice for the passport button: it opens the activity's choice dialog with
 * the passport ordinal, then stores that ordinal as the selected button.
 */
package fr.teltabex.betclic.screen.account;

import android.view.View;

class PassportButtonClickListener implements View.OnClickListener {

    final AccountActivity activity;

    PassportButtonClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDocumentChoiceDialog(AccountActivity.ActionButton.BUTTON_PASSEPORT.ordinal());
        activity.selectedButton = AccountActivity.ActionButton.BUTTON_PASSEPORT.ordinal();
    }
}
