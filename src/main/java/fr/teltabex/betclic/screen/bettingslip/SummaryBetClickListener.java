package fr.teltabex.betclic.screen.bettingslip;

import android.view.View;

import fr.teltabex.betclic.model.SocialShare;

class SummaryBetClickListener implements View.OnClickListener {
    final SummaryBetListAdapter adapter;

    /**
     * Constructor
     * 
     * @param anAdapter
     *            adapter to handle
     */
    SummaryBetClickListener(final SummaryBetListAdapter anAdapter) {
        this.adapter = anAdapter;
    }

    /**
     * shares the SocialShare tagged on the clicked view
     * 
     * @param view
     *            the view that have been clicked with tag
     */
    @Override
    public void onClick(final View view) {
        // The clicked view must carry a SocialShare tag, or the cast throws ClassCastException.
        // Sharing goes through the adapter's context field.
        final SocialShare socialShare = (SocialShare) view.getTag();
        this.adapter.context.share(socialShare);
    }

}
