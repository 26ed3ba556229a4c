/*
 * Click handler that dismisses the dialog it was given; CustomDialog.Builder attaches it to the
 * dialog's content view, so a tap on the content closes it.
 */
package fr.teltabex.betclic.screen.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    private final CustomDialog dialog;

    final CustomDialog.Builder builder;

    DismissClickListener(CustomDialog.Builder aBuilder, CustomDialog aDialog)
    {
        builder = aBuilder;
        dialog = aDialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
