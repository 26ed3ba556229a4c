/*
 * Handles taps on children of the competition phase expandable list. A child with id -1 raises its
 * group's child limit to the activity's direct display mode and refreshes the favourites adapter.
 * Every tap, whatever its id, is reported as handled by returning true.
 */
package fr.teltabex.betclic.screen.markets;

import android.view.View;
import android.widget.ExpandableListView;

import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;

class CompetitionPhaseChildClickListener implements ExpandableListView.OnChildClickListener {
	
	final CompetitionPhaseMarketsActivity activity;
	
	CompetitionPhaseChildClickListener(CompetitionPhaseMarketsActivity owner) {
		activity = owner;
	}

	@Override
	public boolean onChildClick(final ExpandableListView parent, final View view, final int groupPosition, final int childPosition,
			final long id) {

		AdvancedExpandableListAdapter.ExpandableGroup adapterSection = (AdvancedExpandableListAdapter.ExpandableGroup) parent.getExpandableListAdapter().getGroup(groupPosition);

		if (id == -1) {
			// a child with id -1 switches its group to the direct display mode
			adapterSection.setChildrenLimit(CompetitionPhaseMarketsActivity.DIRECT_DISPLAY_MODE);
			activity.favoriteListAdapter.notifyDataSetChanged();

			return true;
		}

		return true;
	}
}
