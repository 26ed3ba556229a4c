/*
 * Handles a tap on a betting selection view that carries a BettingSlipSelection tag; views without
 * a tag are ignored.
 */
package fr.teltabex.betclic.screen.calendar.adapters;

import android.view.View;

import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.bettingslip.bet.animation.BetAnimationManager;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

/**
 * Click on a selection to add it to or remove it from the betting slip.
 *
 */
class MarketClickListener implements View.OnClickListener {

    final CalendarMarketCursorAdapter adapter;

    MarketClickListener(CalendarMarketCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        BettingSlipSelection tag = (BettingSlipSelection) v.getTag();
        if (tag != null) {

            // The animation manager is prepared from the tapped view before the slip changes. The
            // selection id is then tracked, and the activity of the owning
            // CalendarMarketCursorAdapter adds or removes the selection.
            BetAnimationManager.getInstance().prepare(v);

            AnalyticsTracker.trackAddBet(tag.getSelectionId().toString());
            this.adapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(tag);

        }
    }
}
