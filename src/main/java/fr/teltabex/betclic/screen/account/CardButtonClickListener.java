/*
 * Starts the document choice for the card button: it opens the activity's choice dialog with the
 * card ordinal, then stores that same ordinal as the selected button.
 */
package fr.teltabex.betclic.screen.account;

import android.view.View;

class CardButtonClickListener implements View.OnClickListener {

    final AccountActivity activity;

    CardButtonClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDocumentChoiceDialog(AccountActivity.ActionButton.BUTTON_CARD.ordinal());
        activity.selectedButton = AccountActivity.ActionButton.BUTTON_CARD.ordinal();
    }
}
