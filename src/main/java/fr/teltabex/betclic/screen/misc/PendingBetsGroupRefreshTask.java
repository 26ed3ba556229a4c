/*
 * When run, rebuilds the pending bets list by handing the activity's current active sections to
 * its adapter's setGroupList with true.
 */
package fr.teltabex.betclic.screen.misc;

class PendingBetsGroupRefreshTask implements Runnable {

	final PendingBetsActivity activity;

	PendingBetsGroupRefreshTask(PendingBetsActivity pendingBetsActivity) {
		activity = pendingBetsActivity;
	}

	@Override
	public void run() {
		activity.listAdapter.setGroupList(activity.getActiveSections(), true);
	}
}
