package fr.teltabex.betclic.screen.calendar.fragments;

/**
 * Posted by ByDateChangeTask 10 s after a date change. If no data has arrived by then, it marks
 * both lists empty and shows the empty view.
 */
class ByDateTimeoutTask implements Runnable {

	final CalandarByDate owner;

	ByDateTimeoutTask(CalandarByDate owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// If the query did not return any data before the timeout, disable the more rows
		// of the live and prelive groups and show the empty view.
		if (!owner.hasData) {
			// Then consider both lists empty
			owner.liveEmpty = true;
			owner.preLiveEmpty = true;

			if (owner.liveGroup != null)
				owner.liveGroup.setMoreEnabled(false);
			if (owner.preLiveGroup != null)
				owner.preLiveGroup.setMoreEnabled(false);

			if (owner.adapter != null)
				owner.adapter.setGroupList(owner.generateEmptyGroup(), false);

			owner.updateEmptyView();
		}

	}
}
