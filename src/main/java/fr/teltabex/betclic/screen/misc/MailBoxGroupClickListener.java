/*
 * Consumes every group tap in the mailbox list by returning true, so tapping a group header never
 * expands or collapses it.
 */
package fr.teltabex.betclic.screen.misc;

import android.view.View;
import android.widget.ExpandableListView;

class MailBoxGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final MailBoxActivity activity;

	MailBoxGroupClickListener(MailBoxActivity mailBoxActivity) {
		activity = mailBoxActivity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView expandablelistview, View view, int group, long id) {
		return true;
	}
}
