/*
 * Shares a confirmed bet: the clicked view's tag is cast to SocialShare and passed to the share
 * method of the adapter's context.
 */
package fr.teltabex.betclic.screen.account;

import android.view.View;

import fr.teltabex.betclic.model.SocialShare;

class ConfirmationShareClickListener implements View.OnClickListener {

    final ConfirmationBetListAdapter adapter;

    ConfirmationShareClickListener(ConfirmationBetListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * A tag of any other type makes the cast throw ClassCastException.
     */
    @Override
    public void onClick(final View view) {
        // Convert to social share
        SocialShare socialShare = (SocialShare) view.getTag();

        // Delegate to context
        adapter.context.share(socialShare);
    }
}
