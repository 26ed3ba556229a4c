/*
 * Check listener for a child row that makes the row's scoreEvolutionProgress indicator visible,
 * then runs the inherited contestant alert handling with the ids passed at construction.
 */
package fr.teltabex.betclic.alerts.adapter;

import android.view.View;
import android.widget.CompoundButton;

class TopViewCheckListener extends AdvancedEventListAdapter.ContestantAlertCheckListener {
	
	final AdvancedEventListAdapter	adapter;
	private final AdvancedEventListAdapter.ChildViewHolder	holder;
	
	TopViewCheckListener(final AdvancedEventListAdapter adapter, final Integer alertTypeId, final Integer contestantTypeId, final Integer contestantExternalId, final AdvancedEventListAdapter.ChildViewHolder holder) {
		super(alertTypeId, contestantTypeId, contestantExternalId);
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Visibility is changed first, then the superclass call gets the same button and checked
		// state unchanged.
		holder.scoreEvolutionProgress.setVisibility(View.VISIBLE);
		super.onCheckedChanged(buttonView, isChecked);
	}
}
