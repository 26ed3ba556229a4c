/*
 * Handles a tap on a slider selection button. It reads the BettingSlipSelection from the view's
 * tag and returns at once for untagged views. It then prepares the bet animation from that view,
 * tracks the bet by selection id, and asks the slider adapter's navigator to add or remove the
 * selection and open the betting slip.
 */
package fr.teltabex.betclic.screen.markets;

import android.view.View;

import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.bettingslip.bet.animation.BetAnimationManager;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

class SliderSelectionClickListener implements View.OnClickListener {

  final SliderSelectionCursorAdapter adapter;

  SliderSelectionClickListener(SliderSelectionCursorAdapter adapterOwner) {
    adapter = adapterOwner;
  }

  @Override
  public void onClick(final View view) {
    BettingSlipSelection ref = (BettingSlipSelection) view.getTag();
    if (ref == null) {
      return;
    }

    // prepare to add selection
    BetAnimationManager.getInstance().prepare(view);

    // Notify tracking
    AnalyticsTracker.trackAddBet(ref.getSelectionId().toString());

    // request add selection and display advanced betting slip screen
    adapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(ref);
  }

}
