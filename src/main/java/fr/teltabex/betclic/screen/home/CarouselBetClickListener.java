package fr.teltabex.betclic.screen.home;

import android.view.View;

import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.bettingslip.bet.animation.BetAnimationManager;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

/**
 * Handle click on "Bet" button in carousel.
 */
class CarouselBetClickListener implements View.OnClickListener {
  final CarouselAdapter carouselAdapter;
  
  CarouselBetClickListener(CarouselAdapter carouselAdapter) {
    this.carouselAdapter = carouselAdapter;
  }

  @Override
  public void onClick(final View v) {
    final BettingSlipSelection bettingSlipSelection =
        (BettingSlipSelection) v.getTag();
    // A view without a BettingSlipSelection tag is ignored. The animation is prepared from the
    // clicked view before the selection is added or removed.
    if (bettingSlipSelection != null) {
      BetAnimationManager.getInstance().prepare(v);
      AnalyticsTracker.trackAddBet(bettingSlipSelection.getSelectionId().toString());
      carouselAdapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(bettingSlipSelection);
    }

  }
}
