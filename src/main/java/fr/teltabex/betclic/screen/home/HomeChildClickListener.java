package fr.teltabex.betclic.screen.home;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.ui.model.MatchBean;

class HomeChildClickListener implements ExpandableListView.OnChildClickListener  {
  final HomeActivity activity;
  
  HomeChildClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @SuppressLint("NewApi")
  @Override
  public boolean onChildClick(final ExpandableListView parent, final View v,
                              final int groupPosition,
                              final int childPosition, final long id) {
    // Groups are told apart only by the string id of their ExpandableGroup.
    final AdvancedExpandableListAdapter.ExpandableGroup group =
        (AdvancedExpandableListAdapter.ExpandableGroup) parent.getExpandableListAdapter().getGroup(groupPosition);

    // An id of -1 marks the "more" row: the live group opens the live screen, and any other group
    // asks the activity for more children.
    if (id == -1) {
      /* check more group */
      if ("live".equals(group.getId())) {
        activity.displayLiveScreen();
      } else {
        activity.askMoreChildren(group.getId());
      }
    } else {
      /* child click */
      if ("live".equals(group.getId())) {
        /* retrieve the clicked match */
        final MatchBean selectedItemId = (MatchBean) group.getAdapter().getItem(childPosition);
        // Live children open the match screen directly.
        final Integer matchId = selectedItemId.matchId;
        /* display match screen */
        activity.displayMatchScreen(
          matchId,
          selectedItemId.sportId,
          selectedItemId.sportCaption,
          selectedItemId.competitionPhaseId,
          selectedItemId.competitionPhaseCaption,
          false
        );
      } else if ("favoriteBets".equals(group.getId()) || "lastMinute".equals(group.getId()) || "topBets".equals(group.getId())) {
        /* retrieve the clicked match */
        final MatchBean matchBean = (MatchBean) group.getAdapter().getItem(childPosition);
        // Children of favoriteBets, lastMinute and topBets open the markets screen.
        final Integer matchId = matchBean.matchId;
        final Integer sportId = matchBean.sportId;
        final Integer competitionPhaseId = matchBean.competitionPhaseId;
        final String competitionPhaseCaption = matchBean.competitionPhaseCaption;
        /* display markets screen */
        activity.displayMatchMarketsScreen(matchId, sportId, competitionPhaseId, competitionPhaseCaption);

      } else if ("specialEvent".equals(group.getId())) {
        // Any child of the specialEvent group opens the same list screen, whatever its position.
        Logger.i(HomeActivity.TAG3, "From Activity Home special event");
        activity.displaySpecialEventListContentScreen();
      } else {
        // Children of any other group only show a short toast.
        Toast.makeText(activity.getBaseContext(), "Whoa!", Toast.LENGTH_SHORT).show();
      }
    }

    // Always returns true, so every child click counts as handled.
    return true;
  }
}
