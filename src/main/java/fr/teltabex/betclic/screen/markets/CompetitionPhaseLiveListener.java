package fr.teltabex.betclic.screen.markets;

import fr.teltabex.betclic.screen.live.FavoriteStore;

/**
 * Listener bound to CompetitionPhaseMarketsActivity that ignores every event.
 * 
 */
class CompetitionPhaseLiveListener implements FavoriteStore.FavoriteChangeListener {
	
	final CompetitionPhaseMarketsActivity activity;
	
	CompetitionPhaseLiveListener(CompetitionPhaseMarketsActivity owner) {
		activity = owner;
	}

	/**
	 * Every favorite event is ignored, so registering this listener changes nothing on the screen.
	 */
	@Override
	public void onFavoriteChanged(String eventType, Integer competitionId) {
	    // Intentionally empty.
    }
}
