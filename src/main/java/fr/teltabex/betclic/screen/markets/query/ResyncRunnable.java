/*
 * Holds a NoDataCallback and the controller that went out of sync, and calls the owner's onResync
 * when run. NoDataCallback wraps it so its pending reference is cleared first.
 */
package fr.teltabex.betclic.screen.markets.query;

import com.fenrero.android.streamdata.ContinuousQueryController;

class ResyncRunnable implements Runnable {
	
	final NoDataCallback owner;
	
	private final ContinuousQueryController controller;

	ResyncRunnable(NoDataCallback owner, ContinuousQueryController controller) {
		this.owner = owner;
		this.controller = controller;
	}

	@Override
	public void run() {
		if (controller.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
			new RuntimeException("noData worker must be cancled before this step");
		}
		owner.onResync();
	}
}
