package fr.teltabex.betclic.screen.live;

import android.view.View;

import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.screen.bettingslip.bet.animation.BetAnimationManager;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

class MarketSelectionClickListener implements View.OnClickListener
{
    final MarketCursorAdapter adapter;

    MarketSelectionClickListener(MarketCursorAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        BettingSlipSelection selection = (BettingSlipSelection) v.getTag();
        if (selection != null)
        {
            if (SelectionManager.getInstance().containsSelection(selection.getSelectionId(), selection.isLive()))
                v.setSelected(false);
            else
                v.setSelected(true);
            BetAnimationManager.getInstance().prepare(v);
            AnalyticsTracker.trackAddBet(selection.getSelectionId().toString());
            adapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(selection);
        }
    }
}
