/*
 * Check listener for a child row that reveals the row's matchOpeningProgress indicator, then runs
 * the inherited contestant alert handling with the alert type and contestant ids given at
 * construction.
 */
package fr.teltabex.betclic.alerts.adapter;

import android.view.View;
import android.widget.CompoundButton;

class DetailCheckListener extends AdvancedEventListAdapter.ContestantAlertCheckListener {
	
	final AdvancedEventListAdapter	adapter;
	/**
	 * Row holder whose progress view this listener reveals; it is fixed when the listener is
	 * built.
	 */
	private final AdvancedEventListAdapter.ChildViewHolder	holder;
	
	DetailCheckListener(final AdvancedEventListAdapter adapter, final Integer alertTypeId, final Integer contestantTypeId, final Integer contestantExternalId, final AdvancedEventListAdapter.ChildViewHolder holder) {
		super(alertTypeId, contestantTypeId, contestantExternalId);
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		holder.matchOpeningProgress.setVisibility(View.VISIBLE);
		super.onCheckedChanged(buttonView, isChecked);
	}
}
