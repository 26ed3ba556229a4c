/*
 * Shares a stake: the clicked view's tag is cast to SocialShare and handed to the share method of
 * the adapter's activity.
 */
package fr.teltabex.betclic.screen.account;

import android.view.View;

import fr.teltabex.betclic.model.SocialShare;

class StakeShareClickListener implements View.OnClickListener {

    final StakeCursorAdapter adapter;

    StakeShareClickListener(StakeCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View view) {
        // Convert to social share
        SocialShare socialShare = (SocialShare) view.getTag();

        // Delegate to context
        adapter.mActivity.share(socialShare);
    }
}
