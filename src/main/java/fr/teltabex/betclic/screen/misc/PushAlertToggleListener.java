/*
 * Reacts to the notification checkbox by passing the new state to both section adapters and
 * reapplying the sections to the list. It then registers the device with GCM when checked, or
 * unregisters it when unchecked.
 */
package fr.teltabex.betclic.screen.misc;

import android.util.Log;
import android.widget.CompoundButton;

import com.google.android.gcm.GCMRegistrar;

import fr.teltabex.betclic.ApplicationManager;
import fr.teltabex.betclic.alerts.adapter.BetsAlertsListAdapter;
import fr.teltabex.betclic.alerts.adapter.SportAlertsListAdapter;

class PushAlertToggleListener implements CompoundButton.OnCheckedChangeListener {

	final PushAlertConfigurationActivity activity;

	PushAlertToggleListener(PushAlertConfigurationActivity pushAlertConfigurationActivity) {
		activity = pushAlertConfigurationActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.i(PushAlertConfigurationActivity.TAG, "Checked changed for notifs toggle button: " + isChecked);
		// Only focusability is updated here. Clickable and selected keep the values set in
		// onCreate.
		activity.expandableListView.setFocusable(isChecked);

		SportAlertsListAdapter sportAlertAdapter = (SportAlertsListAdapter)activity.favoriteSportSection.getAdapter();
		sportAlertAdapter.setNotificationActivated(isChecked);
		sportAlertAdapter.notifyDataSetChanged();

		BetsAlertsListAdapter betAlertAdapter = (BetsAlertsListAdapter)activity.betAlertsSection.getAdapter();
		betAlertAdapter.setNotificationActivated(isChecked);
		betAlertAdapter.notifyDataSetChanged();
		// Passes false, unlike the true used on create and resume, and runs after both adapters
		// already hold the new state.
		activity.listAdapter.setGroupList(activity.sections, false);
		if(!isChecked) {
			GCMRegistrar.unregister(activity.getBaseContext());
		}else {
			GCMRegistrar.register(activity.getBaseContext(), ApplicationManager.SENDER_ID);
		}
	}
}
