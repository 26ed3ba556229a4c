package fr.teltabex.betclic.screen.home;

import android.view.View;
import android.widget.AdapterView;

import fr.teltabex.betclic.screen.ui.model.MatchBean;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
  final HomeActivity activity;
  
  HomeItemClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                          final long id) {
    /* retrieve id (Integer) of the clicked item */
    final int backendId = (int) parent.getAdapter().getItemId(position);

    // isLive is read at the carousel cursor's current row, so that cursor must already sit on the
    // clicked position. Any non-zero value means live.
    final int isLiveColumnIndex = activity.carouselCursor.getColumnIndex("isLive");
    final boolean isLive = activity.carouselCursor.getInt(isLiveColumnIndex) != 0;

    if (isLive) {/* live is enable on carousel item */
      // Live items open the match screen with the adapter's item id; the others open the markets
      // screen with the bean's matchId.
      final MatchBean selectedMatch = (MatchBean) parent.getAdapter().getItem(position);

      /* display match screen */
      activity.displayMatchScreen(
        backendId,
        selectedMatch.sportId,
        selectedMatch.sportCaption,
        selectedMatch.competitionPhaseId,
        selectedMatch.competitionPhaseCaption,
        false
      );

    } else {
      final MatchBean selectedMatch = (MatchBean) parent.getAdapter().getItem(position);
      /* display markets screen */
      activity.displayMatchMarketsScreen(
        selectedMatch.matchId,
        selectedMatch.sportId,
        selectedMatch.competitionPhaseId,
        selectedMatch.competitionPhaseCaption
      );
    }
  }
}
