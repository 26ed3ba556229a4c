/*
 * Consumes every group tap in the alert configuration list by returning true, so tapping a section
 * header never expands or collapses it.
 */
package fr.teltabex.betclic.screen.misc;

import android.view.View;
import android.widget.ExpandableListView;

class PushAlertGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final PushAlertConfigurationActivity activity;

	PushAlertGroupClickListener(PushAlertConfigurationActivity pushAlertConfigurationActivity) {
		activity = pushAlertConfigurationActivity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView expandablelistview, View view, int group, long id) {
		return true;
	}
}
