/*
 * When run, replaces the pending bets adapter's group list with the activity's active sections,
 * passing true.
 */
package fr.teltabex.betclic.screen.misc;

class PendingBetsListRefreshTask implements Runnable {

	final PendingBetsActivity activity;

	PendingBetsListRefreshTask(PendingBetsActivity pendingBetsActivity) {
		activity = pendingBetsActivity;
	}

	@Override
	public void run() {
		activity.listAdapter.setGroupList(activity.getActiveSections(), true);
	}
}
