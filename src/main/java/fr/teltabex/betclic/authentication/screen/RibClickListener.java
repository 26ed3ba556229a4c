package fr.teltabex.betclic.authentication.screen;

import android.util.Log;
import android.view.View;

/**
 * Marks the RIB button as selected. The selection is stored as an enum ordinal.
 */
class RibClickListener implements View.OnClickListener
{
    final DocumentsActivity activity;
    RibClickListener(DocumentsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Log.d("DocumentsActivity", "on click RIB button");
        this.activity.showDocumentChoiceDialog(DocumentsActivity.DocumentButtonType.BUTTON_RIB.ordinal());
        // Stored as an ordinal, so reordering DocumentButtonType changes the saved values.
        this.activity.selectedButtonType = DocumentsActivity.DocumentButtonType.BUTTON_RIB.ordinal();
    }

}
