package fr.teltabex.betclic.screen.live;

import android.view.View;

import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.bettingslip.bet.animation.BetAnimationManager;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

class SelectionClickListener implements View.OnClickListener
{
    final LiveSelectionCursorAdapter adapter;

    SelectionClickListener(LiveSelectionCursorAdapter adapter)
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
            BetAnimationManager.getInstance().prepare(v);
            AnalyticsTracker.trackAddBet(selection.getSelectionId().toString());
            adapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(selection);
        }
    }
}
