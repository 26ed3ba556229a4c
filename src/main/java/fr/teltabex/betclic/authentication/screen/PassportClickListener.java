/*
 * When clicked, opens the document-choice dialog for the passport button and records that button
 * as the activity's selected type.
 */
package fr.teltabex.betclic.authentication.screen;

import android.util.Log;
import android.view.View;

class PassportClickListener implements View.OnClickListener
{
    final DocumentsActivity activity;

    PassportClickListener(DocumentsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Log.d("DocumentsActivity", "on click passport card");
        // The value is the enum ordinal, so the dialog and selectedButtonType depend on the order
        // in which the DocumentButtonType constants are declared.
        this.activity.showDocumentChoiceDialog(DocumentsActivity.DocumentButtonType.BUTTON_PASSEPORT.ordinal());
        this.activity.selectedButtonType = DocumentsActivity.DocumentButtonType.BUTTON_PASSEPORT.ordinal();
    }
}
