/*
 * Closes the blocked-account screen when clicked, by finishing the activity passed to the
 * constructor.
 */
package fr.teltabex.betclic.authentication.screen;

import android.view.View;

class BlockedAccountCloseListener implements View.OnClickListener
{
    final BlockedAccountActivity activity;

    BlockedAccountCloseListener(BlockedAccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.finish();
    }

}
