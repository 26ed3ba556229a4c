/*
 * Handles taps on rows of the by-sport calendar list by opening a screen through the owner's
 * activity. The tapped group's id picks the screen: a row in the "live" group opens the match
 * screen, a row in the "prelive" group opens its markets screen, and the extra row with id -1 in
 * the "live" group opens the live screen.
 */
package fr.teltabex.betclic.screen.calendar.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.ui.model.MatchBean;

class BySportChildClickListener implements ExpandableListView.OnChildClickListener {
	final CalandarBySport owner;

	BySportChildClickListener(CalandarBySport owner) {
		this.owner = owner;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		ExpandableGroup elGroup = (ExpandableGroup) parent.getExpandableListAdapter().getGroup(groupPosition);

		// A child id of -1 in the live group opens the live screen.
		if ((long) id == -1) {
			// An id of -1 in any group other than "live" opens nothing, but the tap is still
			// reported as handled.
			if ("live".equals(elGroup.getId())) {
				((ScreenNavigator) owner.getActivity()).displayLiveScreen();
			}
		}
		else {
			// Live
			if ("live".equals(elGroup.getId())) {
				// Here the row id itself, narrowed to int, is sent as the match id; the prelive
				// branch sends the bean's matchId instead.
				MatchBean match = (MatchBean) elGroup.getAdapter().getItem(childPosition);
				((ScreenNavigator) owner.getActivity()).displayMatchScreen((int) id, match.sportId, match.matchDate,
						match.competitionPhaseId, match.matchCaption, false);
			}
			// prelive
			else if ("prelive".equals(elGroup.getId())) {
				MatchBean match = (MatchBean) elGroup.getAdapter().getItem(childPosition);
				((ScreenNavigator) owner.getActivity()).displayMatchMarketsScreen(match.matchId, match.sportId,
						match.competitionPhaseId, match.matchCaption);
			}
		}

		// Returning true consumes every tap, including taps that matched no branch.
		return true;
	}
}
