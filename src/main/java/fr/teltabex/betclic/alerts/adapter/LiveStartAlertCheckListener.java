/*
 * Handles the live-start alert switch. On each change it shows the progress bar and hides the
 * switch, then asks the shared requester to add the alert for the current user when checked, or
 * remove it when unchecked.
 */
package fr.teltabex.betclic.alerts.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import fr.teltabex.betclic.alerts.model.AddOrRemoveMobileAlertsRequestContent;
import fr.teltabex.betclic.alerts.request.MobileAlertsRequester;
import fr.teltabex.betclic.authentication.AuthenticationManager;

class LiveStartAlertCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final BetsAlertsListAdapter listAdapter;
	private final ProgressBar	progressBar;
	LiveStartAlertCheckListener(final BetsAlertsListAdapter listAdapter, final ProgressBar progressBar) {
		this.listAdapter = listAdapter;
		this.progressBar = progressBar;
	}
	
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		progressBar.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the switch's space, so the row does not reflow.
		buttonView.setVisibility(View.INVISIBLE);
		// This alert type is sent with -1 for both contestant ids rather than a real contestant.
		MobileAlertsRequester.getInstance().sendAlertRequest(isChecked, AuthenticationManager.getInstance().getUserId(), AddOrRemoveMobileAlertsRequestContent.ALERT_TYPE_ID_LIVE_START, Integer.valueOf(-1), Integer.valueOf(-1));
	}
}
