package fr.teltabex.betclic.screen.calendar.fragments;

/**
 * Posted by BySportChangeTask 10 s after a sport change. If no data has arrived by then, it marks
 * both lists empty and shows the empty view.
 */
class BySportTimeoutTask implements Runnable {

	final CalandarBySport owner;

	BySportTimeoutTask(CalandarBySport owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// If the query did not return any data before the timeout, disable the more rows
		// of the live and prelive groups and show the empty view.
		if (!owner.hasData) {
			// Then consider both lists empty
			owner.matchesEmpty = true;
			owner.marketsEmpty = true;
			if (owner.liveGroup != null)
				owner.liveGroup.setMoreEnabled(false);
			if (owner.preliveGroup != null)
				owner.preliveGroup.setMoreEnabled(false);

			if (owner.groupAdapter != null)
				owner.groupAdapter.setGroupList(owner.generateEmptyGroups(), true);

			owner.updateEmptyView();
		}

	}
}
