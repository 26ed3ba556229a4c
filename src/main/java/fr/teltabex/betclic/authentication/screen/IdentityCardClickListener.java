/*
 * When clicked, opens the document-choice dialog for the identity-card button and records that
 * button as the activity's selected type.
 */
package fr.teltabex.betclic.authentication.screen;

import android.util.Log;
import android.view.View;

class IdentityCardClickListener implements View.OnClickListener
{

    final DocumentsActivity activity;
    IdentityCardClickListener(DocumentsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Log.d("DocumentsActivity", "on click identity card");
        // The type travels as the enum ordinal, so reordering the DocumentButtonType constants
        // changes the int passed here and the value stored in selectedButtonType.
        this.activity.showDocumentChoiceDialog(DocumentsActivity.DocumentButtonType.BUTTON_CARD.ordinal());
        this.activity.selectedButtonType = DocumentsActivity.DocumentButtonType.BUTTON_CARD.ordinal();
    }
}
