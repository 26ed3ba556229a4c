package fr.teltabex.betclic.screen.home;

import android.view.View;

import fr.teltabex.betclic.screen.ui.model.MatchBean;

/**
 * Handle click on event button in carousel.
 */
class CarouselMarketsClickListener implements View.OnClickListener {
  final CarouselAdapter carouselAdapter;
  
  CarouselMarketsClickListener(CarouselAdapter carouselAdapter) {
    this.carouselAdapter = carouselAdapter;
  }

  @Override
  public void onClick(final View v) {
    /* bind click on event */
    final MatchBean match = (MatchBean) v.getTag();
    // Views without a MatchBean tag are ignored; otherwise the markets screen opens for that match
    // and competition phase.
    if (match != null) {
      final Integer matchId = match.matchId;
      final Integer sportId = match.sportId;
      final Integer compPhaseId = match.competitionPhaseId;
      final String compPhaseCapt = match.competitionPhaseCaption;
      carouselAdapter.mActivity.displayMatchMarketsScreen(matchId, sportId, compPhaseId, compPhaseCapt);
    }
  }

}
