/*
 * Check listener for a child row that reveals the row's liveStartProgress indicator, then passes
 * the change to the inherited contestant alert handling with the ids supplied at construction.
 */
package fr.teltabex.betclic.alerts.adapter;

import android.view.View;
import android.widget.CompoundButton;

class FooterCheckListener extends AdvancedEventListAdapter.ContestantAlertCheckListener {
	
	final AdvancedEventListAdapter	adapter;
	private final AdvancedEventListAdapter.ChildViewHolder	holder;
	
	FooterCheckListener(final AdvancedEventListAdapter adapter, final Integer alertTypeId, final Integer contestantTypeId, final Integer contestantExternalId, final AdvancedEventListAdapter.ChildViewHolder holder) {
		super(alertTypeId, contestantTypeId, contestantExternalId);
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// This listener only shows the indicator; everything else is left to the superclass call
		// that follows.
		holder.liveStartProgress.setVisibility(View.VISIBLE);
		super.onCheckedChanged(buttonView, isChecked);
	}
}
