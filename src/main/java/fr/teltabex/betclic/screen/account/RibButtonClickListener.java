/*
 * Starts the document choice for the RIB button: it opens the choice dialog with the RIB ordinal,
 * then stores that ordinal as selected.
 */
package fr.teltabex.betclic.screen.account;

import android.view.View;

class RibButtonClickListener implements View.OnClickListener {

    final AccountActivity activity;

    RibButtonClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	activity.showDocumentChoiceDialog(AccountActivity.ActionButton.BUTTON_RIB.ordinal());
    	activity.selectedButton = AccountActivity.ActionButton.BUTTON_RIB.ordinal();
    }
}
