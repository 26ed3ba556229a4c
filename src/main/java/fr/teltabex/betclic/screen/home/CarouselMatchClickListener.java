package fr.teltabex.betclic.screen.home;

import android.view.View;

import fr.teltabex.betclic.screen.ui.model.MatchBean;

/**
 * Handle click on match button in carousel.
 */
class CarouselMatchClickListener implements View.OnClickListener { 
  final CarouselAdapter carouselAdapter;
  
  CarouselMatchClickListener(CarouselAdapter carouselAdapter) {
    this.carouselAdapter = carouselAdapter;
  }

  @Override
  public void onClick(final View v) {
    /* bind click on match */
    final MatchBean match = (MatchBean) v.getTag();
    if (match != null) {
      // Views without a MatchBean tag are ignored; the final false is passed unchanged to
      // displayMatchScreen.
      carouselAdapter.mActivity.displayMatchScreen(match.matchId, match.sportId, match.sportCaption, match.competitionPhaseId, match.competitionPhaseCaption, false);
    }
  }

}
