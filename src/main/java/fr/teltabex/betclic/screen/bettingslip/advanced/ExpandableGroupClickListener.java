/*
 * Blocks taps on group headers of the expandable list. Returning true marks every group click as
 * consumed, so the list never expands or collapses a group on tap.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

import android.view.View;
import android.widget.ExpandableListView;

class ExpandableGroupClickListener implements ExpandableListView.OnGroupClickListener{
	
	AdvancedBettingSlipContent owner;
	
	public ExpandableGroupClickListener(AdvancedBettingSlipContent owner){
		this.owner = owner;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
	       // Return true if the listener implementation has consumed the event
	       return true;
	}
	
}
