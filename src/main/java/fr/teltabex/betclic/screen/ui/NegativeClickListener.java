/*
 * Forwards a negative button click to the fragment's listener and logs it. When the fragment has
 * no listener, nothing happens at all.
 */
package fr.teltabex.betclic.screen.ui;

import android.content.DialogInterface;
import android.util.Log;

class NegativeClickListener implements android.content.DialogInterface.OnClickListener
{

    final AlertDialogFragment fragment;

    private final boolean dismissOnClick;

    NegativeClickListener(AlertDialogFragment aFragment, boolean aDismissOnClick)
    {
        fragment = aFragment;
        dismissOnClick = aDismissOnClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (fragment.listener != null)
        {
            Log.i("DialogFragment", "ALERT_DIALOG_FRAGMENT NEGATIVE CLICK");
            fragment.listener.onDialogFragmentNegativeClick();

            // Dismisses here only when dismissOnClick is false; when it is true, this handler
            // leaves the dialog alone.
            if (!dismissOnClick)
                dialog.dismiss();
        }

    }
}
