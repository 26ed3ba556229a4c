/*
 * Routes a tap on a mailbox list row to the activity, which opens the message at the tapped child
 * position.
 */
package fr.teltabex.betclic.screen.misc;

import android.view.View;
import android.widget.ExpandableListView;

import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;

class MailBoxChildClickListener implements ExpandableListView.OnChildClickListener {

	final MailBoxActivity activity;

	MailBoxChildClickListener(MailBoxActivity mailBoxActivity) {
		activity = mailBoxActivity;
	}

	@Override
	public boolean onChildClick(ExpandableListView expandablelistview, View view, int group, int child, long id) {
		AdvancedExpandableListAdapter.ExpandableGroup efg = (AdvancedExpandableListAdapter.ExpandableGroup)expandablelistview.getExpandableListAdapter().getGroup(group);
		if("mailBox".equals(efg.getId())){
			// The message opens only when the manager's cursor exists and has at least one row.
			// Taps in an empty or unloaded mailbox do nothing.
			if (activity.mailBoxManager.getCursor() != null && activity.mailBoxManager.getCursor().getCount() > 0) {
				activity.openMessage(child);
			}
		}
		return false;
	}
}
